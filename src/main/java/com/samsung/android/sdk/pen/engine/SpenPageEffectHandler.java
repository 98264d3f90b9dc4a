/*
 * Declares a page-turn effect through setters for paint, background colour, screen resolution and
 * canvas bounds, plus screenshot capture, an animation start in a given direction, per-frame
 * drawing, a busy check and close.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.graphics.Paint;

interface SpenPageEffectHandler {
    public static final int PAGE_DIRECTION_LEFT = 0;
    public static final int PAGE_DIRECTION_RIGHT = 1;
    
    abstract void close();
    abstract void drawAnimation(Canvas canvas);
    abstract boolean isWorking();
    abstract boolean saveScreenshot();
    abstract void setBackgroundColor(int color);
    abstract void setCanvasInformation(int x, int y, int width, int height);
    abstract void setPaint(Paint paint);
    abstract void setScreenResolution(int width, int height);
    /**
     * The direction is expected to be PAGE_DIRECTION_LEFT or PAGE_DIRECTION_RIGHT.
     */
    abstract boolean startAnimation(int direction);
}
