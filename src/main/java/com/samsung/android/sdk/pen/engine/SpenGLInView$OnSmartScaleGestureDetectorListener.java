/*
 * Turns gesture-detector callbacks into zoom, pan and flick handling on the view. Scale and pan
 * changes close an open control whose style is not 3, then call setZoom or setPan. Flicks reach
 * the client's flick listener only when no native, image or page-drag animation is running.
 * onUpdate and onUpdateScreenFrameBuffer do nothing.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.util.Log;

class SpenGLInView$OnSmartScaleGestureDetectorListener implements SpenSmartScaleGestureDetector.Listener {
	final SpenGLInView spenView;

	SpenGLInView$OnSmartScaleGestureDetectorListener(SpenGLInView view) {
		spenView = view;
	}

	@Override
	public void onUpdate() { }

	@Override
	public void onUpdateScreenFrameBuffer() { }

	@Override
	public void onChangeScale(float scale, float px, float py) {
		// Unlike onChangePan, zooming does not check the native handle first.
		if (spenView.mControl != null && spenView.mControl.getStyle() != 3)
			spenView.closeControl();

		spenView.setZoom(scale, px, py);
	}

	@Override
	public void onChangePan(float deltaX, float deltaY) {
		if (spenView.nativeCanvas == 0) return;

		if (spenView.mControl != null && spenView.mControl.getStyle() != 3)
			spenView.closeControl();

		spenView.setPan(new PointF(deltaX, deltaY));
	}

	@Override
	public boolean onFlick(int flickDirection) {
		if (spenView.nativeCanvas == 0)
			return false;

        Log.d("SpenGLInView", "onFlick direction = " + flickDirection);
		// A flick during any running animation is reported as handled (true) but is not forwarded.
		if (SpenGLInView.Native_isWorkingAnimation(spenView.nativeCanvas)
				|| (spenView.mImageAnimation != null && spenView.mImageAnimation.isWorking())
				|| (spenView.mPageDragHandler != null && spenView.mPageDragHandler.isWorking()))
			return true;

		if (spenView.mFlickListener != null)
			return spenView.mFlickListener.onFlick(flickDirection);

		return false;
	}
}
