package app.callbacks;

import android.util.Log;

/**
 * Utility to log a prefix followed by an int value.
 */
public final class IntLogUtil {

    /**
     * Logs: Log.i(tag, prefix + intValue).
     *
     * @param prefix   The prefix string
     * @param intValue The integer value to log
     * @param tag      The log tag
     */
    public static void log(String prefix, int intValue, String tag) {
        Log.i(tag, prefix + intValue);
    }
}
