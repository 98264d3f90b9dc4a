package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;

/**
 * Told about a long press on the view.
 */
public interface SpenLongPressListener {
    /**
     * Receives the motion event of the long press.
     */
    void onLongPressed(MotionEvent event);
}
