package com.samsung.android.sdk.pen.engine;

import android.util.Log;

/**
 * Runs when a page turn animation ends. It notifies the page effect listener, stops the native
 * animation, updates the note pad, then redraws the screen in that order. If the native canvas is
 * already gone, it only logs a warning.
 */
class SpenGLInViewPageTurnFinishRunnable implements Runnable {
	final SpenGLInView owner;

	SpenGLInViewPageTurnFinishRunnable(SpenGLInView spenGLInView) {
		this.owner = spenGLInView;
	}

	public void run() {
		if (this.owner.nativeCanvas == 0) {
			Log.w("SpenGLInView", "in animation mUpdateHandler.post() nativeCanvas == 0");
		} else {
			if (this.owner.mPageEffectListener != null) {
				this.owner.mPageEffectListener.onFinish();
			}

			SpenGLInView.Native_onPageAnimationStop(this.owner.nativeCanvas);
			this.owner.updateNotepad();
			SpenGLInView.Native_updateScreen(this.owner.nativeCanvas);
			Log.i("SpenGLInView", "animation onFinish page turn call");
		}
	}
}
