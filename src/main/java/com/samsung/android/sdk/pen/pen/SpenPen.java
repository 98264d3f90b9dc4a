/*
 * Thin wrapper around one pen plug-in. Each public method passes its arguments straight to the
 * plug-in and returns its result unchanged, and the wrapper keeps no state of its own.
 */
package com.samsung.android.sdk.pen.pen;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

/**
 * A pen made by SpenPenManager: it hands its calls to its plug-in.
 */
public class SpenPen {
    /**
     * Package-visible so SpenPenManager can hand this same plug-in back to the plugin manager when
     * the pen is destroyed.
     */
    final SpenPenInterface mPlugin;

    /**
     * Package-private, so pens are made through SpenPenManager.createPen.
     */
    SpenPen(SpenPenInterface plugin) {
        mPlugin = plugin;
    }

    public void setBitmap(Bitmap bitmap) {
        mPlugin.setBitmap(bitmap);
    }

    public void setReferenceBitmap(Bitmap bitmap) {
        mPlugin.setReferenceBitmap(bitmap);
    }

    public void setColor(int color) {
        mPlugin.setColor(color);
    }

    public void setSize(float size) {
        mPlugin.setSize(size);
    }

    public void setCurveEnabled(boolean curve) {
        mPlugin.setCurveEnabled(curve);
    }

    public void setAdvancedSetting(String advancedSetting) {
        mPlugin.setAdvancedSetting(advancedSetting);
    }

    public boolean getPenAttribute(int attribute) {
        return mPlugin.getPenAttribute(attribute);
    }

    public void draw(MotionEvent event, RectF updatedRect) {
        mPlugin.draw(event, updatedRect);
    }
}
