// Stand-in for the chart library's pie entry, which can't be had.
package f.c.a.a.e;

/**
 * One slice of a pie: its value (y) and its label.
 */
public class l_2 extends i_2 {
    public final String label;

    public l_2(float value, String label) {
        super(0f, value, null);
        this.label = label;
    }
}
