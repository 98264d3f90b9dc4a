package com.samsung.android.sdk.pen.engine;

import android.view.KeyEvent;
import android.view.View;

/**
 * When the view gains focus while a control is open, this sends the control a key-down for key
 * code 22 (DPAD_RIGHT in KeyEvent); losing focus does nothing.
 */
class SpenGLInViewFocusListener implements View.OnFocusChangeListener {
	final SpenGLInView owner;
	SpenGLInViewFocusListener(SpenGLInView spenGLInView) {
		this.owner = spenGLInView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && this.owner.mControl != null) {
			KeyEvent keyEvent = new KeyEvent(0, 22);
			this.owner.mControl.onKeyDown(22, keyEvent);
		}
	}
}
