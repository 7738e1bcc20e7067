// Stand-in for the chart library's axis, which can't be had.
package f.c.a.a.d;

/**
 * One axis of a chart: its lines, its step and its value range.
 */
public class a {
    /** The step between grid lines, used when p is set. */
    public float o = 1f;
    /** Whether the step o is kept. */
    public boolean p;
    /** Whether grid lines are drawn. */
    public boolean q = true;
    /** Whether the axis line is drawn. */
    public boolean r = true;
    /** Whether z is a fixed minimum instead of one taken from the data. */
    public boolean x;
    /** The largest value shown. */
    public float y;
    /** The smallest value shown. */
    public float z;
    /** The range shown, |y - z|. */
    public float A;

    /** Share of the data range added above the largest value. */
    protected float spaceTop;

    /** Sets the shown range from the data's smallest and largest values. */
    public void calculate(float dataMin, float dataMax) {
        float min = x ? z : dataMin;
        float max = dataMax;
        if (max < min) {
            max = min;
        }
        if (max == min) {
            max = max + 1f;
            if (!x) {
                min = min - 1f;
            }
        }
        float range = Math.abs(max - min);
        z = min;
        y = max + range * spaceTop;
        A = Math.abs(y - z);
    }
}
