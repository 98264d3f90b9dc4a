package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

/**
 * Told about the selection control: onCreated returns true to let the view open its own control
 * for the selected objects, false to decline it.
 */
public interface SpenControlListener {
    boolean onCreated(ArrayList objectList, ArrayList rectList, ArrayList menuList, ArrayList styleList, int type, PointF point);

    /**
     * The view calls this after its control reference is cleared, and it does not read the
     * returned value.
     */
    boolean onClosed(ArrayList objectList);

    void onObjectChanged(ArrayList objectList);

    void onRotationChanged(float angle, SpenObjectBase object);

    void onRectChanged(RectF rect, SpenObjectBase object);

    boolean onMenuSelected(ArrayList objectList, int itemId);
}
