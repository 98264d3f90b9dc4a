package com.samsung.android.sdk.pen.engine;

import java.util.ArrayList;

class SpenGLInView$OnMorphingAnimation implements SpenMorphingAnimationHandler.Listener {
	/**
	 * Overlay alpha falls by 50 per update to a floor of 50: 200, 150, 100, 50, 50.
	 */
	private int mAlpha = 200;
	final SpenGLInView owner;

	SpenGLInView$OnMorphingAnimation(SpenGLInView spenGLInView) {
		this.owner = spenGLInView;
	}

	public void onUpdate(ArrayList strokeList, ArrayList morphStrokeList) {
		this.owner.drawTemporaryObject(strokeList, morphStrokeList, this.mAlpha);
		this.mAlpha -= 50;
		if (this.mAlpha < 50) {
			this.mAlpha = 50;
		}

	}

	/**
	 * Redraws, drops the temporary stroke and cancels the stroke, then restores alpha to 200 for
	 * the next animation.
	 */
	public void onFinish() {
		this.owner.update();
		this.owner.stopTemporaryStroke();
		this.owner.cancelStroke();
		this.mAlpha = 200;
	}
}
