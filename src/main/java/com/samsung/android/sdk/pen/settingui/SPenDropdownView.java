/*
 * Wraps a PopupWindow whose screen position is worked out from the anchor's location each time it
 * is shown or updated. show places it at that absolute point with no gravity. update clamps it to
 * a new movable rect and moves the open window without resizing it. close drops the anchor and the
 * rect, so show and update must not be called after it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.PopupWindow;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;

/**
 * A dropdown list of the text panel: a focusable popup window that opens below the button it
 * belongs to, or above it where there is no room below, and stays inside the movable rect.
 */
class SPenDropdownView {
    protected Context mContext;
    protected SpenUtilLayout mUtilLayout;
    protected SPenUtilImage mUtilImage;
    protected PopupWindow window;
    protected int mSdkVersion = Build.VERSION.SDK_INT;
    protected AccessibilityManager mAccessibilityManager;

    private View mAnchor;
    private Rect mMovableRect;

    public SPenDropdownView(View anchor, int width, int height, Rect padding) {
        mAnchor = anchor;
        // The padding argument serves as the movable rect that the window is kept inside.
        mMovableRect = padding;
        mContext = anchor.getContext();
        mUtilLayout = new SpenUtilLayout(mContext);
        mUtilImage = new SPenUtilImage(mContext, "", 1f);
        mAccessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        window = new PopupWindow(mContext);
        window.setWidth(width);
        window.setHeight(height);
        // Focusable with outside touches enabled, so touching outside the popup dismisses it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setContentView(View view) {
        window.setContentView(view);
    }

    public void show(View parent) {
        int[] position = getPosition();
        window.showAtLocation(parent, Gravity.NO_GRAVITY, position[0], position[1]);
    }

    /**
     * Moves the open dropdown into the given movable rect.
     */
    public void update(Rect movableRect, boolean force) {
        mMovableRect = movableRect;
        int[] position = getPosition();
        // Passing -1 for width and height keeps the current size; force is handed on to
        // PopupWindow.update.
        window.update(position[0], position[1], -1, -1, force);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void dismiss() {
        window.dismiss();
    }

    protected void close() {
        mAnchor = null;
        mMovableRect = null;
    }

    /**
     * Below the button on the screen, else above it, kept inside the movable rect.
     */
    private int[] getPosition() {
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        int x = location[0];
        // Default position is left-aligned with the anchor and directly under it.
        int y = location[1] + mAnchor.getHeight();
        // A null or empty rect leaves the position unclamped.
        if (mMovableRect != null && !mMovableRect.isEmpty()) {
            // When the bottom would pass the rect's bottom, the window goes above the anchor, but
            // never above the rect's top. For example, with an anchor at y 900 and 50 tall, a
            // window 300 tall and a rect bottom of 1000, 950 + 300 exceeds 1000, so y becomes
            // max(top, 600).
            if (y + window.getHeight() > mMovableRect.bottom) {
                y = Math.max(mMovableRect.top, location[1] - window.getHeight());
            }
            // Keeps the right edge within the rect first, then the left. When the window is wider
            // than the rect, the left edge wins.
            x = Math.max(mMovableRect.left, Math.min(x, mMovableRect.right - window.getWidth()));
        }
        return new int[] {x, y};
    }
}
