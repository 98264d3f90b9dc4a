/*
 * Passes pen-view touches to the editor's touchListener, read at each event, and reports false
 * when none is set.
 */
package com.samsung.spdviewer.notefile.document;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenTouchListener;

class TouchRelay implements SpenTouchListener {

	final PageEditor owner;

	TouchRelay(PageEditor pageEditor) {
		this.owner = pageEditor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.owner.touchListener != null && this.owner.touchListener.onTouch(v, event);
	}
}
