/*
 * Hands out shared PeriodicTimeInterpolator instances from a static table. Each instance is
 * created on first request for a key and returned again on every later matching call.
 */
package com.samsung.android.easing;

import android.animation.TimeInterpolator;

import java.util.Hashtable;

public class PeriodicInterpolatorCache {

    /**
     * Created lazily on the first obtain call. A key such as "1000,1,10" maps to exactly one
     * interpolator.
     */
    private static Hashtable cache;

    public static TimeInterpolator obtain(int time, int period, int mode, int step) {
        if (cache == null) {
            cache = new Hashtable();
        }
        // Instances are cached by period, mode and step
        String key = period + "," + mode + "," + step;
        PeriodicTimeInterpolator interpolator = (PeriodicTimeInterpolator) cache.get(key);
        // The time argument is never used.
        if (interpolator == null) {
            interpolator = new PeriodicTimeInterpolator(period, mode, step);
            cache.put(key, interpolator);
        }
        return interpolator;
    }
}
