// Stand-in for the chart library's numeric helpers, which can't be had.
package f.c.a.a.l;

public final class i_2 {
    /** Two values closer than this count as equal. */
    public static final float d = 0.00001f;

    private i_2() {
    }
}
