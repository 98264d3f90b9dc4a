/*
 * Seekbar listener for the beautify advanced seekbars. Progress changes go to the plugin, onUpdate
 * refreshes the beautify data, and start and stop of tracking are ignored.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

/**
 * Passes beautify advanced seekbar changes to the pen plugin.
 */
class SpenSettingPenLayout$22 implements SPenSeekBarView.SPenSeekBarChangeListner {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$22(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int max,
			boolean fromUser, int thickInnerSize) {
		// thickInnerSize is forwarded together with the bar's max, so the plugin receives the
		// value along with its range.
		mLayout.setBeautifyAdvancedDataToPlugin(thickInnerSize, max);
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar, int max) {
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar, int max) {
	}


	@Override
	public void onUpdate(boolean enable, int color) {
		mLayout.updateBeautifySettingData(enable);
	}

}
