/*
 * Runnable that, when run, sends one object's visibility change to the native canvas, so the
 * change can be posted and applied later. The document and object can be replaced before it runs,
 * but the visibility flag is fixed at construction.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

class SpenGLInView$UpdateRunnable implements Runnable {
	final SpenGLInView spenView;

	private SpenPageDoc doc;
	private SpenObjectBase obj;
	private final boolean isVisible;

	SpenGLInView$UpdateRunnable(SpenGLInView view, SpenPageDoc doc, SpenObjectBase obj, boolean isVisible) {
		this.spenView = view;
		this.doc = doc;
		this.obj = obj;
		this.isVisible = isVisible;
	}

	public void setPageDoc(SpenPageDoc doc) {
		this.doc = doc;
	}

	public void setObject(SpenObjectBase obj) {
		this.obj = obj;
	}

	@Override
	public void run() {
		// Acts only with a live native handle, a valid document and an object; otherwise it just
		// logs. Visible passes true for both native flags, hidden passes false for both.
		if (spenView.nativeCanvas != 0 && doc != null && doc.isValid() && obj != null) {
			Log.d("SpenGLInView", "onVisibleUpdated : UpdateRunnable.. isVisible = " + (isVisible ? "true" : "false") );
			if(isVisible) {
				SpenGLInView.Native_inVisibleUpdate(spenView.nativeCanvas, obj.getRuntimeHandle(), true, true);
			} else {
				SpenGLInView.Native_inVisibleUpdate(spenView.nativeCanvas, obj.getRuntimeHandle(), false, false);
			}
		} else {
			Log.d("SpenGLInView", "onVisibleUpdated : UpdateRunnable.. invalid state");
		}
	}
}
