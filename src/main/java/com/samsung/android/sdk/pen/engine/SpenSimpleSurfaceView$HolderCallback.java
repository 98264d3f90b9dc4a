/*
 * Relays the surface lifecycle of the view's holder to the native engine through the view's static
 * Native_ calls, keyed by its nativeSimple handle, and each callback does nothing while that
 * handle is zero.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.SurfaceHolder;

/**
 * Hands the view's surface to the engine as it is created, resized and destroyed.
 */
class SpenSimpleSurfaceView$HolderCallback implements SurfaceHolder.Callback {
    final SpenSimpleSurfaceView surfaceView;

    SpenSimpleSurfaceView$HolderCallback(SpenSimpleSurfaceView spenSimpleSurfaceView) {
        this.surfaceView = spenSimpleSurfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // While the handle is zero, the new surface is not handed over.
        if (this.surfaceView.nativeSimple != 0) {
            SpenSimpleSurfaceView.Native_surfaceCreated(this.surfaceView.nativeSimple, holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.surfaceView.nativeSimple != 0) {
            // The new width and height go along with the same surface.
            SpenSimpleSurfaceView.Native_surfaceChanged(this.surfaceView.nativeSimple, holder.getSurface(), width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.surfaceView.nativeSimple != 0) {
            // Only the handle goes with a destroy; the surface itself is not passed.
            SpenSimpleSurfaceView.Native_surfaceDestroyed(this.surfaceView.nativeSimple);
        }
    }
}
