/*
 * Runnable that, when run, calls requestLayout on the this$0 field of its SpenSettingPenLayout$25
 * parent.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$25$1 implements Runnable {
	final SpenSettingPenLayout$25 mParent;

	SpenSettingPenLayout$25$1(SpenSettingPenLayout$25 parent) {
		mParent = parent;
	}

	@Override
	public void run() {
		mParent.this$0.requestLayout();
	}
}
