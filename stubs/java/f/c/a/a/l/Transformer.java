// Part of the stand-in for the chart library (value-to-pixel mapping), which can't be had.
package f.c.a.a.l;

import android.graphics.RectF;

/**
 * Maps chart values to pixels: pixel = value * scale + offset, on each axis.
 */
public class Transformer {
    private float scaleX = 1f, offsetX, scaleY = 1f, offsetY;

    /** Maps the value range [minX, maxX] x [minY, maxY] onto the rectangle; y grows upwards. */
    public void prepare(RectF content, float minX, float maxX, float minY, float maxY) {
        float rangeX = maxX - minX == 0f ? 1f : maxX - minX;
        float rangeY = maxY - minY == 0f ? 1f : maxY - minY;
        scaleX = content.width() / rangeX;
        offsetX = content.left - minX * scaleX;
        scaleY = -content.height() / rangeY;
        offsetY = content.bottom - minY * scaleY;
    }

    /** Maps value points (x, y pairs) to pixels in place. */
    public void e(float[] points) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = points[i] * scaleX + offsetX;
            points[i + 1] = points[i + 1] * scaleY + offsetY;
        }
    }

    /** Maps a value rectangle to pixels in place. */
    public void h(RectF rect) {
        float left = rect.left * scaleX + offsetX;
        float right = rect.right * scaleX + offsetX;
        float top = rect.top * scaleY + offsetY;
        float bottom = rect.bottom * scaleY + offsetY;
        rect.set(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }

    /** Maps a pixel point back to values in place. */
    public void toValues(float[] points) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = (points[i] - offsetX) / scaleX;
            points[i + 1] = (points[i + 1] - offsetY) / scaleY;
        }
    }
}
