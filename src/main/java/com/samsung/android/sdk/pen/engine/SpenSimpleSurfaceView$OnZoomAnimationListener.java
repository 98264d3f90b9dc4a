package com.samsung.android.sdk.pen.engine;

/**
 * Applies the double-tap zoom animation's steps to the view and tells the listener at its end.
 */
class SpenSimpleSurfaceView$OnZoomAnimationListener implements SpenZoomAnimation.Listener {
    final SpenSimpleSurfaceView surfaceView;

    SpenSimpleSurfaceView$OnZoomAnimationListener(SpenSimpleSurfaceView spenSimpleSurfaceView) {
        this.surfaceView = spenSimpleSurfaceView;
    }

    @Override
    public void onChangeScale(float centerX, float centerY, float ratio) {
        // Called on each animation step with the ratio to apply about the given centre.
        this.surfaceView.setZoom(centerX, centerY, ratio);
    }

    @Override
    public void onCompleted() {
        if (this.surfaceView.mZoomAnimationListener != null) {
            this.surfaceView.mZoomAnimationListener.onCompleleZoomAnimation();
        }
    }
}
