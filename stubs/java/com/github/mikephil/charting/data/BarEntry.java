// Stand-in for the chart library's bar entry, which can't be had.
package com.github.mikephil.charting.data;

/**
 * One bar: its position (x), its value (y) and the data it carries.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
