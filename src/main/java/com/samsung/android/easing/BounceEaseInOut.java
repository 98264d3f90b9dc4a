/*
 * Joins two half-scale curves at t = 0.5. Below it is a bounce-in curve, and above it is a
 * bounce-out curve lifted by 0.5; both are built from the same four-parabola bounceOut.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The bounce ease-in/out interpolation class
 */
public class BounceEaseInOut implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return bounceInOut(input);
    }

    private float bounceOut(float t) {
        if (t < 1 / 2.75) {
            return 7.5625f * t * t;
        } else if (t < 2 / 2.75) {
            return (float) (7.5625f * (t -= 1.5 / 2.75) * t + .75);
        } else if (t < 2.5 / 2.75) {
            return (float) (7.5625f * (t -= 2.25 / 2.75) * t + .9375f);
        } else {
            return (float) (7.5625f * (t -= 2.625 / 2.75) * t + .984375f);
        }
    }

    private float bounceIn(float t) {
        return 1 - bounceOut(1 - t);
    }

    private float bounceInOut(float t) {
        // Both halves meet at 0.5: bounceIn(1) = 1 - bounceOut(0) = 1 gives 0.5, and bounceOut(0)
        // * 0.5 + 0.5 also gives 0.5.
        return t < 0.5f
                ? bounceIn(t * 2f) * .5f
                : bounceOut(t * 2 - 1f) * 0.5f + .5f;
    }
}
