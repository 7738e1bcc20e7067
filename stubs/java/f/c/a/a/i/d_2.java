// Stand-in for the chart library's value-selection listener, which can't be had.
package f.c.a.a.i;

import f.c.a.a.e.i_2;
import f.c.a.a.g.c_2;

/**
 * Told when a tap on a chart picks a value, or picks nothing.
 */
public interface d_2 {

    /** A value was picked. */
    void e(i_2 entry, c_2 highlight);

    /** The tap picked nothing. */
    void h();
}
