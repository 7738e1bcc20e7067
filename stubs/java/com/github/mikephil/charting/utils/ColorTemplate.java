// Stand-in for the chart library's colour palettes, which can't be had.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * A few ready-made colour palettes.
 */
public class ColorTemplate {
    /**
     * Each of these five palettes holds other colours than the chart library's palette of the same
     * name, so charts coloured from them look different with this stub.
     */
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(46, 134, 193), Color.rgb(93, 173, 226), Color.rgb(133, 193, 233),
            Color.rgb(40, 116, 166), Color.rgb(174, 214, 241)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(231, 76, 60), Color.rgb(241, 196, 15), Color.rgb(46, 204, 113),
            Color.rgb(155, 89, 182), Color.rgb(52, 152, 219)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(250, 219, 216), Color.rgb(252, 243, 207), Color.rgb(213, 245, 227),
            Color.rgb(232, 218, 239), Color.rgb(214, 234, 248)};
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(211, 84, 0), Color.rgb(230, 126, 34), Color.rgb(243, 156, 18),
            Color.rgb(22, 160, 133), Color.rgb(39, 174, 96)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(127, 140, 141), Color.rgb(149, 165, 166), Color.rgb(52, 73, 94),
            Color.rgb(44, 62, 80), Color.rgb(189, 195, 199)};

    /** A light blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
