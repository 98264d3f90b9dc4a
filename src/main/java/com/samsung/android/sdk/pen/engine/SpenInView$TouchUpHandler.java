/*
 * Handler that refreshes the view's screen frame buffer for two message codes, each gated by a
 * state check. Other codes are ignored, as is any message once the view has been collected.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpenInView$TouchUpHandler extends Handler {
    /**
     * The switch below uses the literals 1 and 2, which match these constants.
     */
    private static final int MESSAGE_CHANGE_PAN = 1;
    private static final int MESSAGE_ENABLE_NOTEPAD = 2;
    private final WeakReference mSpenView;

    SpenInView$TouchUpHandler(SpenInView view) {
        this.mSpenView = new WeakReference(view);
    }

    @Override
    public void handleMessage(Message msg) {
        SpenInView view = (SpenInView) this.mSpenView.get();
        if (view != null) {
            switch (msg.what) {
                case 1:
                    // Refreshes only when both a detector and a page effect manager exist, the
                    // detector is not in FLING_STATE and no page effect is working; if either
                    // object is null, nothing happens.
                    if (view.mSmartScaleGestureDetector != null && view.mSmartScaleGestureDetector.getState() != SpenSmartScaleGestureDetector.State.FLING_STATE && view.mPageEffectManager != null && !view.mPageEffectManager.isWorking()) {
                        view.updateScreenFrameBuffer();
                        return;
                    }
                    return;
                case 2:
                    // Refreshes only while a notepad exists and is enabled.
                    if (view.mNotePad != null && view.mNotePad.isEnabled()) {
                        view.updateScreenFrameBuffer();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
