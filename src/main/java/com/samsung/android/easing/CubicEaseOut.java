/*
 * Returns (t-1)^3 + 1, which is fast at first and slow near the end; t = 0.5 gives -0.125 + 1 =
 * 0.875.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The cubic ease-out interpolation class
 */
public class CubicEaseOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeOut(time);
    }

    private float easeOut(float t) {
        t--;
        return t * t * t + 1;
    }
}
