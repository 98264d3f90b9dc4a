/*
 * Focus listener that moves a shared cursor view over whichever view gains focus, and hides the
 * cursor when focus is lost.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.RelativeLayout;

class SpenSettingPenLayout$4 implements View.OnFocusChangeListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$4(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The cursor takes the focused view's left and top as its margins and copies the width
            // and height from that view's layout params. Both casts need RelativeLayout params, or
            // they throw ClassCastException.
            RelativeLayout.LayoutParams currentFocus = (RelativeLayout.LayoutParams) v.getLayoutParams();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.this$0.mPenFocusedCursor.getLayoutParams();
            params.leftMargin = v.getLeft();
            params.topMargin = v.getTop();
            params.width = currentFocus.width;
            params.height = currentFocus.height;
            this.this$0.mPenFocusedCursor.setLayoutParams(params);
            this.this$0.mPenFocusedCursor.setVisibility(0);
            return;
        }
        // Visibility 8 is View.GONE, so the hidden cursor takes up no layout space.
        this.this$0.mPenFocusedCursor.setVisibility(8);
    }
}
