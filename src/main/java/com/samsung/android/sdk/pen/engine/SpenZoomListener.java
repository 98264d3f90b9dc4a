package com.samsung.android.sdk.pen.engine;

/**
 * Told the new pan (page coordinates of the screen's top-left) and zoom ratio.
 */
public interface SpenZoomListener {
    void onZoom(float panX, float panY, float ratio);
}
