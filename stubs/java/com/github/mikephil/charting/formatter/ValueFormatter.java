// Stand-in for the chart library's value formatter, which can't be had.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.BarEntry;

import java.util.Locale;

/**
 * Turns drawn values into text. By default a value is shown with one decimal.
 */
public abstract class ValueFormatter {

    /** The text drawn for a value. */
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** The text drawn next to a bar. */
    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY());
    }
}
