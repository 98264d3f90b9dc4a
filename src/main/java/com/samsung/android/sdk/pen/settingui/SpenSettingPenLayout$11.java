/*
 * Click handler that fades mTotalLayout to alpha 0 over 150 ms; the end listener receives the
 * clicked view and closes the layout.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

/**
 * Fades the pen setting layout out before closing it.
 */
class SpenSettingPenLayout$11 implements View.OnClickListener {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$11(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public void onClick(final View v) {
		// A NullPointerException here is printed, and the layout stays open.
		try {
			mLayout.mTotalLayout.animate().alpha(0f)
			.setDuration(150)
			.setListener(new SpenSettingPenLayout$11$1(this, v));
		} catch(NullPointerException e){
			e.printStackTrace();
		}
	}
}
