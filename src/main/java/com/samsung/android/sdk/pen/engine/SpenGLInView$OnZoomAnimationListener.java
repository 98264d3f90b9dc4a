/*
 * Applies each zoom-animation step through setZoom; on completion it recomputes zoom-dependent
 * sizes, then notifies the client's zoom animation listener, if set.
 */
package com.samsung.android.sdk.pen.engine;

class SpenGLInView$OnZoomAnimationListener implements SpenZoomAnimation.Listener {
	final SpenGLInView spenView;

	SpenGLInView$OnZoomAnimationListener(SpenGLInView view) {
		spenView = view;
	}

	@Override
	public void onChangeScale(float scale, float focusX, float focusY) {
		
		spenView.setZoom(scale, focusX, focusY);
	}

	@Override
	public void onCompleted() {
		spenView.deltaZoomSizeChanged();
		if (spenView.mZoomAnimationListener != null)
			spenView.mZoomAnimationListener.onCompleleZoomAnimation();
	}
}
