/*
 * On each animation frame, copies the animated integer into the view's top margin and requests a
 * layout, so the view moves vertically along with the animation.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

class SpenNotePadTopAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final SpenNotePad notePad;
	final RelativeLayout.LayoutParams params;
	final View view;

	SpenNotePadTopAnimatorListener(SpenNotePad notePad,
			RelativeLayout.LayoutParams layoutParams, View view) {
		this.notePad = notePad;
		this.params = layoutParams;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The animator must produce Integer values; any other value type fails this cast.
		this.params.topMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue();
		this.view.requestLayout();
	}
}
