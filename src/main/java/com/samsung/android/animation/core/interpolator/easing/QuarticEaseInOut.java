/*
 * Doubles t, so the first half is t^4/2 and the second mirrors it through t - 2. For example, 0.75
 * becomes 1.5, then -0.5, and gives -0.5 × (0.0625 - 2) = 0.96875.
 */
package com.samsung.android.animation.core.interpolator.easing;

import android.view.animation.Interpolator;

/**
 * The quartic ease-in/out interpolation class
 */
public class QuarticEaseInOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeInOut(time);
    }

    private float easeInOut(float t) {
        t *= 2;
        if (t < 1) {
            return 0.5f * t * t * t * t;
        }
        t -= 2;
        return -0.5f * (t * t * t * t - 2);
    }
}
