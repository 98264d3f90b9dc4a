/*
 * Receives each frame's screen rect and opacity from the image animation, and then a finish call.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;

public interface SpenGLImageAnimation$Listener {
    void onUpdate(RectF rect, float opacity);

    void onFinish();
}
