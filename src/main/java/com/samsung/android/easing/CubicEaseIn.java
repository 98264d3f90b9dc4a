/*
 * Returns t cubed, so motion starts slowly; for example, t = 0.5 gives 0.125.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The cubic ease-in interpolation class
 */
public class CubicEaseIn implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeIn(time);
    }

    private float easeIn(float t) {
        return t * t * t;
    }
}
