/*
 * Steps a frame index on a fixed interval so the document's frames play either in a loop or
 * forward then backward. start resets the index and schedules run, and run advances the index and
 * reschedules itself until the total frame count is reached. A repeatCount of 0 keeps it running
 * and folds the index back into range.
 */
package com.samsung.android.drawable.animation;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.samsung.android.drawable.patch.document.VectorDocument;

public class FrameAnimationTask extends AbstractAnimationTask {
    private int frameIndex = 0;
    private final int frameCount;
    private final int totalFrames;

    public FrameAnimationTask(Drawable d, VectorDocument doc)
    {
        super((byte) 2, d, doc);
        frameCount = document.getFrameCount();
        // For example, 4 frames with repeatCount 3 give 12 ticks before the task stops.
        totalFrames = frameCount * document.repeatCount;
    }

    @Override
    public void start()
    {
        super.start();
	    frameIndex = 0;
        drawable.scheduleSelf(this, SystemClock.uptimeMillis());
    }

    // Play mode 2 loops the frames; otherwise they play forward and then backward.
    @Override
    public int getCurrentFrame() {
        // With 4 frames, ping-pong gives 0,1,2,3,3,2,1,0: index 5 gives 5 % 8 = 5, and 4 - 1 - 1 =
        // 2. Loop mode gives 5 % 4 = 1.
        return document.playMode == 2 ?
                (frameIndex % frameCount) :
                ((frameIndex % (frameCount * 2)) >= frameCount ?
                (frameCount - (frameIndex % frameCount) - 1) :
                (frameIndex % (frameCount * 2)));
    }

    @Override
    public void run() {
        frameIndex++;

        if (document.repeatCount != 0 &&
            frameIndex >= totalFrames) {
            running = false;
        } else {
            drawable.scheduleSelf(this, SystemClock.uptimeMillis() + interval);
            // The index is folded back once it passes two cycles; with 4 frames, 9 becomes 1,
            // which keeps the same frame position.
            if (document.repeatCount == 0 && frameIndex > (frameCount*2)) {
                frameIndex = frameIndex - (frameCount*2);
            }
        }
        drawable.invalidateSelf();
    }
};
