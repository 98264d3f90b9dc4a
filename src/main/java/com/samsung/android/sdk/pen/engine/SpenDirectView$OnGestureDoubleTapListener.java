/*
 * Toggles zoom around the point of a one-finger double tap, switching between fitting the screen
 * width and 1.5 times the screen width. It only acts when double-tap zoom is enabled and the first
 * pointer's tool action is not 0, 2, 3, 4 or 5. Every callback returns false, so the event is
 * never marked as consumed.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenDirectView$OnGestureDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final SpenDirectView directView;

    SpenDirectView$OnGestureDoubleTapListener(SpenDirectView spenDirectView) {
        this.directView = spenDirectView;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent event) {
        // If the canvas width currently equals the screen width, zoom to 1.5 times the screen
        // width divided by the bitmap width; otherwise return to a ratio of screen width over
        // bitmap width. For example, with a screen of 1080 and a bitmap of 1080, the ratio toggles
        // between 1.5 and 1.0.
        if (this.directView.mIsDoubleTap && this.directView.getToolTypeAction(event.getToolType(0)) != 2 && this.directView.getToolTypeAction(event.getToolType(0)) != 3 && this.directView.getToolTypeAction(event.getToolType(0)) != 4 && this.directView.getToolTypeAction(event.getToolType(0)) != 5 && this.directView.getToolTypeAction(event.getToolType(0)) != 0) {
            Log.d("SpenDirectView", "one finger double tab");
            if (this.directView.mRatioCanvasWidth == this.directView.mScreenWidth) {
                this.directView.setZoom(event.getX(), event.getY(), (((float) this.directView.mScreenWidth) * 1.5f) / ((float) this.directView.mBitmapWidth));
            } else {
                this.directView.setZoom(event.getX(), event.getY(), ((float) this.directView.mScreenWidth) / ((float) this.directView.mBitmapWidth));
            }
            this.directView.invalidate();
        }
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }
}
