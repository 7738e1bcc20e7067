// Stand-in for the chart library's x axis, which can't be had.
package f.c.a.a.d;

public class h_2 extends a {
    /** Whether the axis is shown at all. */
    public boolean a = true;
    /** Where the axis sits: 1 top, 2 bottom (for a horizontal bar chart: right or left side). */
    public int D = 1;
}
