// Stand-in for the chart library's bar data set, which can't be had.
package f.c.a.a.e;

import java.util.List;

/**
 * The bars of one series.
 */
public class b extends DataSet<c_2> implements f.c.a.a.h.b.a {
    /** The width of the border drawn around each bar, in dp; 0 for none. */
    public float w;

    public b(List<c_2> entries, String label) {
        super(entries, label);
    }

    @Override
    public float l() {
        return w;
    }
}
