/*
 * When a box animation ends, resets the box view through initLayout to zero offset, zero delta and
 * a full-screen layout; a null box view is skipped, and the other animator callbacks do nothing.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.Animator;

class SpenNotePadBoxAnimatorListener implements Animator.AnimatorListener {

	final SpenNotePad notePad;

	SpenNotePadBoxAnimatorListener(SpenNotePad notePad) {
		this.notePad = notePad;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (notePad.mBoxView != null) {
			notePad.mBoxView.initLayout();
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}
