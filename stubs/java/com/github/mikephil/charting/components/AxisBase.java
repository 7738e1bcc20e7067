// Stand-in for the chart library's axis, which can't be had.
package com.github.mikephil.charting.components;

/**
 * One axis of a chart: its lines, its step and its value range.
 */
public abstract class AxisBase extends ComponentBase {
    /** The largest value shown. */
    public float mAxisMaximum;
    /** The smallest value shown. */
    public float mAxisMinimum;
    /** The range shown, |mAxisMaximum - mAxisMinimum|. */
    public float mAxisRange;

    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    /** Whether mAxisMinimum is fixed instead of taken from the data. */
    protected boolean mCustomAxisMin;
    /** Share of the data range added above the largest value. */
    protected float mSpaceTop;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    /** Sets the step between grid lines, and keeps it. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    /** Fixes the smallest value shown. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    /** Sets the shown range from the data's smallest and largest values. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = dataMax;
        if (max < min) {
            max = min;
        }
        if (max == min) {
            max = max + 1f;
            if (!mCustomAxisMin) {
                min = min - 1f;
            }
        }
        float range = Math.abs(max - min);
        mAxisMinimum = min;
        mAxisMaximum = max + range * mSpaceTop;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }
}
