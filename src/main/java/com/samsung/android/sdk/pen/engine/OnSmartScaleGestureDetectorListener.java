package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;

class OnSmartScaleGestureDetectorListener implements SpenSmartScaleGestureDetector.Listener {
    final SpenSimpleView simpleView;

    OnSmartScaleGestureDetectorListener(SpenSimpleView spenSimpleView) {
        this.simpleView = spenSimpleView;
    }

    public void onUpdateScreenFrameBuffer() {
    }

    public void onChangeScale(float delta, float displayLeft, float displayTop) {
        this.simpleView.setZoom(delta, displayLeft, displayTop);
    }

    public void onChangePan(float deltaX, float deltaY) {
        this.simpleView.setPan(new PointF(deltaX, deltaY));
    }

    public void onUpdate() {
    }

    public boolean onFlick(int action) {
        return false;
    }
}
