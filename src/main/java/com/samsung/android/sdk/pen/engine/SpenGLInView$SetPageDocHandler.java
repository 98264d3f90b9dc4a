/*
 * On each message, whatever its contents, redraws the canvas and then the note pad. The view is
 * held through a WeakReference, so messages handled after it is collected do nothing.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class SpenGLInView$SetPageDocHandler extends Handler {
	private final WeakReference mSpenView;

	SpenGLInView$SetPageDocHandler(SpenGLInView view) {
		mSpenView = new WeakReference<SpenGLInView>(view);
	}

	@Override
	public void handleMessage(Message msg) {
		SpenGLInView view = (SpenGLInView) mSpenView.get();
		if (view != null) {
			Log.d("SpenGLInView", "SetPageDocHandler");
			view.onUpdateCanvas();
			view.updateNotepad();
		}
	}
}
