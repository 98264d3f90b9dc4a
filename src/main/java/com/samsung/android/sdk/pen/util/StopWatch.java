package com.samsung.android.sdk.pen.util;

import android.os.SystemClock;

/**
 * Measures one call of a named function, from construction to stop(), for the Profiler.
 */
public class StopWatch {
    private final String functionName;
    private final long startTime;
    private long ellapsedTime;

    public StopWatch(String functionName) {
        this.functionName = functionName;
        // elapsedRealtimeNanos keeps counting in deep sleep and does not move when the wall clock
        // is set.
        startTime = SystemClock.elapsedRealtimeNanos();
    }

    /**
     * Returns this watch, so the call can be handed straight to Profiler.addCallEvent.
     */
    public StopWatch stop() {
        // Nanoseconds to microseconds, with fractions dropped, e.g. 2,500,999 ns gives 2500.
        // Before stop() the elapsed time is 0.
        ellapsedTime = (SystemClock.elapsedRealtimeNanos() - startTime) / 1000;
        return this;
    }

    public String getFunctionName() {
        return functionName;
    }

    /**
     * Microseconds between construction and stop().
     */
    public long getEllapsedTime() {
        return ellapsedTime;
    }
}
