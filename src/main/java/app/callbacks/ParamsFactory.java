/*
 * Creates a request parameter set that already holds one key and value, for callers to add more
 * to.
 */
package app.callbacks;

import com.loopj.android.http.RequestParams;

public final class ParamsFactory {
    public static RequestParams createParams(String key, String value){
        RequestParams params=new RequestParams();
        params.add(key, value);
        return params;
    }
}
