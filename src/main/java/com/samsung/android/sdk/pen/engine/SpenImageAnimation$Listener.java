package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;

/**
 *
 *  Interface to receive callback event of animation.
 *
 */
public interface SpenImageAnimation$Listener {

    /**
     * Receive a callback event to refresh the animation during drawing.
     */
    public void onUpdate();

    /**
     * Receive a callback event to draw the canvas layer before an animation frame is drawn.
     */
    public void onUpdateCanvasLayer(Canvas canvas);

    /**
     * Receive a callback event when an animation is completed.
     */
    public void onFinish();

}
