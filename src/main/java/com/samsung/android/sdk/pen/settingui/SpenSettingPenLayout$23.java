/*
 * Background color listener that, when the change reports no single pen, removes the magic pen and
 * sets mBgTransparent. If a NullPointerException is thrown along the way, it is printed and
 * mBgTransparent stays unchanged.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;

/**
 * Removes the magic pen when the background color change reports no single pen.
 */
class SpenSettingPenLayout$23 implements SpenSettingViewPenInterface.SpenBackgroundColorChangeListener {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$23(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public void onChanged(boolean singlePen) {
		if(!singlePen){
			try{
				int index = mLayout.getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen");
				mLayout.removePen(index);
				mLayout.mBgTransparent = true;
			} catch(NullPointerException e){
				e.printStackTrace();
			}
		}
	}
}
