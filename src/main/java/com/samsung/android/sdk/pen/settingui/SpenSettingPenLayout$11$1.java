/*
 * Animation-end listener for the fade-out started by the close click handler; it finishes closing
 * the pen setting layout. If the color picker is still visible, it restores the stored canvas
 * tool-type actions, commits the picker color and then hides the picker. It then closes the
 * current plugin's advanced setting, notifies the favorite-pen close listener for the cancel
 * button only, and makes the layout GONE.
 */
package com.samsung.android.sdk.pen.settingui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

/**
 * Closes the pen setting layout once its fade-out animation has finished.
 */
class SpenSettingPenLayout$11$1 extends AnimatorListenerAdapter {
	final SpenSettingPenLayout$11 mParent;
	final View mView;

	SpenSettingPenLayout$11$1(SpenSettingPenLayout$11 parent, View view) {
		super();
		mParent = parent;
		mView = view;
	}

	@Override
	public void onAnimationEnd(Animator animation){
		if(mParent.mLayout.mColorPickerSetting.getColorPickerSettingVisible() == View.VISIBLE){
			if(mParent.mLayout.mSettingViewInterface != null){
				mParent.mLayout.mSettingViewInterface.setToolTypeAction(2, mParent.mLayout.mPreCanvasPenAction);
				mParent.mLayout.mSettingViewInterface.setToolTypeAction(1, mParent.mLayout.mPreCanvasFingerAction);
				mParent.mLayout.mSettingViewInterface.setToolTypeAction(3, mParent.mLayout.mPreCanvasMouseAction);
			}

			// A picker color of 0 counts as no choice, so the pen keeps its color. In favorite-pen
			// mode the picker color is never committed here. Otherwise the color goes to the
			// preview, mSettingInfo, the pen interface's info and the palette.
			if ((mParent.mLayout.mColorPickerSetting.getColorPickerCurrentColor() != 0) && !mParent.mLayout.isFavoritePenMode){
				mParent.mLayout.mPenPreview.setStrokeColor(mParent.mLayout.mColorPickerSetting.getColorPickerCurrentColor());
				mParent.mLayout.mPenPreview.invalidate();

				mParent.mLayout.mSettingInfo.color = mParent.mLayout.mColorPickerSetting.getColorPickerCurrentColor();
				if(mParent.mLayout.mSettingViewPenInterface != null){
					SpenSettingPenInfo info = mParent.mLayout.mSettingViewPenInterface.getPenSettingInfo();
					if(info != null){
						info.color = mParent.mLayout.mColorPickerSetting.getColorPickerCurrentColor();
						mParent.mLayout.mSettingViewPenInterface.setPenSettingInfo(info);
					}
				}
				mParent.mLayout.mColorPaletteView.setColor(mParent.mLayout.mColorPickerSetting.getColorPickerCurrentColor());
			}

			mParent.mLayout.isColorPickerTool = false;
			mParent.mLayout.mColorPickerSetting.hide();
			if (mParent.mLayout.mSpuitVisibilityListener != null) {
				mParent.mLayout.mSpuitVisibilityListener.onVisibilityChanged(View.GONE);
			}
		}

		// mPenNameIndex must be a valid index into mPenPluginInfoList, or get throws. The advanced
		// setting is hidden only when the plugin object exists and reports attribute 4.
		if(mParent.mLayout.mPenPluginInfoList.get(mParent.mLayout.mPenNameIndex).getPenPluginObject() != null){
			if(mParent.mLayout.mPenPluginInfoList.get(mParent.mLayout.mPenNameIndex).getPenPluginObject().getPenAttribute(4)){
				mParent.mLayout.mPenPluginInfoList.get(mParent.mLayout.mPenNameIndex).getPenPluginObject().hideAdvancedSetting();
				mParent.mLayout.mAdvancedSettingShow = false;
			}
		}

		// mView is the clicked view passed through from the click handler. Only the cancel button
		// fires onClosed; any other view just hides the layout.
		if(mView.equals(mParent.mLayout.mCancelButton)){
			if(mParent.mLayout.mFavoritePenSettingClosedListener != null)
				mParent.mLayout.mFavoritePenSettingClosedListener.onClosed();
		}
		mParent.mLayout.setVisibility(View.GONE);
	}
}
