/*
 * Turns a one-finger double tap into an animated zoom around the tap point; every callback returns
 * false.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenInView$OnGestureDoubleTapListener implements GestureDetector.OnDoubleTapListener {
	final SpenInView owner;

	SpenInView$OnGestureDoubleTapListener(SpenInView spenGLInView) {
		this.owner = spenGLInView;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	public boolean onDoubleTap(MotionEvent e) {
		// Zooms only with no enabled note pad, double-tap zoom on, a first-pointer tool action
		// other than 0, 2, 3, 4, 5 and 8, no open control and replay state 0.
		if ((this.owner.mNotePad == null || !this.owner.mNotePad.isEnabled()) && this.owner.mDoubleTapZoomable && this.owner.getToolTypeAction(e.getToolType(0)) != 2 && this.owner.getToolTypeAction(e.getToolType(0)) != 3 && this.owner.getToolTypeAction(e.getToolType(0)) != 4 && this.owner.getToolTypeAction(e.getToolType(0)) != 5 && this.owner.getToolTypeAction(e.getToolType(0)) != 8 && this.owner.getToolTypeAction(e.getToolType(0)) != 0 && this.owner.mControl == null && this.owner.getReplayState() == 0) {
			Log.d("SpenInView", "one finger double tab");
			if (this.owner.mPageDragHandler != null && this.owner.mPageDragHandler.isWorking()) {
				this.owner.mPageDragHandler.finish(false);
			}

			float zoomDiff;
			// With mRatioBitmapWidth equal to mScreenWidth the target is 1.5 times fit, else fit:
			// screen 1080 and bitmap 720 give 2.25 or 1.5.
			if (this.owner.mRatioBitmapWidth == this.owner.mScreenWidth) {
				zoomDiff = (float)this.owner.mScreenWidth * 1.5F / (float)this.owner.mBitmapWidth;
			} else {
				zoomDiff = (float)this.owner.mScreenWidth / (float)this.owner.mBitmapWidth;
			}

			if (this.owner.mSpenZoomAnimation != null) {
				this.owner.mSpenZoomAnimation.startAnimation(e.getX(), e.getY(), this.owner.mRatio, zoomDiff);
			}
		}

		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
