package com.samsung.android.animation.core.interpolator.easing;

import android.view.animation.Interpolator;

/**
 * The quartic ease-out interpolation class
 */
public class QuarticEaseOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeOut(time);
    }

    private float easeOut(float t) {
        // With t shifted into [-1, 0] this gives 0 at t = 0 and 1 at t = 1.
        t--;
        // For example, t = 0.5 becomes -0.5 and gives 1 - 0.0625 = 0.9375.
        return -(t * t * t * t - 1);
    }
}
