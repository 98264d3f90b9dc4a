/*
 * Passes GestureDetector callbacks on to the native canvas and the view's listeners. Single tap up
 * and long press reach native only when the native canvas exists. A fling from a tool whose action
 * is 1 goes to the smart scale detector. The remaining callbacks do nothing and return false.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenInView$OnGestureListener implements GestureDetector.OnGestureListener {
	final SpenInView owner;

	SpenInView$OnGestureListener(SpenInView spenGLInView) {
		this.owner = spenGLInView;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		if (this.owner.nativeCanvas != 0L) {
			SpenInView.Native_onSingleTapUp(this.owner.nativeCanvas, e, e.getToolType(0));
		}

		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		Log.d("SpenInView", "onLongPress");
		// A long press needs a native canvas, touches not being skipped and long press being
		// enabled.
		if (this.owner.nativeCanvas != 0L && !this.owner.mIsSkipTouch && this.owner.mIsLongPressEnable) {
			// During a stroke or erase, a path longer than MIN_STROKE_LENGTH drops the press; a
			// shorter one resets the eraser state and lets the press through.
			if (this.owner.mIsStrokeDrawing || this.owner.mIsEraserDrawing) {
				this.owner.mTouchMeasure.setPath(this.owner.mTouchPath, false);
				if (this.owner.mTouchMeasure.getLength() > this.owner.MIN_STROKE_LENGTH) {
					return;
				}

				this.owner.resetEraserInfo();
			}

			if (this.owner.mLongPressListener != null) {
				Log.d("SpenInView", "mLongPressListener.onLongPressed");
				this.owner.mLongPressListener.onLongPressed(e);
			}

			// Drawing flags are cleared and the haptic stroke cancelled before native sees the
			// press.
			this.owner.mIsEraserDrawing = false;
			this.owner.mIsStrokeDrawing = false;
			if (this.owner.mSpenHapticSound != null) {
				this.owner.mSpenHapticSound.cancelStroke();
			}

			SpenInView.Native_onLongPress(this.owner.nativeCanvas, e, e.getToolType(0));
		}
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// e1 may be null, so it is checked first; the method returns true only when the fling is
		// handed on.
		if (e1 != null && this.owner.getToolTypeAction(e1.getToolType(0)) == 1 && this.owner.mSmartScaleGestureDetector != null) {
			this.owner.mSmartScaleGestureDetector.onFling(e1, e2, velocityX, velocityY);
			return true;
		} else {
			return false;
		}
	}
}
