package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sees a touch on the view; return true when it was handled and the view should skip it.
 */
public interface SpenTouchListener {
    /**
     * A return of true keeps the hosting view from handling the event itself.
     */
    boolean onTouch(View view, MotionEvent event);
}
