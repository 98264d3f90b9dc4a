/*
 * When the pad's auto-move animation ends, resizes the drawing view to the pad size minus the
 * button strip, refreshes the pad, rebuilds the pad layer and buffers, and redraws. This work runs
 * only while isPadAutoMoving is set and a drawing view exists, and it clears the flag afterwards;
 * the start, cancel and repeat callbacks do nothing.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.Animator;
import android.widget.RelativeLayout;

class SpenNotePadAutoMoveAnimatorListener implements Animator.AnimatorListener {

	final SpenNotePad notePad;

	SpenNotePadAutoMoveAnimatorListener(SpenNotePad notePad) {
		this.notePad = notePad;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (notePad.isPadAutoMoving && notePad.mDrawing != null) {
			// The layout params are the pad size minus the button strip; for example a 100 x 80 pad
			// with a 20 px button strip gives 100 x 60.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					(int) notePad.mPadRect.width(),
							(int) (notePad.mPadRect.height() - (notePad.BUTTON_HEIGHT * notePad.mOnePT)));
			layoutParams.leftMargin = 0;
			layoutParams.topMargin = 0;
			notePad.mDrawing.setLayoutParams(layoutParams);
			notePad.refresh();
			notePad.mDrawing.updatePadLayer((int) notePad.mPadRect.width(), (int) (notePad.mPadRect.height() - (notePad.BUTTON_HEIGHT * notePad.mOnePT)));
			// When updateFrameAndPadBuffers(false) returns false, only the frame buffer is
			// rebuilt.
			if (!notePad.updateFrameAndPadBuffers(false)) {
				notePad.updateFrameBuffer();
			}
			notePad.mDrawing.invalidate();
			// Clearing the flag makes any later end callback skip the rebuild.
			notePad.isPadAutoMoving = false;
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}
