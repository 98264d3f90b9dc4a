/*
 * Evaluates two quadratic Bezier pieces covering the two halves of t. It returns the piece
 * selected by floor(2t), evaluated at local position k.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * Interpolator built from quadratic Bezier segments of equal width.
 */
public class SegmentedEaseC implements Interpolator {

    private static final float[][] segments = new float[][] {
            // {start, control, end}
            new float[] { 0, 0.001f, 0.32f },
            new float[] { 0.32f, 0.59f, 1 },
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
        // Same as (1-k)^2*start + 2(1-k)k*control + k^2*end. For example, t = 0.25 gives k = 0.5
        // and v = 0.0005 + 0.08 = 0.0805.
        v += 2 * (1f - k) * (segments[index][1] - segments[index][0]) * k;
        v += (segments[index][2] - segments[index][0]) * k * k;
        return v;
    }

}
