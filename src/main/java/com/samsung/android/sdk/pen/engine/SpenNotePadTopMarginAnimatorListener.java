/*
 * Copies each animated integer into the top margin of the held layout params and requests a layout
 * of the view, moving it vertically frame by frame.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

class SpenNotePadTopMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final SpenNotePad notePad;
	final RelativeLayout.LayoutParams params;
	final View view;

	SpenNotePadTopMarginAnimatorListener(SpenNotePad notePad,
			RelativeLayout.LayoutParams layoutParams, View view) {
		this.notePad = notePad;
		this.params = layoutParams;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The animator must produce Integer values, and requestLayout is needed for the new margin
		// to apply.
		this.params.topMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue();
		this.view.requestLayout();
	}
}
