/*
 * Returns a bounce ease-out from four parabola pieces of t with the 7.5625 coefficient. Each piece
 * reaches 1 at its boundaries.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The bounce ease-out interpolation class
 */
public class BounceEaseOut implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return bounceOut(input);
    }

    private float bounceOut(float t) {
        if (t < 1 / 2.75) {
            return 7.5625f * t * t;
        } else if (t < 2 / 2.75) {
            // The vertex is at t = 1.5/2.75 with value .75. At both ends the offset is 0.5/2.75,
            // which adds 0.25 and gives 1.
            return (float) (7.5625f * (t -= 1.5 / 2.75) * t + .75);
        } else if (t < 2.5 / 2.75) {
            return (float) (7.5625f * (t -= 2.25 / 2.75) * t + .9375f);
        } else {
            return (float) (7.5625f * (t -= 2.625 / 2.75) * t + .984375f);
        }
    }
}
