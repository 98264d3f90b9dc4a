/*
 * Listener for the beautify option view. A style click stores the style in mCurrentBeautifyStyleF
 * in view mode 12, or in mCurrentBeautifyStyle otherwise, and then resets that style's advanced
 * data and seekbars. A check change on a chinese or beautify pen gives the current plugin the
 * setting color and switches mPenNameIndex and the pen name to the beautify or chinese brush
 * plugin. It then refreshes the data, the UI, the expand image and the layout.
 */
package com.samsung.android.sdk.pen.settingui;

/**
 * Handles beautify style selection and switching between the beautify and chinese brush pens.
 */
class SpenSettingPenLayout$18 implements SpenPenBeautifyOptionView.BeautifyStyleButtonClickListener {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$18(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public void onClick(int style) {
		if(mLayout.mViewMode == 12){
			mLayout.mCurrentBeautifyStyleF = style;
		}else{
			mLayout.mCurrentBeautifyStyle = style;
		}
		mLayout.resetBeautifyAdvanceDataAndUpdateSeekBarUi(style);
	}


	@Override
	public void onCheckChange(boolean isCheckedBeautifyStyle) {

		mLayout.showBeautifySettingViews(true);

		// For any other pen only the setting views are shown; the index and the name stay as they
		// are.
		if (mLayout.isChinesePen(mLayout.mSettingInfo.name) || mLayout.isBeautifyPen(mLayout.mSettingInfo.name)) {
			mLayout.mPenPluginInfoList.get(mLayout.mPenNameIndex).getPenPluginObject()
					.setColor(mLayout.mSettingInfo.color);
			if (isCheckedBeautifyStyle) {
				mLayout.mPenNameIndex = mLayout.mPenPluginManager
						.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Beautify");
			} else {
				mLayout.mPenNameIndex = mLayout.mPenPluginManager
						.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
				// -1 marks that no mode-12 style is set, so the reset button falls back to
				// mCurrentBeautifyStyle.
				mLayout.mCurrentBeautifyStyleF = -1;
			}
			mLayout.mSettingInfo.name = mLayout.mPenPluginInfoList
					.get(mLayout.mPenNameIndex).getPenName();
			mLayout.requestLayoutDisable = false;
			mLayout.updateBeautifySettingData(true);
			mLayout.beautifyUpdateSettingUI(isCheckedBeautifyStyle);
			mLayout.drawExpendImage(mLayout.mSettingInfo.name);
            mLayout.requestLayout();
		}
	}
}
