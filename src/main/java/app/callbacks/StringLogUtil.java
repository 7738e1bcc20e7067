package app.callbacks;

import android.util.Log;

/**
 * Utility to log a prefix followed by a string value.
 */
public final class StringLogUtil {

    /**
     * Logs: Log.i(tag, prefix + value).
     *
     * @param prefix The prefix string
     * @param value  The string value to log
     * @param tag    The log tag
     */
    public static void log(String prefix, String value, String tag) {
        Log.i(tag, prefix + value);
    }
}
