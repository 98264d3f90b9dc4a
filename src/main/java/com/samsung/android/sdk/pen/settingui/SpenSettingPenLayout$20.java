/*
 * Runnable that sets mNeedRotateWhenSetPosition to true when it runs and changes nothing else.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$20 implements Runnable {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$20(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public void run() {
		mLayout.mNeedRotateWhenSetPosition = true;
	}
}
