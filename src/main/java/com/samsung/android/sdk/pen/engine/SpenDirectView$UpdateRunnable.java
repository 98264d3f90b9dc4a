/*
 * Performs a deferred native visibility update for one object.
 * BaseControlListener.onVisibleUpdated posts it with a 20 ms delay and reuses the instance by
 * replacing its document and object. The direction is fixed at construction, so one instance only
 * ever shows or only ever hides.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

class SpenDirectView$UpdateRunnable implements Runnable {
    /**
     * True sends (true, true) to native, which shows the object; false sends (false, false), which
     * hides it.
     */
    private final boolean isVisible;
    private SpenPageDoc doc;
    private SpenObjectBase obj;
    final SpenDirectView directView;

    SpenDirectView$UpdateRunnable(SpenDirectView spenDirectView, SpenPageDoc pageDoc, SpenObjectBase object, boolean visible) {
        this.directView = spenDirectView;
        this.doc = pageDoc;
        this.obj = object;
        this.isVisible = visible;
    }

    public void setPageDoc(SpenPageDoc pageDoc) {
        this.doc = pageDoc;
    }

    public void setObject(SpenObjectBase object) {
        this.obj = object;
    }

    public void run() {
        // Validity is checked at run time because the page or object can change during the delay;
        // an invalid state only gets logged.
        if (this.doc == null || !this.doc.isValid() || this.obj == null) {
            Log.d("SpenDirectView", "onVisibleUpdated : UpdateRunnable.. invalid state");
            return;
        }
        Log.d("SpenDirectView", "onVisibleUpdated : UpdateRunnable.. isVisible = " + (this.isVisible ? "true" : "false"));
        if (this.isVisible) {
            SpenDirectView.Native_inVisibleUpdate(this.directView.nativeDirect, this.obj.getRuntimeHandle(), true, true);
        } else {
            SpenDirectView.Native_inVisibleUpdate(this.directView.nativeDirect, this.obj.getRuntimeHandle(), false, false);
        }
    }
}
