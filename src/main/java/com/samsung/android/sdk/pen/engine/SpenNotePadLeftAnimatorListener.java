/*
 * On each animation frame, sets the view's left margin to the animated integer, pins the view to
 * the parent's left edge and requests a new layout.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

class SpenNotePadLeftAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final SpenNotePad notePad;
	final RelativeLayout.LayoutParams params;
	final View view;

	SpenNotePadLeftAnimatorListener(SpenNotePad notePad,
			RelativeLayout.LayoutParams layoutParams, View view) {
		this.notePad = notePad;
		this.params = layoutParams;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		int newLeftMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue();
		int margin = newLeftMargin - this.params.leftMargin;
		// Rule 9 is RelativeLayout.ALIGN_PARENT_LEFT and -1 is TRUE, so the margin is measured
		// from the parent's left edge.
		this.params.addRule(9,  - 1);
		this.params.leftMargin = newLeftMargin;
		this.view.requestLayout();
	}
}
