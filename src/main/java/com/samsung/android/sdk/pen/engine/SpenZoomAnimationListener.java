package com.samsung.android.sdk.pen.engine;

/**
 * Told when a zoom animation has ended.
 */
public interface SpenZoomAnimationListener {
    /**
     * Implementers override this name exactly as spelled, so renaming it breaks them.
     */
    void onCompleleZoomAnimation();
}
