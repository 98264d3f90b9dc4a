package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class OnGestureListener implements GestureDetector.OnGestureListener {
    final SpenSimpleView simpleView;

    OnGestureListener(SpenSimpleView spenSimpleView) {
        this.simpleView = spenSimpleView;
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
        if (this.simpleView.mLongPressListener != null) {
            Log.d("SpenSimpleView", "mLongPressListener.onLongPressed");
            this.simpleView.mLongPressListener.onLongPressed(e);
        }
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || this.simpleView.getToolTypeAction(e1.getToolType(0)) != 1) {
            return false;
        }
        this.simpleView.mSmartScaleGestureDetector.onFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
