// Stand-in for the chart library's data set interface, which can't be had.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * What every data set answers: its axis, its entries, and its drawing and highlight switches.
 */
public interface IDataSet<T extends Entry> {

    /** The axis the set is drawn against. */
    YAxis.AxisDependency getAxisDependency();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry whose x is closest to xValue; among equal x values the one whose y is closest. */
    T getEntryForXValue(float xValue, float closestToY);

    /** Whether tapping may highlight entries of this set. */
    boolean isHighlightEnabled();

    void setHighlightEnabled(boolean enabled);

    void setValueFormatter(ValueFormatter formatter);

    ValueFormatter getValueFormatter();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    void setDrawIcons(boolean enabled);

    boolean isDrawIconsEnabled();
}
