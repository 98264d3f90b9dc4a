/*
 * Turns smart-scale gesture results into view changes. Before zooming or panning, scale and pan
 * close any open control whose style is not 3. Flicks reach the view's flick listener only when no
 * page effect, image animation or page drag is working. Pan sets mIsTouching, and
 * onUpdateScreenFrameBuffer clears it and redraws.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;

class SpenInView$OnSmartScaleGestureDetectorListener implements SpenSmartScaleGestureDetector.Listener {
    final SpenInView mSpenView;

    SpenInView$OnSmartScaleGestureDetectorListener(SpenInView view) {
        this.mSpenView = view;
    }

    @Override
    public void onChangeScale(float centerX, float centerY, float ratio) {
        // A control with style 3 stays open across the zoom; any other style is closed first.
        if (this.mSpenView.mControl != null && this.mSpenView.mControl.getStyle() != 3) {
            this.mSpenView.closeControl();
        }
        this.mSpenView.setZoom(centerX, centerY, ratio);
    }

    @Override
    public void onChangePan(float offsetX, float offsetY) {
        // With nativeCanvas 0 the whole pan is ignored, and no control is closed either.
        if (this.mSpenView.nativeCanvas != 0) {
            if (this.mSpenView.mControl != null && this.mSpenView.mControl.getStyle() != 3) {
                this.mSpenView.closeControl();
            }
            // Stays true until onUpdateScreenFrameBuffer resets it.
            this.mSpenView.mIsTouching = true;
            this.mSpenView.Native_setPan(this.mSpenView.nativeCanvas, offsetX, offsetY, true);
        }
    }

    @Override
    public boolean onFlick(int type) {
        Log.d("SpenInView", "onFlick direction = " + type);
        // A running page effect, image animation or page drag consumes the flick
        if (this.mSpenView.mPageEffectManager != null && this.mSpenView.mPageEffectManager.isWorking()) {
            return true;
        }
        if (this.mSpenView.mImageAnimation != null && this.mSpenView.mImageAnimation.isWorking()) {
            return true;
        }
        // With no drag working, the flick listener decides; without one the flick is reported
        // unhandled with false.
        if (this.mSpenView.mPageDragHandler == null || !this.mSpenView.mPageDragHandler.isWorking()) {
            if (this.mSpenView.mFlickListener != null) {
                return this.mSpenView.mFlickListener.onFlick(type);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onUpdateScreenFrameBuffer() {
        this.mSpenView.mIsTouching = false;
        this.mSpenView.onUpdateCanvas(null, false);
    }
}
