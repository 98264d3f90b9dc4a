/*
 * Stops the note pad on a click unless the last recorded event was ACTION_MOVE (action 2); a null
 * preEvent also lets the stop go ahead.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.View;

class SpenNotePadStopClickListener implements View.OnClickListener {

	final SpenNotePad notePad;

	SpenNotePadStopClickListener(SpenNotePad notePad) {
		this.notePad = notePad;
	}

	@Override
	public void onClick(View v) {
		if (notePad.preEvent == null || notePad.preEvent.getAction() != 2) {
			notePad.stop();
		}
	}

}
