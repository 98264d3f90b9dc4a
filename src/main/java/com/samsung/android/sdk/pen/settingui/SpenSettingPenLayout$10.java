/*
 * Click handler that closes the color picker and returns to the pen setting layout. Outside
 * favorite-pen mode it copies the color from the pen interface into the setting info and the
 * preview. In favorite-pen mode it instead zeroes the parent's margins and repositions the layout.
 * In both cases it then pushes the setting color to the size, beautify and alpha seekbars and the
 * palette, restores the stored canvas tool-type actions, hides the picker and shows the layout.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

/**
 * Leaves the color picker and shows the pen setting layout again.
 */
class SpenSettingPenLayout$10 implements View.OnClickListener {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$10(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public void onClick(View v) {
		if (!mLayout.isFavoritePenMode) {
			if(mLayout.mSettingViewPenInterface != null){
				SpenSettingPenInfo info = mLayout.mSettingViewPenInterface.getPenSettingInfo();
				if(info != null){
					mLayout.mSettingInfo.color = info.color;
					mLayout.mPenPreview.setStrokeColor(info.color);
					mLayout.mPenPreview.invalidate();

					mLayout.mSettingViewPenInterface.setPenSettingInfo(info);
				}
			}
		} else {
			// The parent's margins are reset to 0 before setFavoritePenPosition runs, so
			// positioning starts from the parent's origin. The cast needs the grandparent to use
			// margin layout params, or it throws ClassCastException.
			mLayout.mParentParams = ((ViewGroup.MarginLayoutParams)((ViewGroup)mLayout.getParent()).getLayoutParams());
			mLayout.mParentParams.leftMargin = 0;
			mLayout.mParentParams.topMargin = 0;
			((ViewGroup)mLayout.getParent()).setLayoutParams(mLayout.mParentParams);
			mLayout.setFavoritePenPosition();
		}

		// This runs in both branches, so in favorite-pen mode the seekbars take mSettingInfo.color
		// as it already was.
		mLayout.mPenSizeSeekbarView.setColor(mLayout.mSettingInfo.color);
		mLayout.setBeautifyAdvanceSeekbarColor(mLayout.mSettingInfo.color);
		mLayout.mPenAlphaSeekbarView.setColor(mLayout.mSettingInfo.color);

		mLayout.mColorPaletteView.setColor(mLayout.mSettingInfo.color);
		mLayout.mColorPaletteView.invalidate();

		// The three stored mPreCanvas*Action values are written back for tool types 2, 1 and 3.
		if(mLayout.mSettingViewInterface != null){
			mLayout.mSettingViewInterface.setToolTypeAction(2, mLayout.mPreCanvasPenAction);
			mLayout.mSettingViewInterface.setToolTypeAction(1, mLayout.mPreCanvasFingerAction);
			mLayout.mSettingViewInterface.setToolTypeAction(3, mLayout.mPreCanvasMouseAction);
		}

		mLayout.isColorPickerTool = false;
		mLayout.mColorPickerSetting.hide();
		
		// The listener is told GONE so that it sees the picker being hidden.
		if (mLayout.mSpuitVisibilityListener != null) {
			mLayout.mSpuitVisibilityListener.onVisibilityChanged(View.GONE);
		}
		mLayout.setVisibility(View.VISIBLE);
	}
}
