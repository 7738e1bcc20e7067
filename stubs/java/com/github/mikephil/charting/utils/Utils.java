// Stand-in for the chart library's numeric helpers, which can't be had.
package com.github.mikephil.charting.utils;

public final class Utils {
    /** Two values closer than this count as equal. */
    public static final float FLOAT_EPSILON = 0.00001f;

    private Utils() {
    }
}
