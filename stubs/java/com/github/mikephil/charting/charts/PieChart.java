// Stand-in for the chart library's pie chart (com.github.mikephil.charting), which can't be had.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie of one data set: each entry is a slice whose angle is its share of the total. A finger
 * dragged round the centre turns the pie when rotation is on.
 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    private final RectF circle = new RectF();
    private float touchStartAngle;
    private float touchStartRotation;
    private float touchDownX, touchDownY;
    private boolean dragging;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether values are shown as shares of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** The hole's radius, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /** The radius of the see-through ring round the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    /** Whether the centre text is drawn; the stand-in keeps no centre text, so none shows. */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** The angle, in degrees clockwise from 3 o'clock, at which the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = normalize(angle);
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** The size of slice labels, in dp. */
    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSize = sizeDp;
    }

    @Override
    protected void calculate() {
    }

    private PieDataSet set() {
        return mData == null || mData.getDataSetCount() == 0 ? null : (PieDataSet) mData.getDataSetByIndex(0);
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (int n = 0; n < set.getEntryCount(); n++) {
            total += Math.abs(set.getEntryForIndex(n).getY());
        }
        return total;
    }

    private static float normalize(float angle) {
        float result = angle % 360f;
        return result < 0f ? result + 360f : result;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        PieDataSet set = set();
        float total = total(set);
        if (total == 0f) {
            return;
        }
        float shift = dp(set.getSelectionShift());
        float radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f - shift);
        float centerX = content.centerX();
        float centerY = content.centerY();
        circle.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float phase = mAnimator.getPhaseY();
        float spaceAngle = radius == 0f ? 0f : (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);

        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int n = 0; n < set.getEntryCount(); n++) {
            float sweep = Math.abs(set.getEntryForIndex(n).getY()) / total * 360f * phase;
            float drawn = sweep > spaceAngle ? sweep - spaceAngle : sweep;
            RectF box = new RectF(circle);
            if (isHighlighted(0, n)) {
                double middle = Math.toRadians(angle + sweep / 2f);
                box.offset((float) (Math.cos(middle) * shift), (float) (Math.sin(middle) * shift));
            }
            paint.setColor(set.getColor(n));
            canvas.drawArc(box, angle + (sweep - drawn) / 2f, drawn, true, paint);
            angle += sweep;
        }

        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        if (drawHole) {
            float ringRadius = radius * transparentCircleRadiusPercent / 100f;
            if (ringRadius > holeRadius) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(centerX, centerY, ringRadius, paint);
            }
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, holeRadius, paint);
        }

        // each slice's label and value, half way between the hole and the rim
        float labelRadius = (radius + holeRadius) / 2f;
        angle = rotationAngle;
        ValueFormatter formatter = set.getValueFormatter();
        for (int n = 0; n < set.getEntryCount(); n++) {
            PieEntry entry = set.getEntryForIndex(n);
            float sweep = Math.abs(entry.getY()) / total * 360f * phase;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = centerX + (float) Math.cos(middle) * labelRadius;
            float y = centerY + (float) Math.sin(middle) * labelRadius;
            angle += sweep;
            textPaint.setTextAlign(Paint.Align.CENTER);
            if (entry.getLabel() != null) {
                textPaint.setColor(entryLabelColor);
                textPaint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(entry.getLabel(), x, y, textPaint);
                y += textPaint.getTextSize();
            }
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? entry.getY() / total * 100f : entry.getY();
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextSize(dp(set.getValueTextSize()));
                // This calls getFormattedValue directly. The library calls getPieLabel for slice
                // values, so a formatter that overrides only getPieLabel shows its text there but
                // not here.
                canvas.drawText(formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value), x, y, textPaint);
            }
        }
    }

    /** The angle of a pixel round the pie's centre, in degrees clockwise from 3 o'clock. */
    private float angleOf(float x, float y) {
        return normalize((float) Math.toDegrees(Math.atan2(y - circle.centerY(), x - circle.centerX())));
    }

    @Override
    protected Highlight hitTest(float x, float y) {
        PieDataSet set = set();
        float total = total(set);
        if (!set.isHighlightEnabled() || total == 0f) {
            return null;
        }
        float radius = circle.width() / 2f;
        float distance = (float) Math.hypot(x - circle.centerX(), y - circle.centerY());
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        if (distance > radius || distance < holeRadius) {
            return null;
        }
        float angle = normalize(angleOf(x, y) - rotationAngle);
        float start = 0f;
        for (int n = 0; n < set.getEntryCount(); n++) {
            float sweep = Math.abs(set.getEntryForIndex(n).getY()) / total * 360f * mAnimator.getPhaseY();
            if (angle >= start && angle < start + sweep) {
                return new Highlight(n, set.getEntryForIndex(n).getY(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight highlight) {
        PieDataSet set = set();
        int index = (int) highlight.getX();
        return set == null || index < 0 || index >= set.getEntryCount() ? null : set.getEntryForIndex(index);
    }

    @Override
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        PieDataSet set = set();
        for (int n = 0; n < set.getEntryCount(); n++) {
            entries.add(new LegendEntry(set.getColor(n), set.getEntryForIndex(n).getLabel()));
        }
        return entries;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchStartAngle = angleOf(event.getX(), event.getY());
                touchStartRotation = rotationAngle;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - touchDownX, event.getY() - touchDownY) > slop) {
                    dragging = true;
                }
                // The turn ends as the finger lifts, where the library can let the pie keep
                // spinning and slow down after a fling.
                if (dragging && rotationEnabled) {
                    rotationAngle = normalize(touchStartRotation + angleOf(event.getX(), event.getY()) - touchStartAngle);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Every tap highlights the slice under it, where the library clears the
                    // highlight when the slice already highlighted is tapped again.
                    tapAt(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
