/*
 * Checks a set of easing interpolators against known values. Each curve must give 0 at t = 0 and 1
 * at t = 1, and a few chosen points must match within 1e-4. The expected numbers are plain powers
 * and trigonometric values, so any of them can be checked by hand.
 */
package com.samsung.android.easing;

import static org.junit.Assert.assertEquals;

import android.view.animation.Interpolator;

import com.samsung.android.animation.core.interpolator.easing.ExpoEaseOut;
import com.samsung.android.animation.core.interpolator.easing.QuadEaseIn;
import com.samsung.android.animation.core.interpolator.easing.QuadEaseInOut;
import com.samsung.android.animation.core.interpolator.easing.QuadEaseOut;
import com.samsung.android.animation.core.interpolator.easing.QuarticEaseIn;
import com.samsung.android.animation.core.interpolator.easing.QuarticEaseInOut;
import com.samsung.android.animation.core.interpolator.easing.QuarticEaseOut;
import com.samsung.android.animation.core.interpolator.easing.QuinticEaseIn;
import com.samsung.android.animation.core.interpolator.easing.QuinticEaseInOut;

import org.junit.Test;

public class EasingTest {

    /** Checks (t, value) pairs, and that the curve runs from 0 at t = 0 to 1 at t = 1. */
    private static void check(Interpolator curve, float... pairs) {
        // Failures are named by the curve's class and t, so a broken assertion shows which curve
        // failed and where.
        String name = curve.getClass().getSimpleName();
        assertEquals(name + " at 0", 0f, curve.getInterpolation(0f), 1e-4f);
        assertEquals(name + " at 1", 1f, curve.getInterpolation(1f), 1e-4f);
        // pairs is read two at a time as (t, expected); an odd count would index past the end and
        // throw.
        for (int i = 0; i < pairs.length; i += 2) {
            assertEquals(name + " at " + pairs[i], pairs[i + 1], curve.getInterpolation(pairs[i]), 1e-4f);
        }
    }

    @Test
    public void powerCurves() {
        // 0.25 is 0.5 squared and 0.75 is 1 minus that. For the in-out form, 0.125 = 2 × 0.25²,
        // and the higher powers follow the same way, e.g. 16 × 0.25^5 = 0.015625.
        check(new QuadEaseIn(), 0.5f, 0.25f);
        check(new QuadEaseOut(), 0.5f, 0.75f);
        check(new QuadEaseInOut(), 0.25f, 0.125f, 0.5f, 0.5f, 0.75f, 0.875f);
        check(new CubicEaseIn(), 0.5f, 0.125f);
        check(new CubicEaseOut(), 0.5f, 0.875f);
        check(new CubicEaseInOut(), 0.25f, 0.0625f, 0.75f, 0.9375f);
        check(new QuarticEaseIn(), 0.5f, 0.0625f);
        check(new QuarticEaseOut(), 0.5f, 0.9375f);
        check(new QuarticEaseInOut(), 0.25f, 0.03125f, 0.75f, 0.96875f);
        check(new QuinticEaseIn(), 0.5f, 0.03125f);
        check(new QuinticEaseOut(), 0.5f, 0.96875f);
        check(new QuinticEaseInOut(), 0.25f, 0.015625f, 0.75f, 0.984375f);
    }

    @Test
    public void expoCurves() {
        // 0.03125 = 2^-5, the same value the quintic curve gives at 0.5.
        check(new ExpoEaseIn(), 0.5f, 0.03125f);
        check(new ExpoEaseOut(), 0.5f, 0.96875f);
        check(new ExpoEaseInOut(), 0.25f, 0.015625f, 0.75f, 0.984375f);
    }

    @Test
    public void sineCurvesStartSlowWhenIn() {
        // 0.29289 = 1 − cos(π/4) and 0.70711 = sin(π/4), so the in curve lies below the straight
        // line at the midpoint.
        check(new SineEaseIn(), 0.5f, 0.29289f);
        check(new SineEaseOut(), 0.5f, 0.70711f);
        check(new SineEaseInOut(), 0.5f, 0.5f);
    }

    @Test
    public void circBackBounceElasticAndSegmentedCurves() {
        // 0.2 = 1 − √(1 − 0.6²) and 0.8 = √(1 − 0.6²), so the two circular curves mirror each
        // other.
        check(new CircEaseIn(), 0.6f, 0.2f);
        check(new CircEaseOut(), 0.4f, 0.8f);
        // Back overshoots below 0 with the default 1.70158.
        check(new BackEaseIn(), 0.5f, -0.08770f);
        check(new BounceEaseOut(), 0.2f, 0.3025f);
        check(new ElasticEaseOut(), 0.5f, 1.01563f);
        check(new SegmentedEaseA(), 0.5f, 0.742f);
    }
}
