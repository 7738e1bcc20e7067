// Stand-in for the chart library's easing functions, which can't be had.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public final class Easing {

    /** How an animation's progress follows its time. */
    public interface EasingFunction extends TimeInterpolator {
    }

    /** Constant speed. */
    public static final EasingFunction Linear = input -> input;

    /** Speeds up in the first half and slows down in the second. */
    public static final EasingFunction EaseInOutQuad = input -> {
        float t = input * 2f;
        if (t < 1f) {
            return 0.5f * t * t;
        }
        t -= 1f;
        return -0.5f * (t * (t - 2f) - 1f);
    };

    private Easing() {
    }
}
