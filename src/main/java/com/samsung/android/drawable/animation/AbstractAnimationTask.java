/*
 * Base for animation tasks that a drawable schedules on itself as Runnables, with running tracking
 * whether a task is active. The constructor rejects a null drawable or document and fixes the tick
 * interval. start and stop only flip running and unschedule, so subclasses add their own
 * scheduling and per-tick work in run.
 */
package com.samsung.android.drawable.animation;

import android.graphics.drawable.Drawable;

import com.samsung.android.drawable.patch.document.VectorDocument;

public abstract class AbstractAnimationTask implements Runnable {
    protected final Drawable drawable;
    protected final VectorDocument document;
    protected final int interval;
    protected boolean running = false;
    public final byte type;

    public AbstractAnimationTask(byte t, Drawable d, VectorDocument doc)
    {
        if (d == null)
            throw new RuntimeException("A drawable is not allocated.");

        if (doc == null)
            throw new RuntimeException("A document is not allocated.");

        type = t;
        drawable = d;
        document = doc;
        // The tick interval in milliseconds has a floor of 16: a frameInterval of 10 or 0 gives
        // 16, and 33 stays 33.
        interval = (document.frameInterval < 16) ? 16 : document.frameInterval;
    }

    public void start()
    {
        // A running task is stopped first, so an overriding stop runs before the task is reused.
        if (running)
            stop();
        running = true;
    }

    public int getCurrentFrame()
    {
        // The base reports frame 0, and only tasks that step through frames override it.
        return 0;
    }

    public void stop()
    {
        // This removes any pending tick for this task, so run is not called again until something
        // schedules it.
        drawable.unscheduleSelf(this);
        running = false;
    }

    public void onReset()
    {
    }

    public boolean isRunning()
    {
        return running;
    }
}
