/*
 * Splits t into halves. The first half maps 0 to 0.5 through a scaled back-in curve, and the
 * second maps 0.5 to 1 through a mirrored back-out curve.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The back ease-in/out interpolation class
 */
public class BackEaseInOut implements Interpolator {

    private float overshoot;

    public BackEaseInOut() {
    }

    public BackEaseInOut(float overshoot) {
        this.overshoot = overshoot;
    }

    @Override
    public float getInterpolation(float time) {
        return easeInOut(time, overshoot);
    }

    private float easeInOut(float t, float s) {
        t *= 2;
        if (s == 0f) s = 1.70158f;
        if (t < 1) {
            // Each branch scales a local copy of s by 1.525, so the stored overshoot field is
            // unchanged between calls.
            s *= 1.525;
            return 0.5f * (t * t * (((s) + 1) * t - s));
        }
        t -= 2;
        s *= 1.525;
        return 0.5f * (t * t * (((s) + 1) * t + s) + 2);
    }
}
