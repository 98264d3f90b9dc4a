/*
 * Returns -t(t - 2), the mirror of t squared, so it rises fast and levels off: 0.5 gives 0.75, and
 * 1 gives 1.
 */
package com.samsung.android.animation.core.interpolator.easing;

import android.view.animation.Interpolator;

/**
 * The quad ease-out interpolation class
 */
public class QuadEaseOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeOut(time);
    }

    private float easeOut(float t) {
        return -t * (t - 2);
    }
}
