// Part of the stand-in for the chart library (what every data set keeps), which can't be had.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A labelled list of entries with its colours and drawing switches.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    /** The entries. */
    protected List<T> mEntries;
    /** The colours; entry n is drawn with colour n (wrapping round). */
    protected List<Integer> mColors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    protected boolean mDrawValues = true;
    protected boolean mDrawIcons = true;
    /** Where icons are drawn, relative to their entry, in dp. */
    protected MPPointF mIconsOffset = new MPPointF(0f, 0f);

    private final String label;
    private ValueFormatter formatter;
    private boolean highlightEnabled = true;
    private final YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;
    private float yMin, yMax, xMin, xMax;

    protected DataSet(List<T> entries, String label) {
        this.mEntries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        calcMinMax();
    }

    /** Replaces the colours. */
    public void setColors(int... colors) {
        List<Integer> list = new ArrayList<>();
        for (int color : colors) {
            list.add(color);
        }
        mColors = list;
    }

    /** Replaces the colours. */
    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    /** Replaces the entries and recomputes the smallest and largest values. */
    public void setValues(List<T> values) {
        mEntries = values;
        calcMinMax();
    }

    /** Recomputes the smallest and largest values after the entries changed. */
    public void calcMinMax() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (T entry : mEntries) {
            yMin = Math.min(yMin, entry.getY());
            yMax = Math.max(yMax, entry.getY());
            xMin = Math.min(xMin, entry.getX());
            xMax = Math.max(xMax, entry.getX());
        }
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        T best = null;
        for (T entry : mEntries) {
            if (best == null) {
                best = entry;
                continue;
            }
            float distance = Math.abs(entry.getX() - xValue);
            float bestDistance = Math.abs(best.getX() - xValue);
            if (distance < bestDistance || (distance == bestDistance
                    && Math.abs(entry.getY() - closestToY) < Math.abs(best.getY() - closestToY))) {
                best = entry;
            }
        }
        return best;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The formatter of drawn values, null for the default one. */
    @Override
    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    @Override
    public boolean isDrawIconsEnabled() {
        return mDrawIcons;
    }

    /** Sets where icons are drawn, relative to their entry, in dp. */
    public void setIconsOffset(MPPointF offsetDp) {
        mIconsOffset.x = offsetDp.x;
        mIconsOffset.y = offsetDp.y;
    }

    public String getLabel() {
        return label;
    }

    /** The colour of entry index. */
    public int getColor(int index) {
        return mColors == null || mColors.isEmpty() ? Color.BLACK : mColors.get(index % mColors.size());
    }

    public void setValueTextSize(float sizeDp) {
        valueTextSize = sizeDp;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }
}
