/*
 * When the view gains focus while a control is open, the control receives a synthetic key-down of
 * code 22, which is KeyEvent.KEYCODE_DPAD_RIGHT with action 0, ACTION_DOWN.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.KeyEvent;
import android.view.View;

class SpenDirectViewFocusChangeListener implements View.OnFocusChangeListener {
    final SpenDirectView directView;

    SpenDirectViewFocusChangeListener(SpenDirectView spenDirectView) {
        this.directView = spenDirectView;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && this.directView.mControl != null) {
            this.directView.mControl.onKeyDown(22, new KeyEvent(0, 22));
        }
    }
}
