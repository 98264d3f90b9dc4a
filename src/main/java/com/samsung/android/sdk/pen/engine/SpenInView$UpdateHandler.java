/*
 * Handler that answers every message, whatever its code, with onUpdateCanvas(null, true) on a
 * weakly held view, so messages become no-ops once the view is collected.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpenInView$UpdateHandler extends Handler {
    private final WeakReference mSpenView;

    SpenInView$UpdateHandler(SpenInView view) {
        this.mSpenView = new WeakReference(view);
    }

    @Override
    public void handleMessage(Message msg) {
        SpenInView view = (SpenInView) this.mSpenView.get();
        if (view != null) {
            view.onUpdateCanvas(null, true);
        }
    }
}
