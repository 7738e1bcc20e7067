// Part of the stand-in for the chart library (com.github.mikephil.charting), which can't be had:
// what the bar and pie charts share.
package com.github.mikephil.charting.charts;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import f.c.a.a.d.b;
import f.c.a.a.d.e_2;
import f.c.a.a.e.g_2;
import f.c.a.a.g.c_2;

import java.util.List;

/**
 * A view that shows chart data, a legend, and tells a listener which value a tap picked.
 */
public abstract class Chart<T extends g_2<?>> extends View {
    /** The data shown, null until set. */
    public T d_4;
    /** The phases the chart is drawn at, run by animations. */
    public final f.c.a.a.a.a w;

    protected final b description = new b();
    protected final e_2 legend = new e_2();
    protected f.c.a.a.i.d_2 selectionListener;
    /** The highlighted values, null for none. */
    protected c_2[] highlighted;
    protected boolean highlightPerTap = true;
    /** Extra space kept free around the chart, in dp. */
    protected float extraLeft, extraTop, extraRight, extraBottom;
    protected float dragDecelerationFrictionCoef = 0.9f;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        w = new f.c.a.a.a.a(animation -> postInvalidateOnAnimation());
        setClickable(true);
    }

    public b getDescription() {
        return description;
    }

    public e_2 getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(f.c.a.a.i.d_2 listener) {
        selectionListener = listener;
    }

    public T getData() {
        return d_4;
    }

    /** Shows new data; any highlight is dropped. */
    public void setData(T data) {
        d_4 = data;
        highlighted = null;
        o();
    }

    /** Recomputes ranges after the data changed, and redraws. */
    public void o() {
        if (d_4 != null) {
            d_4.a();
            calculate();
        }
        invalidate();
    }

    /** Runs the y phase from 0 to 1 over the given time. */
    public void e(int durationMillis, TimeInterpolator easing) {
        ObjectAnimator animator = w.b(durationMillis, easing);
        animator.addUpdateListener(w.a);
        animator.start();
    }

    /** Highlights the given values; null or empty clears the highlight. */
    public void m(c_2[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    /** Sets extra space around the chart, in dp. */
    public void p(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** The chart drawn into a new bitmap, on a white background. */
    public Bitmap getChartBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    /** Recomputes the chart's ranges from d_4. */
    protected abstract void calculate();

    /** Draws the data inside the content rectangle. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** The value at the given pixel, or null. Called only with data and after a draw. */
    protected abstract c_2 hitTest(float x, float y);

    /** The entry a highlight stands for. */
    protected abstract f.c.a.a.e.i_2 entryFor(c_2 highlight);

    /** The colour and label of each legend entry. */
    protected abstract List<LegendEntry> legendEntries();

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected boolean hasValues() {
        return d_4 != null && d_4.getEntryCount() > 0;
    }

    protected boolean isHighlighted(int dataSetIndex, float x) {
        if (highlighted == null) {
            return false;
        }
        for (c_2 highlight : highlighted) {
            if (highlight != null && highlight.f == dataSetIndex && highlight.x == x) {
                return true;
            }
        }
        return false;
    }

    /** A tap picks the value under it (or nothing) and tells the listener. */
    protected void tapAt(float x, float y) {
        if (!highlightPerTap || !hasValues()) {
            return;
        }
        c_2 highlight = hitTest(x, y);
        if (highlight == null) {
            m(null);
            if (selectionListener != null) {
                selectionListener.h();
            }
        } else {
            m(new c_2[]{highlight});
            if (selectionListener != null) {
                selectionListener.e(entryFor(highlight), highlight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapAt(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasValues()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF content = new RectF(getPaddingLeft() + dp(extraLeft), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight() - dp(extraRight), getHeight() - getPaddingBottom() - dp(extraBottom));
        drawLegend(canvas, content);
        if (content.width() > 0 && content.height() > 0) {
            drawChart(canvas, content);
        }
    }

    /** Draws the legend at its place and, unless it is drawn inside, takes its room from content. */
    private void drawLegend(Canvas canvas, RectF content) {
        List<LegendEntry> entries = legendEntries();
        if (entries.isEmpty()) {
            return;
        }
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dp(10f));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float box = dp(legend.m);
        float gap = dp(5f);
        float lineHeight = Math.max(box, textPaint.getTextSize()) + dp(legend.p);
        boolean horizontal = legend.i != 2;
        float width = 0f;
        float height = 0f;
        for (LegendEntry entry : entries) {
            float entryWidth = box + gap + (entry.label == null ? 0f : textPaint.measureText(entry.label));
            if (horizontal) {
                width += entryWidth + dp(legend.o);
                height = lineHeight;
            } else {
                width = Math.max(width, entryWidth);
                height += lineHeight;
            }
        }
        float offset = dp(legend.getYOffset());
        float left = legend.g == 1 ? content.left : legend.g == 3 ? content.right - width : content.centerX() - width / 2f;
        float top = legend.h == 1 ? content.top + offset : legend.h == 3 ? content.bottom - height - offset
                : content.centerY() - height / 2f;
        if (!legend.j) {
            if (horizontal || legend.g == 2) {
                if (legend.h == 1) {
                    content.top += height + offset;
                } else if (legend.h == 3) {
                    content.bottom -= height + offset;
                }
            } else if (legend.g == 1) {
                content.left += width + gap;
            } else {
                content.right -= width + gap;
            }
        }
        float x = left;
        float y = top;
        for (LegendEntry entry : entries) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(entry.color);
            canvas.drawRect(x, y + (lineHeight - box) / 2f, x + box, y + (lineHeight + box) / 2f, paint);
            float textX = x + box + gap;
            if (entry.label != null) {
                canvas.drawText(entry.label, textX, y + lineHeight / 2f + textPaint.getTextSize() / 3f, textPaint);
            }
            if (horizontal) {
                x = textX + (entry.label == null ? 0f : textPaint.measureText(entry.label)) + dp(legend.o);
            } else {
                y += lineHeight;
            }
        }
    }

    /** One row of the legend. */
    protected static final class LegendEntry {
        final int color;
        final String label;

        LegendEntry(int color, String label) {
            this.color = color;
            this.label = label;
        }
    }
}
