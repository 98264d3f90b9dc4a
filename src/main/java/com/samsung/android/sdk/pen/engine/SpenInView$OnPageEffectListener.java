/*
 * Relays page-effect callbacks to the owning view. Layer drawing requests go to updateCanvasLayer
 * and updateCanvasLayer2, and progress triggers redraws. On finish it redraws, posts message 0 to
 * mSetPageDocHandler and then notifies the view's page-effect listener.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;

class SpenInView$OnPageEffectListener implements SpenPageEffectHandler$Listener {
    final SpenInView mSpenView;

    SpenInView$OnPageEffectListener(SpenInView view) {
        this.mSpenView = view;
    }

    @Override
    public void onUpdateCanvasLayer(Canvas canvas) {
        this.mSpenView.updateCanvasLayer(canvas, null, false);
    }

    @Override
    public void onUpdateCanvasLayer2(Canvas canvas) {
        this.mSpenView.updateCanvasLayer2(canvas);
    }

    @Override
    public void onUpdate() {
        this.mSpenView.onUpdateCanvas(null, true);
    }

    @Override
    public void onFinish() {
        this.mSpenView.onUpdateCanvas(null, false);
        // Sending a message defers the frame-buffer, canvas and notepad refresh to the handler's
        // queue instead of running it inside this callback.
        if (this.mSpenView.mSetPageDocHandler != null) {
            this.mSpenView.mSetPageDocHandler.sendEmptyMessage(0);
        }
        if (this.mSpenView.mPageEffectListener != null) {
            this.mSpenView.mPageEffectListener.onFinish();
        }
    }
}
