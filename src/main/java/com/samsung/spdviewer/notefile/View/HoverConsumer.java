/*
 * Consumes every hover event on the view it is set on by returning true.
 */
package com.samsung.spdviewer.notefile.View;

import android.view.MotionEvent;
import android.view.View;

class HoverConsumer implements View.OnHoverListener {

	final PreviewController owner;

	HoverConsumer(PreviewController controller) {
		this.owner = controller;
	}

	@Override
	public boolean onHover(View v, MotionEvent event) {
		return true;
	}
}
