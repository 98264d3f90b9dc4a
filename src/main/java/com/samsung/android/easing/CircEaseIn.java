/*
 * Returns 1 - sqrt(1 - t*t), a quarter-circle arc from 0 at t = 0 to 1 at t = 1. A t above 1 in
 * magnitude yields NaN.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The circ ease-in interpolation class
 */
public class CircEaseIn implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeIn(time);
    }

    private float easeIn(float t) {
        return (float) -(Math.sqrt(1 - t * t) - 1);
    }
}
