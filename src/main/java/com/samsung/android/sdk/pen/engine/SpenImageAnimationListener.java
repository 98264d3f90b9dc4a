package com.samsung.android.sdk.pen.engine;

/**
 * Told when an image fade-in animation has ended.
 */
public interface SpenImageAnimationListener {
    /**
     * Called after the fade-in has finished; nothing describes which image ended.
     */
    void onCompleleImageAnimation();
}
