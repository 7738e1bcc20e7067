// Stand-in for the chart library's chart data (the data sets a chart shows), which can't be had.
package f.c.a.a.e;

import f.c.a.a.h.b.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sets of one chart and the smallest and largest values over all of them.
 */
public class g_2<T extends d_2<? extends i_2>> {
    /** The data sets. */
    public List<T> i;

    private float yMin, yMax, xMin, xMax;

    public g_2(List<T> dataSets) {
        this.i = dataSets == null ? new ArrayList<T>() : dataSets;
        a();
    }

    /** The number of data sets. */
    public int c() {
        return i.size();
    }

    /** The data set at index, or null when there is none. */
    public T b(int index) {
        return index < 0 || index >= i.size() ? null : i.get(index);
    }

    /** Recomputes the smallest and largest values after the data sets changed. */
    public void a() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (T set : i) {
            DataSet<?> data = (DataSet<?>) set;
            data.z0();
            if (data.O() == 0) {
                continue;
            }
            yMin = Math.min(yMin, data.getYMin());
            yMax = Math.max(yMax, data.getYMax());
            xMin = Math.min(xMin, data.getXMin());
            xMax = Math.max(xMax, data.getXMax());
        }
    }

    /** Sets the size of drawn values of every data set, in dp. */
    public void k(float sizeDp) {
        for (T set : i) {
            ((DataSet<?>) set).setValueTextSize(sizeDp);
        }
    }

    /** Sets the colour of drawn values of every data set. */
    public void j(int color) {
        for (T set : i) {
            ((DataSet<?>) set).setValueTextColor(color);
        }
    }

    /** Sets the formatter of drawn values of every data set. */
    public void i(f.c.a.a.f.d_2 formatter) {
        for (T set : i) {
            set.S(formatter);
        }
    }

    /** The number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : i) {
            count += set.O();
        }
        return count;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }
}
