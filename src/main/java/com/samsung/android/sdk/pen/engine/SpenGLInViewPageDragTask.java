package com.samsung.android.sdk.pen.engine;

import android.os.AsyncTask;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

/**
 * Background task that hands the previous and next page docs to the native canvas for a page drag.
 * It reads the canvas handle when the task runs, logs any exception instead of rethrowing it, and
 * always yields null.
 */
class SpenGLInViewPageDragTask extends AsyncTask<Void, Void, Void> {
	final SpenPageDoc prevPageDoc;
	final SpenPageDoc nextPageDoc;
	final SpenGLInView owner;

	SpenGLInViewPageDragTask(SpenGLInView spenGLInView, SpenPageDoc spenPageDocPrev, SpenPageDoc spenPageDocNext) {
		this.owner = spenGLInView;
		this.prevPageDoc = spenPageDocPrev;
		this.nextPageDoc = spenPageDocNext;
	}

	protected Void doInBackground(Void... arg0) {
		try {
			SpenGLInView.Native_setPageDocDrag(this.owner.nativeCanvas, this.prevPageDoc, this.nextPageDoc);
		} catch (Exception e) {
			Log.e("SpenGLInView", "page drag: Native_setPageDocDrag failed", e);
		}

		return null;
	}
}
