// Part of the stand-in for the chart library (com.github.mikephil.charting), which can't be had:
// what the bar and pie charts share.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A view that shows chart data, a legend, and tells a listener which value a tap picked.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    /** The data shown, null until set. */
    protected T mData;
    /** The phases the chart is drawn at, run by animations. */
    protected final ChartAnimator mAnimator;

    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected OnChartValueSelectedListener selectionListener;
    /** The highlighted values, null for none. */
    protected Highlight[] highlighted;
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
        mAnimator = new ChartAnimator(animation -> postInvalidateOnAnimation());
        setClickable(true);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public T getData() {
        return mData;
    }

    /** Shows new data; any highlight is dropped. */
    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    /** Recomputes ranges after the data changed, and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            calculate();
        }
        invalidate();
    }

    /** Runs the x phase from 0 to 1 over the given time, at constant speed. */
    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis, Easing.Linear);
    }

    /** Runs the y phase from 0 to 1 over the given time, at constant speed. */
    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis, Easing.Linear);
    }

    /** Runs the y phase from 0 to 1 over the given time. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        mAnimator.animateY(durationMillis, easing);
    }

    /** Runs both phases from 0 to 1, at constant speed. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimator.animateXY(durationMillisX, durationMillisY, Easing.Linear, Easing.Linear);
    }

    /** Highlights the given values; null or empty clears the highlight. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    /** Sets extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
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

    /** Recomputes the chart's ranges from mData. */
    protected abstract void calculate();

    /** Draws the data inside the content rectangle. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** The value at the given pixel, or null. Called only with data and after a draw. */
    protected abstract Highlight hitTest(float x, float y);

    /** The entry a highlight stands for. */
    protected abstract Entry entryFor(Highlight highlight);

    /** The colour and label of each legend entry. */
    protected abstract List<LegendEntry> legendEntries();

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected boolean hasValues() {
        return mData != null && mData.getEntryCount() > 0;
    }

    protected boolean isHighlighted(int dataSetIndex, float x) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight highlight : highlighted) {
            if (highlight != null && highlight.getDataSetIndex() == dataSetIndex && highlight.getX() == x) {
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
        Highlight highlight = hitTest(x, y);
        if (highlight == null) {
            highlightValues(null);
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlightValues(new Highlight[]{highlight});
            if (selectionListener != null) {
                selectionListener.onValueSelected(entryFor(highlight), highlight);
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
        float box = dp(legend.getFormSize());
        float gap = dp(5f);
        float lineHeight = Math.max(box, textPaint.getTextSize()) + dp(legend.getYEntrySpace());
        boolean horizontal = legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        Legend.LegendHorizontalAlignment across = legend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment down = legend.getVerticalAlignment();
        float width = 0f;
        float height = 0f;
        for (LegendEntry entry : entries) {
            float entryWidth = box + gap + (entry.label == null ? 0f : textPaint.measureText(entry.label));
            if (horizontal) {
                width += entryWidth + dp(legend.getXEntrySpace());
                height = lineHeight;
            } else {
                width = Math.max(width, entryWidth);
                height += lineHeight;
            }
        }
        float offset = dp(legend.getYOffset());
        float left = across == Legend.LegendHorizontalAlignment.LEFT ? content.left
                : across == Legend.LegendHorizontalAlignment.RIGHT ? content.right - width : content.centerX() - width / 2f;
        float top = down == Legend.LegendVerticalAlignment.TOP ? content.top + offset
                : down == Legend.LegendVerticalAlignment.BOTTOM ? content.bottom - height - offset : content.centerY() - height / 2f;
        if (!legend.isDrawInsideEnabled()) {
            if (horizontal || across == Legend.LegendHorizontalAlignment.CENTER) {
                if (down == Legend.LegendVerticalAlignment.TOP) {
                    content.top += height + offset;
                } else if (down == Legend.LegendVerticalAlignment.BOTTOM) {
                    content.bottom -= height + offset;
                }
            } else if (across == Legend.LegendHorizontalAlignment.LEFT) {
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
                x = textX + (entry.label == null ? 0f : textPaint.measureText(entry.label)) + dp(legend.getXEntrySpace());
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
