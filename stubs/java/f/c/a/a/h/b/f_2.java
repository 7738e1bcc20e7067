// Stand-in for the chart library's pie data set interface, which can't be had.
package f.c.a.a.h.b;

import f.c.a.a.e.l_2;

public interface f_2 extends d_2<l_2> {
}
