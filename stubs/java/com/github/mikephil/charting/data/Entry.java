// Stand-in for the chart library's entry (one x/y value with optional data), which can't be had.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Utils;

/**
 * One value of a data set: x, y and an optional data object.
 */
public class Entry {
    private float x;
    private float y;
    /** The data object attached to the entry, may be null. */
    private Object mData;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.mData = data;
    }

    public float getY() {
        return y;
    }

    public float getX() {
        return x;
    }

    public Object getData() {
        return mData;
    }

    /** Whether the other entry carries the same data and, within Utils.FLOAT_EPSILON, the same x and y. */
    public boolean equalTo(Entry e) {
        if (e == null || e.mData != this.mData) {
            return false;
        }
        return !(Math.abs(e.x - this.x) > Utils.FLOAT_EPSILON) && !(Math.abs(e.getY() - this.getY()) > Utils.FLOAT_EPSILON);
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
