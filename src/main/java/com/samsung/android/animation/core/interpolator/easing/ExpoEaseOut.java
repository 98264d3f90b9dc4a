package com.samsung.android.animation.core.interpolator.easing;

import android.view.animation.Interpolator;

/**
 * The expo ease-out interpolation class
 */
public class ExpoEaseOut implements Interpolator {

    /**
     * For example, t = 0 gives 0, and t = 0.5 gives 1 - 2^-5 = 0.96875.
     */
    @Override
    public float getInterpolation(float time) {
        return easeOut(time);
    }

    private float easeOut(float t) {
        // t = 1 is returned exactly, because 1 - 2^(-10t) only approaches 1.
        return (float) (t >= 1 ? 1 : -Math.pow(2, -10 * t) + 1);
    }
}
