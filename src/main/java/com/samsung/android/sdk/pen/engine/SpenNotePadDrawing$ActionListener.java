package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;

/**
 * The interface that updates pen strokes of the SpenNotePadDrawing.
 * @see com.samsung.android.sdk.pen.engine.SpenNotePadDrawing#setActionListener(SpenNotePadDrawing$ActionListener)
 */
public interface SpenNotePadDrawing$ActionListener {
	/**
	 * Updates a stroke on the screen. This is called when a touch event occurs.
	 * @param event The motion event
	 */
	public abstract void onUpdate(MotionEvent event);
}
