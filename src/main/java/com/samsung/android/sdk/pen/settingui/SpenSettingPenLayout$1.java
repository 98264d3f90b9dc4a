package com.samsung.android.sdk.pen.settingui;

/**
 * Reapplies the stored alpha to the alpha seekbar when the magic pen is selected.
 */
class SpenSettingPenLayout$1 implements Runnable {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$1(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public void run() {
		try{
			// The null checks cover the seekbar and setting info only; a null pen name reaching
			// equals is caught below and only logged.
			if(mLayout.mPenAlphaSeekbarView != null && mLayout.mSettingInfo != null){
				if(mLayout.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen"))
					mLayout.mPenAlphaSeekbarView.setAlpha(mLayout.mPenAlpha);
			}
		} catch(NullPointerException e){
			e.printStackTrace();
		}
	}
}
