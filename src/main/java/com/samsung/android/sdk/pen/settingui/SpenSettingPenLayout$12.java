/*
 * Touch listener that consumes every touch and stops ancestors from intercepting the gesture, so
 * touches do not fall through the layout.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$12 implements View.OnTouchListener {
    final SpenSettingPenLayout mLayout;

    SpenSettingPenLayout$12(SpenSettingPenLayout layout) {
        mLayout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // No event pass to parent view
        mLayout.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
