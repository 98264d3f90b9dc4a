/*
 * On a click, passes the state stored at this button's fixed index in the pad's buttonState array
 * to setButtonState, with false as the second argument.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.View;

class SpenNotePadButtonClickListener implements View.OnClickListener {

	final SpenNotePad notePad;
	final int buttonIndex;

	SpenNotePadButtonClickListener(SpenNotePad notePad, int buttonIndex) {
		this.notePad = notePad;
		this.buttonIndex = buttonIndex;
	}

	@Override
	public void onClick(View v) {
		notePad.setButtonState(notePad.buttonState[this.buttonIndex], false);
	}

}
