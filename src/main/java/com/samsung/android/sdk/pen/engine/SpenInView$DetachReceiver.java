/*
 * Passes a broadcast's penInsert extra, false when absent, to the owner's pen detachment listener.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SpenInView$DetachReceiver extends BroadcastReceiver {
	final SpenInView owner;

	SpenInView$DetachReceiver(SpenInView spenGLInView) {
		this.owner = spenGLInView;
	}

	/**
	 * With no detachment listener set, the broadcast is only logged.
	 */
	public void onReceive(Context context, Intent intent) {
		boolean penInsert = intent.getBooleanExtra("penInsert", false);
		Log.d("SpenInView", "intent=" + intent.getAction() + " penInsert=" + penInsert);
		if (this.owner.mPenDetachmentListener != null) {
			this.owner.mPenDetachmentListener.onPenDetached(penInsert);
		}

	}
}
