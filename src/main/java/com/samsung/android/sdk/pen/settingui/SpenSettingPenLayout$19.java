package com.samsung.android.sdk.pen.settingui;

import android.view.View;

/**
 * Resets the beautify advanced data of the current style.
 */
class SpenSettingPenLayout$19 implements View.OnClickListener {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$19(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public void onClick(View v) {
		// When a mode 12 style is set that style is reset, else the normal style.
		if(mLayout.mCurrentBeautifyStyleF != -1){
			mLayout.resetBeautifyAdvanceDataAndUpdateSeekBarUi(mLayout.mCurrentBeautifyStyleF);
		}else{
			mLayout.resetBeautifyAdvanceDataAndUpdateSeekBarUi(mLayout.mCurrentBeautifyStyle);
		}
	}
}
