// Stand-in for the chart library's y (value) axis, which can't be had.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The two value axes a data set can be drawn against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    /** The side the axis is drawn on. */
    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        this.mAxisDependency = position;
        this.mSpaceTop = 0.1f;
    }
}
