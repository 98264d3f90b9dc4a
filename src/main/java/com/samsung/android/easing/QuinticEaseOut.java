/*
 * Returns (t-1)^5 + 1, which rises steeply and flattens toward 1; t = 0.5 gives -1/32 + 1 =
 * 0.96875.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The quintic ease-out interpolation class
 */
public class QuinticEaseOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeOut(time);
    }

    private float easeOut(float t) {
        t--;
        return t * (t * t * t * t) + 1;
    }
}
