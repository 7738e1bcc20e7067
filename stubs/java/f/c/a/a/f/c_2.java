// Stand-in for the chart library's percent formatter, which can't be had.
package f.c.a.a.f;

import java.text.DecimalFormat;

/**
 * Shows a value as a percentage with one decimal, e.g. "62.5 %".
 */
public class c_2 extends d_2 {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
