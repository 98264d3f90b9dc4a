/*
 * Starts at full speed and slows to rest at 1. For example, t = 0.5 gives about 0.707, and t = 1
 * gives 1.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * Sine easing curve: sin(t * PI / 2).
 */
public class SineEaseOut implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        return easeOut(time);
    }

    private float easeOut(float t) {
        return (float) Math.sin(t * Math.PI / 2);
    }
}
