// Stand-in for the chart library's entry (one x/y value with optional data), which can't be had.
package f.c.a.a.e;

/**
 * One value of a data set: x, y and an optional data object.
 */
public class i_2 {
    /** The y value. */
    public float b_3;
    /** The data object attached to the entry, may be null. */
    public Object d;
    /** The x value. */
    public float f;

    public i_2(float x, float y, Object data) {
        this.f = x;
        this.b_3 = y;
        this.d = data;
    }

    /** Returns the y value. */
    public float f() {
        return b_3;
    }

    /** Returns the x value. */
    public float g() {
        return f;
    }

    @Override
    public String toString() {
        return "Entry, x: " + f + " y: " + b_3;
    }
}
