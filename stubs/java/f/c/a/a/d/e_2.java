// Stand-in for the chart library's legend, which can't be had.
package f.c.a.a.d;

/**
 * Where and how the chart's legend (a colour box and a label per entry) is drawn.
 */
public class e_2 {
    /** Horizontal place: 1 left, 2 centre, 3 right. */
    public int g = 1;
    /** Vertical place: 1 top, 2 centre, 3 bottom. */
    public int h = 3;
    /** Orientation: 1 horizontal (side by side), 2 vertical (one under another). */
    public int i = 1;
    /** Whether the legend is drawn over the chart instead of beside it. */
    public boolean j;
    /** Size of the colour box, in dp. */
    public float m = 8f;
    /** Space between entries side by side, in dp. */
    public float o = 6f;
    /** Space between entries one under another, in dp. */
    public float p = 0f;

    private float yOffset = 3f;

    /** Sets the distance from the chart's top or bottom edge, in dp. */
    public void a(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getYOffset() {
        return yOffset;
    }
}
