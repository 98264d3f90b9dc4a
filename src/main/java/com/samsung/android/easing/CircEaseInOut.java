/*
 * Doubles t. The first half uses a lower quarter circle scaled into 0 to 0.5, and the second an
 * upper quarter circle lifted into 0.5 to 1.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The circ ease-in/out interpolation class
 */
public class CircEaseInOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeInOut(time);
    }

    private float easeInOut(float t) {
        t *= 2;
        if (t < 1) {
            return (float) (-0.5 * (Math.sqrt(1 - t * t) - 1));
        } else {
            t -= 2;
            return (float) (0.5 * (Math.sqrt(1 - t * t) + 1));
        }
    }
}
