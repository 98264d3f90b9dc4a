package com.samsung.android.sdk.look.smartclip;

import android.graphics.Rect;

/**
 * Stand-in for the smart-clip add-on's cropped area: the rect the user clipped.
 */
public class SlookSmartClipCroppedArea {
    private final Rect mRect;

    public SlookSmartClipCroppedArea(Rect rect) {
        mRect = rect;
    }

    public Rect getRect() {
        return mRect;
    }
}
