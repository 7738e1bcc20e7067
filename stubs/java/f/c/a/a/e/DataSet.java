// Part of the stand-in for the chart library (what every data set keeps), which can't be had.
package f.c.a.a.e;

import android.graphics.Color;

import f.c.a.a.h.b.d_2;
import f.c.a.a.l.e_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A labelled list of entries with its colours and drawing switches.
 */
public abstract class DataSet<T extends i_2> implements d_2<T> {
    /** The entries. */
    public List<T> o;
    /** The colours; entry n is drawn with colour n (wrapping round). */
    public List<Integer> a_4 = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    /** Whether values are drawn. */
    public boolean j = true;
    /** Whether icons are drawn. */
    public boolean k = true;
    /** Where icons are drawn, relative to their entry, in dp. */
    public e_2 l = new e_2(0f, 0f);

    private final String label;
    private f.c.a.a.f.d_2 formatter;
    private boolean highlightEnabled = true;
    private final f.c.a.a.d.i_2.a axisDependency = f.c.a.a.d.i_2.a.LEFT;
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;
    private float yMin, yMax, xMin, xMax;

    protected DataSet(List<T> entries, String label) {
        this.o = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        z0();
    }

    /** Replaces the colours. */
    public void y0(int... colors) {
        List<Integer> list = new ArrayList<>();
        for (int color : colors) {
            list.add(color);
        }
        a_4 = list;
    }

    /** Recomputes the smallest and largest values after the entries changed. */
    public void z0() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (T entry : o) {
            yMin = Math.min(yMin, entry.f());
            yMax = Math.max(yMax, entry.f());
            xMin = Math.min(xMin, entry.g());
            xMax = Math.max(xMax, entry.g());
        }
    }

    @Override
    public f.c.a.a.d.i_2.a J() {
        return axisDependency;
    }

    @Override
    public int O() {
        return o.size();
    }

    @Override
    public T q0(float xValue, float closestToY) {
        T best = null;
        for (T entry : o) {
            if (best == null) {
                best = entry;
                continue;
            }
            float distance = Math.abs(entry.g() - xValue);
            float bestDistance = Math.abs(best.g() - xValue);
            if (distance < bestDistance || (distance == bestDistance
                    && Math.abs(entry.f() - closestToY) < Math.abs(best.f() - closestToY))) {
                best = entry;
            }
        }
        return best;
    }

    @Override
    public boolean W() {
        return highlightEnabled;
    }

    @Override
    public void f(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public void S(f.c.a.a.f.d_2 formatter) {
        this.formatter = formatter;
    }

    @Override
    public void L(boolean enabled) {
        j = enabled;
    }

    @Override
    public void e(boolean enabled) {
        k = enabled;
    }

    @Override
    public boolean w0() {
        return k;
    }

    public String getLabel() {
        return label;
    }

    /** The formatter of drawn values, null for the default one. */
    public f.c.a.a.f.d_2 getValueFormatter() {
        return formatter;
    }

    /** The colour of entry index. */
    public int getColor(int index) {
        return a_4 == null || a_4.isEmpty() ? Color.BLACK : a_4.get(index % a_4.size());
    }

    public void setValueTextSize(float sizeDp) {
        valueTextSize = sizeDp;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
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
