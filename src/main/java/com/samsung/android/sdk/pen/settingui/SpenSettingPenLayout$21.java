package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Moves the selection from the previous pen type view to the new one after the animation.
 */
class SpenSettingPenLayout$21 implements Animation.AnimationListener {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$21(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Selection only moves when both indices are valid and differ, so an index of -1 leaves
		// the selection as it is.
		if (mLayout.mAnimIndex >= 0 && mLayout.mPrevAnimIndex >= 0
				&& mLayout.mAnimIndex != mLayout.mPrevAnimIndex) {
			mLayout.mPenTypeView.get(mLayout.mAnimIndex).setSelected(true);
			mLayout.mPenTypeView.get(mLayout.mPrevAnimIndex).setSelected(false);
		}
	}
}
