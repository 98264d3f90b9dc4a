/*
 * Maps a fraction t to t*t*((s+1)*t - s), which goes below zero early on and then rises to exactly
 * 1 at t = 1.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The back ease-in interpolation class
 */
public class BackEaseIn implements Interpolator {

    private float overshoot;

    public BackEaseIn() {
    }

    public BackEaseIn(float overshoot) {
        this.overshoot = overshoot;
    }

    @Override
    public float getInterpolation(float time) {
        return easeIn(time, overshoot);
    }

    private float easeIn(float t, float s) {
        // A zero overshoot, as the no-argument constructor leaves it, selects the default.
        if (s == 0) s = 1.70158f;
        return t * t * ((s + 1) * t - s);
    }
}
