package com.samsung.android.sdk.pen.settingui;

/**
 * Reapplies the stored alpha to the alpha seekbar when the magic pen is selected, once the
 * alpha seekbar is let go.
 */
class SpenSettingPenLayout$6$1 implements Runnable {
	final SpenSettingPenLayout$6 mParent;

	SpenSettingPenLayout$6$1(SpenSettingPenLayout$6 parent) {
		mParent = parent;
	}

	@Override
	public void run() {
		// this$0 is the SpenSettingPenLayout that owns the enclosing listener.
		SpenSettingPenLayout layout = mParent.this$0;
		// Only the magic pen, matched by its full class name, gets the stored alpha back; a
		// missing seekbar or setting skips it.
		if (layout.mPenAlphaSeekbarView != null && layout.mSettingInfo != null
				&& "com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(layout.mSettingInfo.name)) {
			layout.mPenAlphaSeekbarView.setAlpha(layout.mPenAlpha);
		}
	}
}
