/*
 * Forwards each animation step to setZoom. On completion it recomputes zoom sizing and refreshes
 * the screen frame buffer before telling the view's zoom-animation listener.
 */
package com.samsung.android.sdk.pen.engine;

class SpenInView$OnZoomAnimationListener implements SpenZoomAnimation.Listener {
    final SpenInView mSpenView;

    SpenInView$OnZoomAnimationListener(SpenInView view) {
        this.mSpenView = view;
    }

    @Override
    public void onChangeScale(float centerX, float centerY, float ratio) {
        this.mSpenView.setZoom(centerX, centerY, ratio);
    }

    @Override
    public void onCompleted() {
        // These steps run once at the end, not per step; onChangeScale only calls setZoom.
        this.mSpenView.deltaZoomSizeChanged();
        this.mSpenView.updateScreenFrameBuffer();
        if (this.mSpenView.mZoomAnimationListener != null) {
            this.mSpenView.mZoomAnimationListener.onCompleleZoomAnimation();
        }
    }
}
