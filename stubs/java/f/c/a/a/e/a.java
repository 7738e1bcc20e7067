// Stand-in for the chart library's bar data, which can't be had.
package f.c.a.a.e;

import java.util.List;

/**
 * The bar series of a bar chart and the width of each bar, in x units.
 */
public class a extends g_2<f.c.a.a.h.b.a> {
    /** The width of each bar, in x units. */
    public float j = 0.85f;

    public a(List<f.c.a.a.h.b.a> dataSets) {
        super(dataSets);
    }
}
