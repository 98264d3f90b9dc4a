/*
 * Holds the context menu instance and tolerates its absence. Each call forwards to the instance
 * when one is set and does nothing otherwise; isShowing reports false and getMenuHeight reports 0
 * when none is held.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Rect;

class SpenTextBox$CContextMenu {
    public SpenContextMenu mInstance = null;
    /**
     * Set by setDirty and cleared by reset; nothing here reads it.
     */
    public boolean mDirtyFlag = false;

    public void reset() {
        this.mDirtyFlag = false;
    }

    public void setDirty() {
        this.mDirtyFlag = true;
    }

    public void setRect(Rect rect_f, boolean animation) {
        if (this.mInstance != null) {
            this.mInstance.setRect(rect_f, animation);
        }
    }

    /**
     * Passing null detaches the menu, turning every later call into a no-op.
     */
    public void setInstance(SpenContextMenu instance) {
        this.mInstance = instance;
    }

    public void close() {
        if (this.mInstance != null) {
            this.mInstance.close();
        }
    }

    public void hide() {
        if (this.mInstance != null) {
            this.mInstance.hide();
        }
    }

    public void show() {
        if (this.mInstance != null) {
            this.mInstance.show();
        }
    }

    public boolean isShowing() {
        return this.mInstance != null ? this.mInstance.isShowing() : false;
    }

    public float getMenuHeight() {
        return this.mInstance != null ? this.mInstance.getPopupHeight() : 0.0f;
    }

    public void refresh() {
        if (this.mInstance != null) {
            this.mInstance.refresh();
        }
    }
}
