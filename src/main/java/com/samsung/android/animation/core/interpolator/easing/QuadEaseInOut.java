package com.samsung.android.animation.core.interpolator.easing;

import android.view.animation.Interpolator;

/**
 * The quad ease-in/out interpolation class
 */
public class QuadEaseInOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeInOut(time);
    }

    private float easeInOut(float t) {
        // Each half is quadratic scaled by 0.5. t = 0.5 gives 0.5 on both sides.
        t *= 2;
        if (t < 1) {
            // For example, t = 0.25 gives 0.125.
            return 0.5f * t * t;
        }
        t--;
        // For example, t = 0.75 becomes 0.5 here and gives 0.875.
        return -0.5f * (t * (t - 2) - 1);
    }
}
