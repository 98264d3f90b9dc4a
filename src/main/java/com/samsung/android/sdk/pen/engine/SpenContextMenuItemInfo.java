package com.samsung.android.sdk.pen.engine;

import android.graphics.drawable.Drawable;

/**
 * One item of a context menu: its id (reported when tapped), label, state and drawables.
 */
public class SpenContextMenuItemInfo {
    /**
     * Plain public fields with no checks: enable starts true, isCropItem false, and the drawables
     * stay null until set.
     */
    public int id;
    public String name;
    public boolean enable = true;
    public boolean isCropItem = false;
    public Drawable drawableBackgroundPressed;
    public Drawable drawableBackgroundNormal;
    public Drawable drawableDisableItem;
    public Drawable drawableNormalItem;
}
