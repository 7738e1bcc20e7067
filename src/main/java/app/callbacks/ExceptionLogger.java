/*
 * Appends an exception's text to a prefix builder supplied by the caller and logs the result at
 * info level.
 */
package app.callbacks;

import android.util.Log;

public final class ExceptionLogger {
    public static void logException(Exception e, StringBuilder builder, String TAG){
        builder.append(e.toString());
        Log.i(TAG, builder.toString());
    }
}
