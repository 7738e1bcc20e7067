// Stand-in for the chart library's y (value) axis, which can't be had.
package f.c.a.a.d;

public class i_2 extends f.c.a.a.d.a {

    /** The two value axes a data set can be drawn against. */
    public enum a {
        LEFT, RIGHT
    }

    public final a side;

    public i_2(a side) {
        this.side = side;
        this.spaceTop = 0.1f;
    }
}
