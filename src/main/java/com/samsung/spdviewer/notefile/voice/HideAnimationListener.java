package com.samsung.spdviewer.notefile.voice;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the voice memo panel once its hide animation has run, so the fragment no longer counts
 * as shown.
 */
class HideAnimationListener implements Animation.AnimationListener
{
	final VoiceMemoFragment fragment;

	HideAnimationListener(VoiceMemoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// INVISIBLE, not GONE, so the panel keeps its place in the layout.
		fragment.rootView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
