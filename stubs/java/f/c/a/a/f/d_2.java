// Stand-in for the chart library's value formatter, which can't be had.
package f.c.a.a.f;

import f.c.a.a.e.c_2;

import java.util.Locale;

/**
 * Turns drawn values into text. By default a value is shown with one decimal.
 */
public abstract class d_2 {

    /** The text drawn for a value. */
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** The text drawn next to a bar. */
    public String a(c_2 entry) {
        return getFormattedValue(entry.b_3);
    }
}
