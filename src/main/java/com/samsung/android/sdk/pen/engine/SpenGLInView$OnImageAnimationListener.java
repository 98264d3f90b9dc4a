/*
 * Bridges image animation frames to native rendering. Each update sets image animation state 1,
 * passes the frame and an alpha scaled to 0–1, then redraws the screen. Finish sets state 0,
 * redraws, and notifies the owner's image animation listener.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;
import android.util.Log;

class SpenGLInView$OnImageAnimationListener implements SpenGLImageAnimation$Listener {
	final SpenGLInView owner;

	SpenGLInView$OnImageAnimationListener(SpenGLInView spenGLInView) {
		this.owner = spenGLInView;
	}

	public void onUpdate(RectF frame, float alpha) {
		if (this.owner.nativeCanvas != 0L) {
			SpenGLInView.Native_setImgAniState(this.owner.nativeCanvas, 1);
			// Alpha arrives on a 0–255 scale and native takes 0–1; e.g. 127.5 becomes 0.5.
			SpenGLInView.Native_updateImgAniParams(this.owner.nativeCanvas, frame, alpha / 255.0F);
			SpenGLInView.Native_updateScreen(this.owner.nativeCanvas);
		}

	}

	public void onFinish() {
		// Without a native canvas, finish does nothing, including the listener notification.
		if (this.owner.nativeCanvas != 0L) {
			SpenGLInView.Native_setImgAniState(this.owner.nativeCanvas, 0);
			SpenGLInView.Native_updateScreen(this.owner.nativeCanvas);
			Log.d("SpenGLInView", "onCompleleImageAnimation()");
			if (this.owner.mImageAnimationListener != null) {
				this.owner.mImageAnimationListener.onCompleleImageAnimation();
			}
		}

	}
}
