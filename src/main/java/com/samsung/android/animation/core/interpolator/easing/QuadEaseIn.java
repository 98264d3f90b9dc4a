/*
 * Maps t to t squared, so motion starts slow: 0.5 gives 0.25, while 0 and 1 map to themselves.
 */
package com.samsung.android.animation.core.interpolator.easing;

import android.view.animation.Interpolator;

/**
 * The quad ease-in interpolation class
 */
public class QuadEaseIn implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeIn(time);
    }

    private float easeIn(float t) {
        return t * t;
    }
}
