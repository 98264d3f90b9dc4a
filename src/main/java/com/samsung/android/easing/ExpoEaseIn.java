/*
 * Returns 2^(10(t-1)), so t = 1 gives 1 and t = 0.5 gives 1/32; t = 0 is forced to exactly 0.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The expo ease-in interpolation class
 */
public class ExpoEaseIn implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeIn(time);
    }

    private float easeIn(float t) {
        return (float) (t == 0 ? 0 : Math.pow(2, 10 * (t - 1)));
    }
}
