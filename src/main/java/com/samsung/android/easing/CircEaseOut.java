/*
 * Shifts t by one and returns sqrt(1 - (t-1)^2), a quarter-circle arc that rises fast from 0 and
 * flattens at 1.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The circ ease-out interpolation class
 */
public class CircEaseOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeOut(time);
    }

    private float easeOut(float t) {
        t--;
        return (float) Math.sqrt(1 - t * t);
    }

}
