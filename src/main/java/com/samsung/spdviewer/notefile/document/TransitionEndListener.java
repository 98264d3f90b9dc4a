/*
 * Clears the editor's transitioning flag when the pen view's page effect finishes, ending the
 * state that turnPage starts.
 */
package com.samsung.spdviewer.notefile.document;

import com.samsung.android.sdk.pen.engine.SpenPageEffectListener;

class TransitionEndListener implements SpenPageEffectListener {

	final PageEditor owner;

	TransitionEndListener(PageEditor pageEditor) {
		this.owner = pageEditor;
	}

	@Override
	public void onFinish() {
		this.owner.transitioning = false;
	}
}
