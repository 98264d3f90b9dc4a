/*
 * Relocates the note pad after an auto-move. It lets the host resize while the box start is
 * expressed relative to the canvas, then rechecks and lays out the box and the pad, rebuilds the
 * drawing view's bitmap and rect, and tells the host the canvas moved. Nothing runs unless mEnable
 * is set.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;

class SpenNotePadAutoMoveRunnable implements Runnable {

	final SpenNotePad notePad;

	SpenNotePadAutoMoveRunnable(SpenNotePad notePad) {
		this.notePad = notePad;
	}

	@Override
	public void run() {
		if (notePad.mEnable) {
			if (!(notePad.mActionListener == null || notePad.mCanvasRect == null)) {
				// Converts the box start from screen-relative to canvas-relative for onSizeChanged
				// and converts it back afterwards. For example, start 50, screen start 10 and
				// canvas left 30 give 30 during the callback and 50 again after it.
				notePad.mBoxStartX = (notePad.mBoxStartX + notePad.mScreenStartX) - notePad.mCanvasRect.left;
				notePad.mBoxStartY = (notePad.mBoxStartY + notePad.mScreenStartY) - notePad.mCanvasRect.top;
				notePad.mActionListener.onSizeChanged();
				notePad.mBoxStartX = (notePad.mBoxStartX + notePad.mCanvasRect.left) - notePad.mScreenStartX;
				notePad.mBoxStartY = (notePad.mBoxStartY + notePad.mCanvasRect.top) - notePad.mScreenStartY;
			}
			notePad.checkBox();
			notePad.updateBox(false, 0.0f);
			notePad.updateLayout();
			if (notePad.mDrawing != null) {
				// The drawing view sits below the button strip, so it is shifted down by the
				// strip's height.
				notePad.mDrawing.offset(0.0f, notePad.BUTTON_HEIGHT * notePad.mOnePT);
				RectF rectF = new RectF(notePad.mAutoMovingRect);
				// mAutoMovingRect is moved into pad-local coordinates before the drawing view gets
				// it.
				rectF.offset(-notePad.mPadRect.left, -notePad.mPadRect.top);
				notePad.mDrawing.updateRect(rectF);
				notePad.mDrawing.createBitmap((int) notePad.mPadRect.width(), (int) (notePad.mPadRect.height() - (notePad.BUTTON_HEIGHT * notePad.mOnePT)));
				notePad.mDrawing.setBoxHeight(notePad.mBoxHeight);
			}
			notePad.updatePad();
			if (notePad.mActionListener != null) {
				notePad.mActionListener.onMoveCanvas(0.0f);
			}
		}
	}

}
