/*
 * Returns (1 - cos(PI*t)) / 2, a half cosine wave that is slow at both ends; t = 0.5 gives 0.5.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The sine ease-in-out interpolation class
 */
public class SineEaseInOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeInOut(time);
    }

    private float easeInOut(float t) {
        return (float) (-0.5f * (Math.cos(Math.PI * t) - 1));
    }
}
