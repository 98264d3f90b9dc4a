/*
 * Click handler that toggles the advanced setting of the pen plugin at mPenNameIndex; it does
 * nothing when that plugin has no plugin object.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Toggles the advanced setting of the current pen plugin.
 */
class SpenSettingPenLayout$15 implements View.OnClickListener {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$15(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public void onClick(View v) {
		if(mLayout.mPenPluginInfoList.get(mLayout.mPenNameIndex).getPenPluginObject() != null){
			// mAdvancedSettingShow tracks whether the panel is open. Showing attaches the panel to
			// this layout's parent with mAdvancedSettingListener, and the flag flips after either
			// call.
			if(mLayout.mAdvancedSettingShow)
				mLayout.mPenPluginInfoList.get(mLayout.mPenNameIndex).getPenPluginObject().hideAdvancedSetting();
			else
				mLayout.mPenPluginInfoList.get(mLayout.mPenNameIndex).getPenPluginObject().showAdvancedSetting(mLayout.mPenContext, mLayout.mAdvancedSettingListener, (ViewGroup) mLayout.getParent());
			mLayout.mAdvancedSettingShow = !mLayout.mAdvancedSettingShow;
		}
	}
}
