/*
 * Control listener for the pen view that takes no action. Each boolean callback returns false, and
 * the object, rotation and rect change callbacks have empty bodies.
 */
package com.samsung.spdviewer.notefile.document;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenControlListener;

import java.util.ArrayList;

class ControlRelay implements SpenControlListener {

	final PageEditor owner;

	ControlRelay(PageEditor pageEditor) {
		this.owner = pageEditor;
	}

	/**
	 * Returns false whatever objects, rects or menu items the control opens with.
	 */
	@Override
	public boolean onCreated(ArrayList objectList, ArrayList rectList,
			ArrayList menuList, ArrayList styleList, int type, PointF point) {
		return false;
	}

	@Override
	public boolean onClosed(ArrayList objectList) {
		return false;
	}

	@Override
	public void onObjectChanged(ArrayList objectList) {
	}

	@Override
	public void onRotationChanged(float angle, SpenObjectBase object) {
	}

	@Override
	public void onRectChanged(RectF rect, SpenObjectBase object) {
	}

	@Override
	public boolean onMenuSelected(ArrayList objectList, int itemId) {
		return false;
	}
}
