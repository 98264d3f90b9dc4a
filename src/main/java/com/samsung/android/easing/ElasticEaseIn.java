/*
 * Returns an elastic ease-in: a sine of period p whose amplitude grows as 2^(10(t-1)). Exact 0 is
 * returned at t = 0, and exact 1 for t of 1 or more.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The elastic ease-in interpolation class
 */
public class ElasticEaseIn implements Interpolator {

    private float amplitude;
    private float period;

    public ElasticEaseIn() {
    }

    public ElasticEaseIn(float amplitude, float period) {
        this.amplitude = amplitude;
        this.period = period;
    }

    @Override
    public float getInterpolation(float time) {
        return easeIn(time, amplitude, period);
    }

    private float easeIn(float t, float a, float p) {
        if (t == 0) return 0;
        if (t >= 1) return 1;
        if (p == 0) p = 0.3f;

        float s;
        // Amplitudes below 1, including the zero default, become 1, because asin(1/a) needs 1/a to
        // be at most 1. At a = 1 the asin formula also gives p/4.
        if (a == 0 || a < 1) {
            a = 1;
            s = p / 4;
        } else {
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
        }
        t--;
        return (float) -(a * Math.pow(2, 10 * t) * Math.sin((t - s) * (2 * Math.PI) / p));
    }
}
