/*
 * Evaluates five quadratic Bezier pieces over equal fifths of t. Adjacent pieces share end and
 * start values, so the result runs continuously from 0 to 1.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * Interpolator built from quadratic Bezier segments of equal width.
 */
public class SegmentedEaseI implements Interpolator {

    private static final float[][] segments = new float[][] {
            // {start, control, end}
            new float[] { 0, 0, 0.247f },
            new float[] { 0.247f, 0.48f, 0.7f },
            new float[] { 0.7f, 0.835f, 0.905f },
            new float[] { 0.905f, 0.955f, 0.978f },
            new float[] { 0.978f, 0.9999f, 1 },
    };

    @Override
    public float getInterpolation(float t) {
        t /= 1;

        int index = segments.length;
        index = (int) Math.floor(index * t);
        // Clamping keeps t = 1 on the last piece, where k = 1 returns its end value of 1.
        if (index >= segments.length) {
            index = segments.length - 1;
        }

        float k = (t - index * (1f / segments.length)) * segments.length;
        float v = segments[index][0] * 1f;
        // Equals (1-k)^2*start + 2(1-k)k*control + k^2*end. For example, t = 0.5 picks piece 2
        // with k = 0.5, giving 0.175 + 0.4175 + 0.22625 = 0.81875.
        v += 2 * (1f - k) * (segments[index][1] - segments[index][0]) * k;
        v += (segments[index][2] - segments[index][0]) * k * k;
        return v;
    }

}
