package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class OnDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final SpenSimpleView simpleView;

    OnDoubleTapListener(SpenSimpleView spenSimpleView) {
        this.simpleView = spenSimpleView;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent e) {
        if (!(this.simpleView.getToolTypeAction(e.getToolType(0)) == 2 || this.simpleView.getToolTypeAction(e.getToolType(0)) == 3 || this.simpleView.getToolTypeAction(e.getToolType(0)) == 4 || this.simpleView.getToolTypeAction(e.getToolType(0)) == 5 || this.simpleView.getToolTypeAction(e.getToolType(0)) == 8 || this.simpleView.getToolTypeAction(e.getToolType(0)) == 0 || this.simpleView.mControl != null)) {
            Log.d("SpenSimpleView", "one finger double tab");
            float curZoomRatio = this.simpleView.getZoomRatio();
            int canvasLayerWidth = (int) (((float) this.simpleView.getCanvasWidth()) * curZoomRatio);
            if (this.simpleView.mIsStretch) {
                canvasLayerWidth = (int) ((((float) this.simpleView.getCanvasWidth()) * curZoomRatio) * this.simpleView.mStretchRatio.x);
            }
            float valMaxRatio = canvasLayerWidth == this.simpleView.mScreenWidth ? (((float) this.simpleView.mScreenWidth) * 1.5f) / ((float) this.simpleView.getCanvasWidth()) : ((float) this.simpleView.mScreenWidth) / ((float) this.simpleView.getCanvasWidth());
            if (this.simpleView.mSpenZoomAnimation != null) {
                this.simpleView.mSpenZoomAnimation.startAnimation(e.getX(), e.getY(), curZoomRatio, valMaxRatio);
            }
        }
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
