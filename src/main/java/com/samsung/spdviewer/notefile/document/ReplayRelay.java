/*
 * Forwards pen-view replay progress to the editor's playbackListener, read at each callback.
 * Completion is reported through begin().
 */
package com.samsung.spdviewer.notefile.document;

import com.samsung.android.sdk.pen.engine.SpenReplayListener;

class ReplayRelay implements SpenReplayListener {

	final PageEditor owner;

	ReplayRelay(PageEditor pageEditor) {
		this.owner = pageEditor;
	}

	@Override
	public void onProgressChanged(int progress, int maxProgress) {
		this.owner.playbackListener.update(progress, maxProgress);
	}

	@Override
	public void onCompleted() {
		this.owner.playbackListener.begin();
	}
}
