package com.samsung.android.sdk.pen.engine;

/**
 * Re-enables touch on the owner's control when run, doing nothing if no control is open at that
 * moment.
 */
class SpenGLInViewTouchEnableRunnable implements Runnable {
	final SpenGLInView owner;

	SpenGLInViewTouchEnableRunnable(SpenGLInView spenGLInView) {
		this.owner = spenGLInView;
	}

	public void run() {
		if (this.owner.mControl != null) {
			this.owner.mControl.setTouchEnabled(true);
		}
	}
}
