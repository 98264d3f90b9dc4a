package com.samsung.android.easing;

import android.animation.TimeInterpolator;

import java.util.TimeZone;

/**
 * TimeInterpolator for periodic motion that follows the local wall clock,
 * including the time zone's daylight saving offset.
 */
public class PeriodicTimeInterpolator implements TimeInterpolator {

    private int period = 0;
    private int mode = 0;
    private int step = 1;

    public PeriodicTimeInterpolator() {
    }

    public PeriodicTimeInterpolator(int period, int mode, int step) {
        this.period = period;
        this.mode = mode;
        this.step = step;
    }

    @Override
    public float getInterpolation(float input) {
        // The input fraction is ignored; the result depends only on the current local time.
        long time = System.currentTimeMillis();
        // Adding the zone offset, including daylight saving, turns UTC milliseconds into local
        // wall-clock milliseconds.
        time += TimeZone.getDefault().getOffset(time);

        if (mode == 1) {
            // time within the current day
            time %= 86400000;
        } else {
            // time within the current week
            time -= 259200000;
            // Subtracting three days before taking the week remainder moves where each week
            // starts.
            time %= 604800000;
        }

        // The no-argument constructor leaves period at 0, which gives no cycle to divide
        // the time into.
        if (period == 0) {
            return 0f;
        }
        time %= period;

        if (step > 1) {
            // Rounds down to a multiple of step. For example, 12345 with step 1000 becomes 12000.
            time = (int) time / step * step;
        }
        return time / ((float) period);
    }
}
