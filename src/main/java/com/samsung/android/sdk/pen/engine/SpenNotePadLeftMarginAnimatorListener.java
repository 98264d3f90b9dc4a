/*
 * On each animation frame, sets the view's left margin to the animated integer and requests a
 * layout, leaving the layout rules unchanged.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

class SpenNotePadLeftMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final SpenNotePad notePad;
	final RelativeLayout.LayoutParams params;
	final View view;

	SpenNotePadLeftMarginAnimatorListener(SpenNotePad notePad,
			RelativeLayout.LayoutParams layoutParams, View view) {
		this.notePad = notePad;
		this.params = layoutParams;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		int newLeftMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue();
		int margin = newLeftMargin - this.params.leftMargin;
		this.params.leftMargin = newLeftMargin;
		// requestLayout makes the next layout pass apply the new margin.
		this.view.requestLayout();
	}
}
