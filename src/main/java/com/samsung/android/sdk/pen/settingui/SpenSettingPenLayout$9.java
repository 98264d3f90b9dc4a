/*
 * Key handler for the pen type buttons: pressing Enter on a focused button grows the focus cursor
 * to the selected height and performs the pen type click.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

class SpenSettingPenLayout$9 implements View.OnKeyListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$9(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            case 66:
                // Keycode 66 is KEYCODE_ENTER and action 0 is ACTION_DOWN, so only the press is
                // consumed. The release and all other keys return false.
                if (v.isFocused() && event.getAction() == 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.this$0.mPenFocusedCursor.getLayoutParams();
                    params.height = SpenSettingPenLayout.PEN_BUTTON_SELECTED_HEIGHT;
                    this.this$0.mPenFocusedCursor.setLayoutParams(params);
                    this.this$0.penTypePerformClick(v);
                    consumed = true;
                    break;
                }
        }
        return consumed;
    }
}
