/*
 * Declares the callbacks that the note pad engine calls on its host for touch, stroke, pan, crop,
 * resize, update and stop events; the four methods that return a boolean let the host hand a
 * result back to the caller.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

public interface SpenNotePad$ActionListener {
    void onCancelStroke();

    void onChangePan(float f, float f2);

    boolean onCropBitmap(Bitmap bitmap, RectF rectF, boolean z);

    boolean onMoveCanvas(float f);

    boolean onPostTouch(MotionEvent motionEvent);

    boolean onPreTouch(MotionEvent motionEvent);

    void onSizeChanged();

    void onStop();

    void onUpdate(MotionEvent motionEvent);

    void onViewTouchEvent(MotionEvent motionEvent, float f, float f2, float f3, float f4);
}
