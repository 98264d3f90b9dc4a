/*
 * Runnable that requests a new layout pass for the pen setting layout when it runs.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$24 implements Runnable {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$24(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public void run() {
		mLayout.requestLayout();
	}
}
