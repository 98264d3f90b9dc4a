/*
 * Click handler that passes the current mSettingInfo to mPresetListener.onAdded; when no listener
 * is set, the click does nothing.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Adds the current pen setting as a preset.
 */
class SpenSettingPenLayout$16 implements View.OnClickListener {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$16(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	@TargetApi(16)
	public void onClick(View v) {
		if(mLayout.mPresetListener != null)
			mLayout.mPresetListener.onAdded(mLayout.mSettingInfo);
	}
}
