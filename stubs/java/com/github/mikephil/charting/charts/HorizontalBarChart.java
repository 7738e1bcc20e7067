// Stand-in for the chart library's horizontal bar chart (com.github.mikephil.charting), which can't be had.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars drawn from left to right: the entry's x picks the row, its y the bar's length. The x axis
 * runs up the side, the left value axis along the top and the right one along the bottom.
 */
public class HorizontalBarChart extends Chart<BarData> {
    /** Whether the value range follows what is visible (kept; the whole chart is always visible). */
    protected boolean mAutoScaleMinMaxEnabled;
    /** Whether pinching zooms both axes together (kept; the stand-in does not zoom). */
    protected boolean mPinchZoomEnabled;
    /** Maps values of sets on the left axis to pixels. */
    protected final Transformer mLeftAxisTransformer = new Transformer();
    /** Maps values of sets on the right axis to pixels. */
    protected final Transformer mRightAxisTransformer = new Transformer();
    /** A scratch buffer for one point. */
    protected final float[] mGetPositionBuffer = new float[2];

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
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

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** The transformer of the given value axis. */
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /**
     * The pixel bounds of an entry's bar: from 0 to its value across, its x ± half the bar width
     * down. An entry that no data set holds gives a rectangle of Float.MIN_VALUE.
     */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        IBarDataSet set = mData.getDataSetForEntry(e);
        if (set == null) {
            outputRect.set(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
            return;
        }
        float y = e.getY();
        float x = e.getX();
        float barWidth = mData.getBarWidth();
        outputRect.set(y >= 0f ? y : 0f, x - barWidth / 2f, y <= 0f ? y : 0f, x + barWidth / 2f);
        getTransformer(set.getAxisDependency()).rectValueToPixel(outputRect);
    }

    /** The pixel position of an entry against the given value axis, from the pool of points. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) {
            return null;
        }
        mGetPositionBuffer[0] = e.getY();
        mGetPositionBuffer[1] = e.getX();
        getTransformer(axis).pointValuesToPixel(mGetPositionBuffer);
        return MPPointF.getInstance(mGetPositionBuffer[0], mGetPositionBuffer[1]);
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
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Whether half a bar is added at both ends of the x range, so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        if (mData != null) {
            calculate();
        }
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public boolean isAutoScaleMinMaxEnabled() {
        return mAutoScaleMinMaxEnabled;
    }

    @Override
    protected void calculate() {
        float halfBar = fitBars ? mData.getBarWidth() / 2f : 0f;
        xMin = mData.getXMin() - halfBar;
        xMax = mData.getXMax() + halfBar;
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        axisLeft.calculate(mData.getYMin(), mData.getYMax());
        axisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    private void prepare(RectF content) {
        mLeftAxisTransformer.prepare(content, axisLeft.mAxisMinimum, axisLeft.mAxisMaximum, xMin, xMax);
        mRightAxisTransformer.prepare(content, axisRight.mAxisMinimum, axisRight.mAxisMaximum, xMin, xMax);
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
        if (axisLeft.isDrawGridLinesEnabled()) {
            float granularity = axisLeft.getGranularity();
            float step = axisLeft.isGranularityEnabled() && granularity > 0f ? granularity : axisLeft.mAxisRange / 5f;
            for (int n = 0; step > 0f && n <= 100 && axisLeft.mAxisMinimum + n * step <= axisLeft.mAxisMaximum; n++) {
                mGetPositionBuffer[0] = axisLeft.mAxisMinimum + n * step;
                mGetPositionBuffer[1] = xMin;
                mLeftAxisTransformer.pointValuesToPixel(mGetPositionBuffer);
                canvas.drawLine(mGetPositionBuffer[0], content.top, mGetPositionBuffer[0], content.bottom, paint);
            }
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.right, content.top, paint);
        }
        if (axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float side = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.right : content.left;
            canvas.drawLine(side, content.top, side, content.bottom, paint);
        }

        boolean drawValues = mData.getEntryCount() < maxVisibleValueCount;
        float phase = mAnimator.getPhaseY();
        RectF bar = new RectF();
        for (int setIndex = 0; setIndex < mData.getDataSetCount(); setIndex++) {
            IBarDataSet set = mData.getDataSetByIndex(setIndex);
            DataSet<?> data = (DataSet<?>) set;
            Transformer transformer = getTransformer(set.getAxisDependency());
            for (int n = 0; n < set.getEntryCount(); n++) {
                BarEntry entry = set.getEntryForIndex(n);
                barRect(entry, phase, bar);
                transformer.rectValueToPixel(bar);
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    // A fixed grey, where the library takes the shadow colour from the data set's
                    // bar shadow colour.
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(content.left, bar.top, content.right, bar.bottom, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(data.getColor(n));
                canvas.drawRect(bar, paint);
                float border = set.getBarBorderWidth();
                if (border > 0f) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(border));
                    // Always black, where the library strokes the border in the data set's bar
                    // border colour.
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(bar, paint);
                }
                if (isHighlighted(setIndex, entry.getX())) {
                    paint.setStyle(Paint.Style.FILL);
                    // A fixed translucent black, where the library takes the highlight colour and
                    // alpha from the data set.
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(bar, paint);
                }
                if (drawValues && set.isDrawValuesEnabled()) {
                    drawValue(canvas, data, entry, bar);
                }
            }
        }
    }

    private void drawValue(Canvas canvas, DataSet<?> set, BarEntry entry, RectF bar) {
        ValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null ? formatter.getBarLabel(entry) : String.valueOf(entry.getY());
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(dp(set.getValueTextSize()));
        float baseline = bar.centerY() + textPaint.getTextSize() / 3f;
        boolean negative = entry.getY() < 0f;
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
    private void barRect(BarEntry entry, float phase, RectF out) {
        float half = mData.getBarWidth() / 2f;
        float value = entry.getY() * phase;
        out.set(value >= 0f ? 0f : value, entry.getX() - half, value <= 0f ? 0f : value, entry.getX() + half);
    }

    @Override
    protected Highlight hitTest(float x, float y) {
        for (int setIndex = 0; setIndex < mData.getDataSetCount(); setIndex++) {
            IBarDataSet set = mData.getDataSetByIndex(setIndex);
            if (!set.isHighlightEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            mGetPositionBuffer[0] = x;
            mGetPositionBuffer[1] = y;
            getTransformer(set.getAxisDependency()).pixelsToValue(mGetPositionBuffer);
            BarEntry entry = set.getEntryForXValue(mGetPositionBuffer[1], mGetPositionBuffer[0]);
            if (entry != null && Math.abs(entry.getX() - mGetPositionBuffer[1]) <= mData.getBarWidth() / 2f) {
                return new Highlight(entry.getX(), entry.getY(), setIndex);
            }
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight highlight) {
        IBarDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(highlight.getX(), highlight.getY());
    }

    @Override
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        for (int setIndex = 0; setIndex < mData.getDataSetCount(); setIndex++) {
            DataSet<?> set = (DataSet<?>) mData.getDataSetByIndex(setIndex);
            // One row per set in its first colour, where the library adds a legend form for each
            // colour of a set.
            entries.add(new LegendEntry(set.getColor(0), set.getLabel()));
        }
        return entries;
    }
}
