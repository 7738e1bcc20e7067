// Stand-in for the chart library's pie entry, which can't be had.
package com.github.mikephil.charting.data;

/**
 * One slice of a pie: its value (y) and its label.
 */
public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value, null);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
