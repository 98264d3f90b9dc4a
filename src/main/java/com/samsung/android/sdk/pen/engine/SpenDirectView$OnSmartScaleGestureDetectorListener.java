/*
 * Applies the smart-scale gesture detector's results to the view. Before a scale or pan change,
 * any open control whose style is not 3 is closed. Flicks are swallowed while a page effect runs
 * and otherwise go to the flick listener. Update requests schedule a redraw.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

class SpenDirectView$OnSmartScaleGestureDetectorListener implements SpenSmartScaleGestureDetector.Listener {
    final SpenDirectView directView;

    SpenDirectView$OnSmartScaleGestureDetectorListener(SpenDirectView spenDirectView) {
        this.directView = spenDirectView;
    }

    public void onChangeScale(float x, float y, float scale) {
        if (!(this.directView.mControl == null || this.directView.mControl.getStyle() == 3)) {
            this.directView.closeControl();
        }
        // setZoom is wrapped in setZoomable(true) and setZoomable(false), so the view is left
        // non-zoomable afterwards.
        this.directView.setZoomable(true);
        this.directView.setZoom(x, y, scale);
        this.directView.setZoomable(false);
    }

    public void onChangePan(float x, float y) {
        if (this.directView.nativeDirect != 0) {
            if (!(this.directView.mControl == null || this.directView.mControl.getStyle() == 3)) {
                this.directView.closeControl();
            }
            SpenDirectView.Native_setPan(this.directView.nativeDirect, x, y, true);
        }
    }

    public boolean onFlick(int direction) {
        Log.d("SpenDirectView", "onFlick direction = " + direction);
        // Returns true while a page effect is working, otherwise the flick listener's answer, or
        // false when there is no listener.
        return this.directView.mPageEffectManager.isWorking() ? true : this.directView.mFlickListener != null ? this.directView.mFlickListener.onFlick(direction) : false;
    }

    /**
     * Always calls postInvalidate, and on API 16 or later also requests a redraw on the next
     * animation frame.
     */
    @TargetApi(16)
    public void onUpdate() {
        this.directView.postInvalidate();
        if (Build.VERSION.SDK_INT >= 16) {
            this.directView.postInvalidateOnAnimation();
        }
    }

    public void onUpdateScreenFrameBuffer() {
    }
}
