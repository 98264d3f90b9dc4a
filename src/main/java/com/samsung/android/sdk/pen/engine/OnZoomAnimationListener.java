package com.samsung.android.sdk.pen.engine;

/**
 * Applies the double-tap zoom animation's steps to the simple view and tells the listener at its
 * end.
 */
class OnZoomAnimationListener implements SpenZoomAnimation.Listener {
    final SpenSimpleView simpleView;

    OnZoomAnimationListener(SpenSimpleView spenSimpleView) {
        this.simpleView = spenSimpleView;
    }

    @Override
    public void onChangeScale(float centerX, float centerY, float ratio) {
        // Each animation step zooms about the same centre at the step's ratio.
        this.simpleView.setZoom(centerX, centerY, ratio);
    }

    @Override
    public void onCompleted() {
        // The listener may not be set; a missing one is skipped.
        if (this.simpleView.mZoomAnimationListener != null) {
            this.simpleView.mZoomAnimationListener.onCompleleZoomAnimation();
        }
    }
}
