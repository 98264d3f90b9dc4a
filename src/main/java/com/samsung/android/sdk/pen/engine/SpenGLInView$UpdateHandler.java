/*
 * Redraws the canvas on each message, ignoring its contents; the view is held weakly, so handling
 * stops once it is collected.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpenGLInView$UpdateHandler extends Handler {
	private final WeakReference mSpenView;

	SpenGLInView$UpdateHandler(SpenGLInView view) {
		mSpenView = new WeakReference<SpenGLInView>(view);
	}

	@Override
	public void handleMessage(Message msg) {
		SpenGLInView view = (SpenGLInView) mSpenView.get();
		if (view != null) {
			view.onUpdateCanvas();
		}
	}
}
