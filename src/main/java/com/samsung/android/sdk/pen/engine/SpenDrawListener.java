/*
 * Callback for drawing over the view, given the current pan, zoom ratio, start offset and a rect.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface SpenDrawListener {
    void onDraw(Canvas canvas, float panX, float panY, float zoomRatio, float startX, float startY, RectF rect);
}
