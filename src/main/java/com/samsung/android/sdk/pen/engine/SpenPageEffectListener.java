package com.samsung.android.sdk.pen.engine;

/**
 * Public callback used to learn when a page effect animation ends.
 */
public interface SpenPageEffectListener {
    
    /**
     * This function is to recognize when the animation is over.
     */
    public void onFinish();
}
