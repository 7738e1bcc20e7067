// Stand-in for the chart library's data set interface, which can't be had.
package f.c.a.a.h.b;

import f.c.a.a.e.i_2;

/**
 * What every data set answers: its axis, its entries, and its drawing and highlight switches.
 */
public interface d_2<T extends i_2> {

    /** The axis the set is drawn against. */
    f.c.a.a.d.i_2.a J();

    /** The number of entries. */
    int O();

    /** The entry whose x is closest to xValue; among equal x values the one whose y is closest. */
    T q0(float xValue, float closestToY);

    /** Whether tapping may highlight entries of this set. */
    boolean W();

    /** Switches highlighting by tap on or off. */
    void f(boolean enabled);

    /** Sets the formatter of the drawn values. */
    void S(f.c.a.a.f.d_2 formatter);

    /** Switches the drawing of values on or off. */
    void L(boolean enabled);

    /** Switches the drawing of icons on or off. */
    void e(boolean enabled);

    /** Whether icons are drawn. */
    boolean w0();
}
