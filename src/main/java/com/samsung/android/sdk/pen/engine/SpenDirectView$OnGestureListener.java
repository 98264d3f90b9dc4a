/*
 * Passes single-tap-up and long-press gestures to the native engine and hands flings to the
 * smart-scale detector. Down, show-press and scroll are ignored.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenDirectView$OnGestureListener implements GestureDetector.OnGestureListener {
    final SpenDirectView directView;

    SpenDirectView$OnGestureListener(SpenDirectView spenDirectView) {
        this.directView = spenDirectView;
    }

    public boolean onDown(MotionEvent event) {
        return false;
    }

    public void onShowPress(MotionEvent event) {
    }

    /**
     * The tap goes to native together with the first pointer's tool type; false is returned, so
     * the detector does not treat it as consumed.
     */
    public boolean onSingleTapUp(MotionEvent event) {
        if (this.directView.nativeDirect != 0) {
            SpenDirectView.Native_onSingleTapUp(this.directView.nativeDirect, event, event.getToolType(0));
        }
        return false;
    }

    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Ignored when there is no native engine or when mIsSkipTouch is set; otherwise the long-press
     * listener is called first.
     */
    public void onLongPress(MotionEvent event) {
        if (this.directView.nativeDirect != 0 && !this.directView.mIsSkipTouch) {
            if (this.directView.mLongPressListener != null) {
                this.directView.mLongPressListener.onLongPressed(event);
            }
            // Ends the eraser cursor by parking its radii and centre at -100.
            if (this.directView.isEraserCursor) {
                this.directView.isEraserCursor = false;
                this.directView.mCircleRadius = -100.0f;
                this.directView.mRemoverRadius = -100.0f;
                this.directView.mCirclePoint.x = -100.0f;
                this.directView.mCirclePoint.y = -100.0f;
            }
            // Tool type 1 is MotionEvent.TOOL_TYPE_FINGER, so only finger long presses reach
            // native.
            if (event.getToolType(0) == 1) {
                SpenDirectView.Native_onLongPress(this.directView.nativeDirect, event, event.getToolType(0));
            }
        }
    }

    /**
     * event1 can be null, and only tool action 1 is handled; a handled fling returns true.
     */
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        if (event1 == null || this.directView.getToolTypeAction(event1.getToolType(0)) != 1) {
            return false;
        }
        this.directView.mSmartScaleGestureDetector.onFling(event1, event2, velocityX, velocityY);
        return true;
    }
}
