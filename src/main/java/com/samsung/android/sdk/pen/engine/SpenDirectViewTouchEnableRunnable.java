/*
 * When run, re-enables touch on the view's open control; it does nothing if no control is open.
 */
package com.samsung.android.sdk.pen.engine;

class SpenDirectViewTouchEnableRunnable implements Runnable {
    final SpenDirectView directView;

    SpenDirectViewTouchEnableRunnable(SpenDirectView spenDirectView) {
        this.directView = spenDirectView;
    }

    public void run() {
        if (this.directView.mControl != null) {
            this.directView.mControl.setTouchEnabled(true);
        }
    }
}
