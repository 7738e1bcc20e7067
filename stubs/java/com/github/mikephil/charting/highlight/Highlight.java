// Stand-in for the chart library's highlight (which value of which data set is picked), which can't be had.
package com.github.mikephil.charting.highlight;

public class Highlight {
    /** The x value of the highlighted entry (for a pie: the slice index). */
    private final float mX;
    /** The y value of the highlighted entry. */
    private final float mY;
    /** The index of the data set that holds the entry. */
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.mX = x;
        this.mY = y;
        this.mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex;
    }
}
