/*
 * Hover listener that returns true for every hover event, so the view it is attached to consumes
 * all hover input.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes all hover events.
 */
class SpenSettingPenLayout$13 implements View.OnHoverListener {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$13(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public boolean onHover(View v, MotionEvent event) {
		return true;
	}
}
