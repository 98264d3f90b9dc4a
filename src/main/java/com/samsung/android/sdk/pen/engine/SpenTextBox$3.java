/*
 * Receives input-method visibility broadcasts and hides the soft input when the window is reported
 * visible while the box has no text view.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SpenTextBox$3 extends BroadcastReceiver {
    final SpenTextBox mTextBox;

    SpenTextBox$3(SpenTextBox textBox) {
        this.mTextBox = textBox;
    }

    public void onReceive(Context context, Intent intent) {
        if (SpenTextBox.DBG) {
            Log.d("SpenTextBox", "onRecive() - input method changed receiver");
        }
        // The extra defaults to false, so a broadcast without it never hides the keyboard.
        boolean isInputViewShown = intent.getBooleanExtra("AxT9IME.isVisibleWindow", false);
        if (isInputViewShown && this.mTextBox.mTextView == null) {
            this.mTextBox.hideSoftInput();
        }
    }
}
