// Stand-in for the chart library's bar data set interface, which can't be had.
package f.c.a.a.h.b;

import f.c.a.a.e.c_2;

public interface a extends d_2<c_2> {

    /** The width of the border drawn around each bar, 0 for none. */
    float l();
}
