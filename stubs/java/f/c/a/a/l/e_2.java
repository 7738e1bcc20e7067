// Stand-in for the chart library's pooled point, which can't be had.
package f.c.a.a.l;

import java.util.ArrayDeque;

/**
 * A point (c, d). Instances can be taken from and given back to the pool {@link #b}.
 */
public class e_2 {
    /** The pool of points that are not in use. */
    public static final Pool b = new Pool();

    public float c;
    public float d;

    public e_2(float x, float y) {
        this.c = x;
        this.d = y;
    }

    /** A point with the given coordinates, from the pool when it has one. */
    public static e_2 b(float x, float y) {
        return b.take(x, y);
    }

    @Override
    public String toString() {
        return "MPPointF(" + c + ", " + d + ")";
    }

    public static final class Pool {
        private final ArrayDeque<e_2> free = new ArrayDeque<>();

        private synchronized e_2 take(float x, float y) {
            e_2 point = free.poll();
            if (point == null) {
                return new e_2(x, y);
            }
            point.c = x;
            point.d = y;
            return point;
        }

        /** Gives a point back to the pool. */
        public synchronized void c(e_2 point) {
            if (point != null && !free.contains(point)) {
                free.push(point);
            }
        }
    }
}
