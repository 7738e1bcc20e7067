// Stand-in for the chart library's animator, which can't be had.
package f.c.a.a.a;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.util.Property;

/**
 * Holds the phases (0..1) a chart is drawn at, and makes animators that run them from 0 to 1.
 * The charts multiply bar lengths and slice angles by the phases.
 */
public class a {
    private static final Property<a, Float> PHASE_X = new Property<a, Float>(Float.class, "phaseX") {
        @Override
        public Float get(a animator) {
            return animator.phaseX;
        }

        @Override
        public void set(a animator, Float value) {
            animator.phaseX = value;
        }
    };
    private static final Property<a, Float> PHASE_Y = new Property<a, Float>(Float.class, "phaseY") {
        @Override
        public Float get(a animator) {
            return animator.phaseY;
        }

        @Override
        public void set(a animator, Float value) {
            animator.phaseY = value;
        }
    };

    /** Redraws the chart on every animation step. */
    public final ValueAnimator.AnimatorUpdateListener a;

    private float phaseX = 1f;
    private float phaseY = 1f;

    public a(ValueAnimator.AnimatorUpdateListener updateListener) {
        this.a = updateListener;
    }

    /** An animator of the x phase (not started). */
    public ObjectAnimator a(int durationMillis, TimeInterpolator easing) {
        return make(PHASE_X, durationMillis, easing);
    }

    /** An animator of the y phase (not started). */
    public ObjectAnimator b(int durationMillis, TimeInterpolator easing) {
        return make(PHASE_Y, durationMillis, easing);
    }

    private ObjectAnimator make(Property<a, Float> phase, int durationMillis, TimeInterpolator easing) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, phase, 0f, 1f);
        animator.setInterpolator(easing);
        animator.setDuration(durationMillis);
        return animator;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }
}
