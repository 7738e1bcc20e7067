// Stand-in for the chart library's animator, which can't be had.
package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;

/**
 * Holds the phases (0..1) a chart is drawn at, and runs them from 0 to 1. The charts multiply bar
 * lengths and slice angles by the phases.
 */
public class ChartAnimator {
    private static final Property<ChartAnimator, Float> PHASE_X = new Property<ChartAnimator, Float>(Float.class, "phaseX") {
        @Override
        public Float get(ChartAnimator animator) {
            return animator.mPhaseX;
        }

        @Override
        public void set(ChartAnimator animator, Float value) {
            animator.mPhaseX = value;
        }
    };
    private static final Property<ChartAnimator, Float> PHASE_Y = new Property<ChartAnimator, Float>(Float.class, "phaseY") {
        @Override
        public Float get(ChartAnimator animator) {
            return animator.mPhaseY;
        }

        @Override
        public void set(ChartAnimator animator, Float value) {
            animator.mPhaseY = value;
        }
    };

    /** Redraws the chart on every animation step. */
    private final ValueAnimator.AnimatorUpdateListener mListener;

    private float mPhaseX = 1f;
    private float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.mListener = listener;
    }

    /** Runs the x phase from 0 to 1 over the given time. */
    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        ObjectAnimator animator = animator(PHASE_X, durationMillis, easing);
        animator.addUpdateListener(mListener);
        animator.start();
    }

    /** Runs the y phase from 0 to 1 over the given time. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ObjectAnimator animator = animator(PHASE_Y, durationMillis, easing);
        animator.addUpdateListener(mListener);
        animator.start();
    }

    /** Runs both phases; only the longer animation redraws the chart. */
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easingX, Easing.EasingFunction easingY) {
        ObjectAnimator animatorX = animator(PHASE_X, durationMillisX, easingX);
        ObjectAnimator animatorY = animator(PHASE_Y, durationMillisY, easingY);
        if (durationMillisX > durationMillisY) {
            animatorX.addUpdateListener(mListener);
        } else {
            animatorY.addUpdateListener(mListener);
        }
        animatorX.start();
        animatorY.start();
    }

    private ObjectAnimator animator(Property<ChartAnimator, Float> phase, int durationMillis, Easing.EasingFunction easing) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, phase, 0f, 1f);
        animator.setInterpolator(easing);
        animator.setDuration(durationMillis);
        return animator;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
