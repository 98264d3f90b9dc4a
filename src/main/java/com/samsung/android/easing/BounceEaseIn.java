/*
 * Builds a bounce ease-in by mirroring a four-parabola bounce-out curve, using bounceIn(t) = 1 -
 * bounceOut(1 - t).
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The bounce ease-in interpolation class
 */
public class BounceEaseIn implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return bounceIn(time);
    }

    private float bounceOut(float t) {
        // At t = 1/2.75 the first parabola gives 7.5625/2.75^2 = 1. Each later piece dips to a
        // higher vertex (.75, .9375, .984375) and climbs back to 1.
        if (t < 1. / 2.75) {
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
}
