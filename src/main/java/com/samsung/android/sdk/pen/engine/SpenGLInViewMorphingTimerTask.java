package com.samsung.android.sdk.pen.engine;

import android.os.Message;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Timer task that, on each run, refreshes the morphing handler's zoom ratio and page doc. It then
 * sends the current temporary stroke list as a message object, so the handler processes it on its
 * own thread. It does nothing while no handler is set.
 */
class SpenGLInViewMorphingTimerTask extends TimerTask {
	final SpenGLInView owner;

	SpenGLInViewMorphingTimerTask(SpenGLInView spenGLInView) {
		this.owner = spenGLInView;
	}

	public void run() {
		if (this.owner.mMorphingAnimationHandler != null) {
			this.owner.mMorphingAnimationHandler.setZoomRatio(this.owner.getZoomRatio());
			this.owner.mMorphingAnimationHandler.setPageDoc(this.owner.mPageDoc);
			ArrayList objectList = this.owner.getTemporaryStroke();
			Message msg = new Message();
			msg.obj = objectList;
			this.owner.mMorphingAnimationHandler.sendMessage(msg);
		}

	}
}
