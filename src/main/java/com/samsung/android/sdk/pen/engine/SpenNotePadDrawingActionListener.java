/*
 * Receives updates from the pad's drawing view and either refreshes the pad for the special pens
 * or forwards the event to the host in absolute coordinates. On touch down it cancels any pending
 * box move. On lift past the auto-moving rect's edge, it schedules a move through the move handler
 * after 600 ms.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;

class SpenNotePadDrawingActionListener implements SpenNotePadDrawing$ActionListener {

	final SpenNotePad notePad;

	SpenNotePadDrawingActionListener(SpenNotePad notePad) {
		this.notePad = notePad;
	}

	@Override
	public void onUpdate(MotionEvent event) {
		// When the beautify, magic or marker pen flag is set, the pad is updated, all three flags
		// are cleared and the event is not forwarded.
		if (notePad.mDrawing.getBeautifyPen() || notePad.mDrawing.getMagicPen() || notePad.mDrawing.getMarkerPen()) {
			notePad.updatePad();
			notePad.mDrawing.setBeautifyPen(false);
			notePad.mDrawing.setMagicPen(false);
			notePad.mDrawing.setMarkerPen(false);
			return;
		}
		// The converted copy goes to the host and is then recycled; inputX is read from the
		// original pad-local event.
		MotionEvent event2 = notePad.absoluteCoordinate(event, false);
		float inputX = event.getX();
		notePad.mActionListener.onUpdate(event2);
		event2.recycle();
		switch (event.getAction()) {
		// ACTION_DOWN removes any pending move message, so starting a new stroke cancels the move.
		case 0:
			notePad.mMoveHandler.setMovingEnabled(false, 0.0f);
			notePad.mMoveHandler.removeMessages(1);
			return;
		case 1:
			if (notePad.isArabic) {
				// ACTION_UP enables moving when the lift point passes the auto-moving rect's edge
				// in pad coordinates: left of its right edge for right-to-left, right of its left
				// edge otherwise.
				if (((float) notePad.mAutoMovingRect.right) - ((float) notePad.mPadRect.left) > inputX) {
					notePad.mMoveHandler.setMovingEnabled(true, inputX);
				}
			} else if (((float) notePad.mAutoMovingRect.left) - ((float) notePad.mPadRect.left) < inputX) {
				notePad.mMoveHandler.setMovingEnabled(true, inputX);
			}
			if (notePad.mMoveHandler.isMovingEnabled()) {
				notePad.mMoveHandler.sendEmptyMessageDelayed(1, 600);
				return;
			}
			return;
		default:
			return;
		}
	}

}
