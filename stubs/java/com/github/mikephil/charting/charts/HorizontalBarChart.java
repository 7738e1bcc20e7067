// Stand-in for the chart library's horizontal bar chart (com.github.mikephil.charting), which can't be had.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import f.c.a.a.d.h_2;
import f.c.a.a.d.i_2;
import f.c.a.a.e.DataSet;
import f.c.a.a.e.a;
import f.c.a.a.e.c_2;
import f.c.a.a.l.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars drawn from left to right: the entry's x picks the row, its y the bar's length. The x axis
 * runs up the side, the left value axis along the top and the right one along the bottom.
 */
public class HorizontalBarChart extends Chart<a> {
    /** Whether the value range follows what is visible (kept; the whole chart is always visible). */
    public boolean J;
    /** Whether pinching zooms both axes together (kept; the stand-in does not zoom). */
    public boolean K;
    /** Maps values of sets on the left axis to pixels. */
    public final Transformer g0 = new Transformer();
    /** Maps values of sets on the right axis to pixels. */
    public final Transformer h0 = new Transformer();
    /** A scratch buffer for one point. */
    public final float[] v0 = new float[2];

    private final h_2 xAxis = new h_2();
    private final i_2 axisLeft = new i_2(i_2.a.LEFT);
    private final i_2 axisRight = new i_2(i_2.a.RIGHT);
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;
    private boolean fitBars;
    private int maxVisibleValueCount = 100;
    private float xMin, xMax;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public h_2 getXAxis() {
        return xAxis;
    }

    public i_2 getAxisLeft() {
        return axisLeft;
    }

    public i_2 getAxisRight() {
        return axisRight;
    }

    /** The transformer of the given value axis. */
    public Transformer c(i_2.a axis) {
        return axis == i_2.a.LEFT ? g0 : h0;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Values are drawn only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        K = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Whether half a bar is added at both ends of the x range, so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        if (d_4 != null) {
            calculate();
        }
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        J = enabled;
    }

    @Override
    protected void calculate() {
        float halfBar = fitBars ? d_4.j / 2f : 0f;
        xMin = d_4.getXMin() - halfBar;
        xMax = d_4.getXMax() + halfBar;
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        axisLeft.calculate(d_4.getYMin(), d_4.getYMax());
        axisRight.calculate(d_4.getYMin(), d_4.getYMax());
    }

    private void prepare(RectF content) {
        g0.prepare(content, axisLeft.z, axisLeft.y, xMin, xMax);
        h0.prepare(content, axisRight.z, axisRight.y, xMin, xMax);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        prepare(content);
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.LTGRAY);
        if (axisLeft.q) {
            float step = axisLeft.p && axisLeft.o > 0f ? axisLeft.o : axisLeft.A / 5f;
            for (int n = 0; step > 0f && n <= 100 && axisLeft.z + n * step <= axisLeft.y; n++) {
                v0[0] = axisLeft.z + n * step;
                v0[1] = xMin;
                g0.e(v0);
                canvas.drawLine(v0[0], content.top, v0[0], content.bottom, paint);
            }
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.r) {
            canvas.drawLine(content.left, content.top, content.right, content.top, paint);
        }
        if (axisRight.r) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (xAxis.a && xAxis.r) {
            float side = xAxis.D == 1 ? content.right : content.left;
            canvas.drawLine(side, content.top, side, content.bottom, paint);
        }

        boolean drawValues = d_4.getEntryCount() < maxVisibleValueCount;
        float phase = w.getPhaseY();
        RectF bar = new RectF();
        for (int setIndex = 0; setIndex < d_4.c(); setIndex++) {
            DataSet<?> set = (DataSet<?>) d_4.b(setIndex);
            Transformer transformer = c(set.J());
            for (int n = 0; n < set.O(); n++) {
                c_2 entry = (c_2) set.o.get(n);
                barRect(entry, phase, bar);
                transformer.h(bar);
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(content.left, bar.top, content.right, bar.bottom, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(n));
                canvas.drawRect(bar, paint);
                float border = ((f.c.a.a.h.b.a) set).l();
                if (border > 0f) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(border));
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(bar, paint);
                }
                if (isHighlighted(setIndex, entry.g())) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(bar, paint);
                }
                if (drawValues && set.j) {
                    drawValue(canvas, set, entry, bar);
                }
            }
        }
    }

    private void drawValue(Canvas canvas, DataSet<?> set, c_2 entry, RectF bar) {
        f.c.a.a.f.d_2 formatter = set.getValueFormatter();
        String text = formatter != null ? formatter.a(entry) : String.valueOf(entry.b_3);
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(dp(set.getValueTextSize()));
        float baseline = bar.centerY() + textPaint.getTextSize() / 3f;
        boolean negative = entry.b_3 < 0f;
        float space = dp(4f);
        if (drawValueAboveBar) {
            textPaint.setTextAlign(negative ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(text, negative ? bar.left - space : bar.right + space, baseline, textPaint);
        } else {
            textPaint.setTextAlign(negative ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(text, negative ? bar.left + space : bar.right - space, baseline, textPaint);
        }
    }

    /** The bar of an entry in values: from 0 to y across, x ± half the bar width down. */
    private void barRect(c_2 entry, float phase, RectF out) {
        float half = d_4.j / 2f;
        float value = entry.b_3 * phase;
        out.set(value >= 0f ? 0f : value, entry.f - half, value <= 0f ? 0f : value, entry.f + half);
    }

    @Override
    protected f.c.a.a.g.c_2 hitTest(float x, float y) {
        for (int setIndex = 0; setIndex < d_4.c(); setIndex++) {
            DataSet<?> set = (DataSet<?>) d_4.b(setIndex);
            if (!set.W() || set.O() == 0) {
                continue;
            }
            v0[0] = x;
            v0[1] = y;
            c(set.J()).toValues(v0);
            c_2 entry = (c_2) set.q0(v0[1], v0[0]);
            if (entry != null && Math.abs(entry.f - v0[1]) <= d_4.j / 2f) {
                return new f.c.a.a.g.c_2(entry.g(), entry.f(), setIndex);
            }
        }
        return null;
    }

    @Override
    protected f.c.a.a.e.i_2 entryFor(f.c.a.a.g.c_2 highlight) {
        DataSet<?> set = (DataSet<?>) d_4.b(highlight.f);
        return set == null ? null : set.q0(highlight.x, highlight.y);
    }

    @Override
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        for (int setIndex = 0; setIndex < d_4.c(); setIndex++) {
            DataSet<?> set = (DataSet<?>) d_4.b(setIndex);
            entries.add(new LegendEntry(set.getColor(0), set.getLabel()));
        }
        return entries;
    }
}
