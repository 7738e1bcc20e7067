// Stand-in for the chart library's highlight (which value of which data set is picked), which can't be had.
package f.c.a.a.g;

public class c_2 {
    /** The x value of the highlighted entry (for a pie: the slice index). */
    public final float x;
    /** The y value of the highlighted entry. */
    public final float y;
    /** The index of the data set that holds the entry. */
    public final int f;

    public c_2(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.f = dataSetIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + x + ", y: " + y + ", dataSetIndex: " + f;
    }
}
