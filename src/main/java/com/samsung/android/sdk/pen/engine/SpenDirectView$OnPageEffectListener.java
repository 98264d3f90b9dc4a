/*
 * Connects the page effect handler to the view. The first layer is redrawn through updateCanvas,
 * and the second layer copies a scaled region of the frame buffer, or fills the canvas with black
 * when no page is loaded. Update and finish both invalidate the view, and finish is also relayed
 * to mPageEffectListener.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.samsung.android.sdk.pen.util.SpenEngineUtil;

class SpenDirectView$OnPageEffectListener implements SpenPageEffectHandler$Listener {
    final SpenDirectView directView;

    SpenDirectView$OnPageEffectListener(SpenDirectView spenDirectView) {
        this.directView = spenDirectView;
    }

    public void onUpdateCanvasLayer(Canvas canvas) {
        this.directView.updateCanvas(canvas, false);
    }

    public void onUpdateCanvasLayer2(Canvas canvas) {
        if (this.directView.mPageDoc != null) {
            Rect dst = new Rect();
            // absoluteCoordinate fills dst from the frame size, the deltas and the ratio; that
            // region of the frame buffer is then stretched onto (0, 0) up to the frame width and
            // height.
            SpenEngineUtil.absoluteCoordinate(dst, 0.0f, 0.0f, (float) this.directView.mRtoCvsItstFrmWidth, (float) this.directView.mRtoCvsItstFrmHeight, (float) this.directView.mDeltaX, (float) this.directView.mDeltaY, this.directView.mRatio);
            canvas.drawBitmap(this.directView.mFrameBuffer, dst, new Rect(0, 0, this.directView.mRtoCvsItstFrmWidth, this.directView.mRtoCvsItstFrmHeight), this.directView.mAntiAliasPaint);
            return;
        }
        // With no page loaded, the canvas is filled with the black paint's colour.
        canvas.drawColor(this.directView.mBlackPaint.getColor());
    }

    public void onUpdate() {
        this.directView.invalidate();
    }

    public void onFinish() {
        this.directView.invalidate();
        if (this.directView.mPageEffectListener != null) {
            this.directView.mPageEffectListener.onFinish();
        }
    }
}
