// Stand-in for the chart library's easing functions, which can't be had.
package f.c.a.a.a;

import android.animation.TimeInterpolator;

public final class b {
    /** Constant speed. */
    public static final TimeInterpolator a = input -> input;

    /** Speeds up in the first half and slows down in the second. */
    public static final TimeInterpolator b_3 = input -> {
        float t = input * 2f;
        if (t < 1f) {
            return 0.5f * t * t;
        }
        t -= 1f;
        return -0.5f * (t * (t - 2f) - 1f);
    };

    private b() {
    }
}
