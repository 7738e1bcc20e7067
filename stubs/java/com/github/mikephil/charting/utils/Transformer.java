// Part of the stand-in for the chart library (value-to-pixel mapping), which can't be had.
package com.github.mikephil.charting.utils;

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
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = pts[i] * scaleX + offsetX;
            pts[i + 1] = pts[i + 1] * scaleY + offsetY;
        }
    }

    /** Maps a value rectangle to pixels in place. */
    public void rectValueToPixel(RectF r) {
        float left = r.left * scaleX + offsetX;
        float right = r.right * scaleX + offsetX;
        float top = r.top * scaleY + offsetY;
        float bottom = r.bottom * scaleY + offsetY;
        r.set(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }

    /** Maps pixel points back to values in place. */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = (pixels[i] - offsetX) / scaleX;
            pixels[i + 1] = (pixels[i + 1] - offsetY) / scaleY;
        }
    }
}
