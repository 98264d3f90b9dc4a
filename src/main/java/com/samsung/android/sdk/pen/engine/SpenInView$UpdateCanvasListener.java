/*
 * Callback for redraw requests, carrying a rectangle and an update flag.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;

public interface SpenInView$UpdateCanvasListener {
    void onUpdateCanvas(RectF rectF, boolean isUpdate);
}
