/*
 * Shifts t to t-1, so t = 0 gives -1*(-(s+1) + s) + 1 = 0. The curve then overshoots past 1 and
 * settles at 1 when t = 1.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The back ease-out interpolation class
 */
public class BackEaseOut implements Interpolator {

    private float overshoot;

    public BackEaseOut() {
    }

    public BackEaseOut(float overshoot) {
        this.overshoot = overshoot;
    }

    @Override
    public float getInterpolation(float time) {
        return easeOut(time, overshoot);
    }

    private float easeOut(float t, float s) {
        if (s == 0) s = 1.70158f;
        t--;
        return t * t * ((s + 1) * t + s) + 1;
    }
}
