/*
 * Adds one key and value to the request params and returns a new StringBuilder seeded with the
 * given buffer text.
 */
package app.callbacks;

import com.loopj.android.http.RequestParams;

public final class ParamsAppender {
    public static StringBuilder addParamAndBuild(RequestParams params, String paramKey, String paramValue, String buffer){
        params.add(paramKey,paramValue);
        return new StringBuilder().append(buffer);
    }
}
