/*
 * Starts slowly and reaches full speed at the end. For example, t = 0.5 gives about 0.293, and t =
 * 1 gives 1.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * Sine easing curve: 1 - cos(t * PI / 2).
 */
public class SineEaseIn implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeIn(time);
    }

    private float easeIn(float t) {
        return (float) (-Math.cos(t * Math.PI / 2) + 1);
    }
}
