/*
 * Hands pen-view flick directions to the editor's flickHandler. It reports false when no handler
 * is set, and reads the field at each flick, so the handler can be swapped at any time.
 */
package com.samsung.spdviewer.notefile.document;

import com.samsung.android.sdk.pen.engine.SpenFlickListener;

class FlickRelay implements SpenFlickListener {

	final PageEditor owner;

	FlickRelay(PageEditor pageEditor) {
		this.owner = pageEditor;
	}

	@Override
	public boolean onFlick(int direction) {
		return this.owner.flickHandler != null && this.owner.flickHandler.accept(direction);
	}
}
