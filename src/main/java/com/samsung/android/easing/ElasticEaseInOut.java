/*
 * Doubles t and joins two oscillations at t = 0.5. The first half is a growing sine scaled by
 * -0.5, and the second a decaying sine around 1 scaled by 0.5. Exact 0 and 1 are returned at the
 * ends.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * The elastic ease-in/out interpolation class
 */
public class ElasticEaseInOut implements Interpolator {

    private float amplitude;
    private float period;

    public ElasticEaseInOut() {
    }

    public ElasticEaseInOut(float amplitude, float period) {
        this.amplitude = amplitude;
        this.period = period;
    }

    @Override
    public float getInterpolation(float time) {
        return easeInOut(time, amplitude, period);
    }

    private float easeInOut(float t, float a, float p) {
        if (t == 0) return 0;
        if (t >= 1) return 1;
        // A zero period, as left by the no-argument constructor, defaults to 0.45000002 here, not
        // the 0.3 that the in and out variants use.
        if (p == 0) p = 0.45000002f;

        float s;
        if (a == 0 || a < 1) {
            a = 1;
            s = p / 4;
        } else {
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
        }

        t *= 2;
        // After doubling, each branch subtracts 1, so both exponents are 0 at the midpoint, where
        // the oscillation amplitude equals a.
        if (t < 1) {
            t--;
            return (float) (-0.5 * (a * Math.pow(2, 10 * t)
                    * Math.sin((t - s) * (2 * Math.PI) / p)));
        }

        t--;
        return (float) (a * Math.pow(2, -10 * t)
                * Math.sin((t - s) * (2 * Math.PI) / p) * 0.5 + 1);
    }
}
