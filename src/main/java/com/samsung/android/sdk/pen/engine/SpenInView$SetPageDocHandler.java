/*
 * Handler that answers every message, whatever its code, by refreshing the view's screen frame
 * buffer, redrawing with true and updating the notepad, in that order.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpenInView$SetPageDocHandler extends Handler {
    /**
     * A weak reference does not keep the view alive for pending messages; once the view is
     * collected, messages are ignored.
     */
    private final WeakReference mSpenView;

    SpenInView$SetPageDocHandler(SpenInView view) {
        this.mSpenView = new WeakReference(view);
    }

    @Override
    public void handleMessage(Message msg) {
        SpenInView view = (SpenInView) this.mSpenView.get();
        if (view != null) {
            view.updateScreenFrameBuffer();
            view.onUpdateCanvas(null, true);
            view.updateNotepad();
        }
    }
}
