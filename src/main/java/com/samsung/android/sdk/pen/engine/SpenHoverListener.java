package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sees a hover event on the view; return true when it was handled.
 */
public interface SpenHoverListener {
    /**
     * view is the view that received the hover event.
     */
    boolean onHover(View view, MotionEvent event);
}
