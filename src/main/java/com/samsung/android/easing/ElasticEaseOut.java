/*
 * Returns 1 plus a sine of period p whose amplitude decays as 2^(-10t), so the value overshoots
 * and oscillates around 1. Exact 0 is returned at t = 0, and exact 1 for t of 1 or more.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The elastic ease-out interpolation class
 */
public class ElasticEaseOut implements Interpolator {

    private float amplitude;
    private float period;

    public ElasticEaseOut() {
    }

    public ElasticEaseOut(float amplitude, float period) {
        this.amplitude = amplitude;
        this.period = period;
    }

    @Override
    public float getInterpolation(float time) {
        return easeOut(time, amplitude, period);
    }

    private float easeOut(float t, float a, float p) {
        if (t == 0) return 0;
        if (t >= 1) return 1;
        if (p == 0) p = 0.3f;

        float s;
        // Amplitude below 1 is raised to 1 with phase shift p/4. Larger amplitudes use asin(1/a),
        // which is defined only while 1/a is at most 1.
        if (a == 0 || a < 1) {
            a = 1;
            s = p / 4;
        } else {
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
        }
        return (float) (a * Math.pow(2, -10 * t)
                * Math.sin((t - s) * (2 * Math.PI) / p) + 1);
    }
}
