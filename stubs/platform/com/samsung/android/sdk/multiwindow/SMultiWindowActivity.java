package com.samsung.android.sdk.multiwindow;

import android.app.Activity;
import android.graphics.Rect;

/**
 * Stand-in for the multi-window add-on, as on a device without multi-window: the activity is
 * never in a split or scaled window, and its window is its decor view's visible frame.
 */
public class SMultiWindowActivity {
    private final Activity mActivity;

    public SMultiWindowActivity(Activity activity) {
        mActivity = activity;
    }

    public boolean isMultiWindow() {
        return false;
    }

    public boolean isScaleWindow() {
        return false;
    }

    public Rect getRectInfo() {
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }
}
