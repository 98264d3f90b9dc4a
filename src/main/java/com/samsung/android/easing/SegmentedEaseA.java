/*
 * Evaluates two quadratic Bezier pieces, one per half of t. The piece is chosen by floor(2t), and
 * its value is returned at the local position k.
 */
package com.samsung.android.easing;

import android.view.animation.Interpolator;

/**
 * Interpolator built from quadratic Bezier segments of equal width.
 */
public class SegmentedEaseA implements Interpolator {

    private static final float[][] segments = new float[][] {
            // {start, control, end}
            new float[] { 0, 0.502f, 0.742f },
            new float[] { 0.742f, 1.082f, 1 },
    };

    @Override
    public float getInterpolation(float t) {
        t /= 1;

        int index = segments.length;
        index = (int) Math.floor(index * t);
        // Clamping sends t = 1 to the last piece with k = 1, which returns that piece's end value
        // of 1.
        if (index >= segments.length) {
            index = segments.length - 1;
        }

        float k = (t - index * (1f / segments.length)) * segments.length;
        float v = segments[index][0] * 1f;
        // Together with the next line this expands (1-k)^2*start + 2(1-k)k*control + k^2*end. For
        // example, t = 0.25 gives index 0, k = 0.5 and v = 0.4365.
        v += 2 * (1f - k) * (segments[index][1] - segments[index][0]) * k;
        v += (segments[index][2] - segments[index][0]) * k * k;
        return v;
    }

}
