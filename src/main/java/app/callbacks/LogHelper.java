/*
 * Logs a prefix joined to a status code, then returns the response appended to the given string.
 */
package app.callbacks;

import android.util.Log;

public final class LogHelper {

    public static String logAndConcat(String prefix, int status, String tag, String s, String response) {
        Log.i(tag, prefix+status);
        s += response;
        return s;
    }
}
