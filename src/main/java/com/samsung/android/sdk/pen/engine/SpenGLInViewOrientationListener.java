package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

/**
 * Pushes the default display's rotation to the native canvas on every orientation sensor change.
 * It sends that rotation rather than the sensor angle, and does nothing while no native canvas
 * exists.
 */
class SpenGLInViewOrientationListener extends OrientationEventListener {
	final SpenGLInView owner;
	SpenGLInViewOrientationListener(SpenGLInView spenGLInView, Context context) {
		super(context);
		this.owner = spenGLInView;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (this.owner.nativeCanvas != 0) {
			Display display = ((WindowManager) this.owner.mContext.getSystemService("window")).getDefaultDisplay();
			SpenGLInView.Native_setScreenOrientation(this.owner.nativeCanvas, display.getRotation());
		}
	}
}
