// Stand-in for the chart library's pie data, which can't be had.
package f.c.a.a.e;

import f.c.a.a.h.b.f_2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The one data set of a pie chart.
 */
public class j_2 extends g_2<f_2> {

    public j_2(f_2 dataSet) {
        super(new ArrayList<>(Collections.singletonList(dataSet)));
    }
}
