/*
 * Doubles t and returns half a cubic on each side. For example, t = 0.25 gives 0.5 * 0.125 =
 * 0.0625, and t = 0.5 reaches the second branch, giving 0.5.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The cubic ease-in/out interpolation class
 */
public class CubicEaseInOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeInOut(time);
    }

    private float easeInOut(float t) {
        t *= 2;
        if (t < 1) {
            return 0.5f * t * t * t;
        }
        t -= 2;
        return 0.5f * (t * t * t + 2);
    }
}
