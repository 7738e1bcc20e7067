// Stand-in for the chart library's x axis, which can't be had.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the axis sits (for a horizontal bar chart: TOP is the right side, BOTTOM the left). */
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
