/*
 * Doubles t, then returns half an exponential rise followed by half an exponential approach to 1.
 * Exact 0 is returned at t = 0, and exact 1 for t of 1 or more.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The expo ease-in/out interpolation class
 */
public class ExpoEaseInOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeInOut(time);
    }

    private float easeInOut(float t) {
        if (t == 0 || t >= 1) return t == 0 ? 0 : 1;
        t *= 2;
        if (t < 1) {
            return 0.5f * (float) Math.pow(2, 10 * (t - 1));
        }
        return 0.5f * (float) (-Math.pow(2, -10 * (t - 1)) + 2);
    }
}
