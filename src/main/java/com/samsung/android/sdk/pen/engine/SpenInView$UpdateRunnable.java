/*
 * Deferred task that applies a visibility change for one object on the view's native canvas. It
 * holds a page doc, an object and a visibility flag. The setters let the caller swap the doc or
 * object before the task runs, but visibility is final and fixed at construction. When run, it
 * acts only if the doc is non-null and valid and the object is non-null; otherwise it only logs.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

class SpenInView$UpdateRunnable implements Runnable {
    final SpenInView mSpenView;
    private SpenPageDoc pageDoc;
    private SpenObjectBase spenObject;
    private final boolean visible;

    SpenInView$UpdateRunnable(SpenInView view, SpenPageDoc pageDoc, SpenObjectBase spenObject, boolean visible) {
        this.mSpenView = view;
        this.pageDoc = pageDoc;
        this.spenObject = spenObject;
        this.visible = visible;
    }

    public void setPageDoc(SpenPageDoc doc) {
        this.pageDoc = doc;
    }

    public void setObject(SpenObjectBase object) {
        this.spenObject = object;
    }

    @Override
    public void run() {
        if (this.pageDoc != null && this.pageDoc.isValid() && this.spenObject != null) {
            Log.d("SpenInView", "onVisibleUpdated : UpdateRunnable.. isVisible = " + (this.visible ? "true" : "false"));
            // Both native flags follow visible, true and true or false and false, and the object
            // is passed by its runtime handle.
            if (this.visible) {
                this.mSpenView.Native_inVisibleUpdate(this.mSpenView.nativeCanvas, this.spenObject.getRuntimeHandle(), true, true);
            } else {
                this.mSpenView.Native_inVisibleUpdate(this.mSpenView.nativeCanvas, this.spenObject.getRuntimeHandle(), false, false);
            }
        } else {
            Log.d("SpenInView", "onVisibleUpdated : UpdateRunnable.. invalid state");
        }
    }
}
