// Stand-in for the chart library's bar data set interface, which can't be had.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    /** The width of the border drawn around each bar, 0 for none. */
    float getBarBorderWidth();
}
