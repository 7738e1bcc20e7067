// Stand-in for the chart library's pooled point, which can't be had.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

/**
 * A point (x, y). Instances can be taken from and given back to a pool.
 */
public class MPPointF {
    /** The points that are not in use. */
    private static final ArrayDeque<MPPointF> POOL = new ArrayDeque<>();

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** A point with the given coordinates, from the pool when it has one. */
    public static MPPointF getInstance(float x, float y) {
        synchronized (POOL) {
            MPPointF point = POOL.poll();
            if (point == null) {
                return new MPPointF(x, y);
            }
            point.x = x;
            point.y = y;
            return point;
        }
    }

    /** Gives a point back to the pool. */
    public static void recycleInstance(MPPointF point) {
        synchronized (POOL) {
            if (point != null && !POOL.contains(point)) {
                POOL.push(point);
            }
        }
    }

    @Override
    public String toString() {
        return "MPPointF(" + x + ", " + y + ")";
    }
}
