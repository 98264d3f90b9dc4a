package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.util.Log;

/**
 * Redraws the view on each frame of an image fade-in, draws the page under it, and tells the
 * listener at its end.
 */
class SpenInView$OnImageAnimationListener implements SpenImageAnimation$Listener {
	final SpenInView owner;

	SpenInView$OnImageAnimationListener(SpenInView spenInView) {
		this.owner = spenInView;
	}

	/**
	 * Each frame redraws without asking for the screen frame buffer to be composed again.
	 */
	public void onUpdate() {
		this.owner.onUpdateCanvas(null, false);
	}

	public void onUpdateCanvasLayer(Canvas canvas) {
		this.owner.updateCanvasLayer(canvas, null, false);
	}

	/**
	 * The last frame asks for the frame buffer to be composed again, so the image drawn into the
	 * layer stays visible once the fade ends. Nothing happens if the view is already closed.
	 */
	public void onFinish() {
		if (this.owner.nativeCanvas != 0L) {
			this.owner.onUpdateCanvas(null, true);
			Log.d("SpenInView", "onCompleleImageAnimation()");
			if (this.owner.mImageAnimationListener != null) {
				this.owner.mImageAnimationListener.onCompleleImageAnimation();
			}
		}
	}
}
