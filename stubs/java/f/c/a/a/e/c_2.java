// Stand-in for the chart library's bar entry, which can't be had.
package f.c.a.a.e;

/**
 * One bar: its position (x), its value (y) and the data it carries.
 */
public class c_2 extends i_2 {

    public c_2(float x, float y, Object data) {
        super(x, y, data);
    }
}
