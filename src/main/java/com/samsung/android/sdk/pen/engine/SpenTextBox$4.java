/*
 * Task that asks the input method manager to show the soft keyboard for the box's text view, with
 * no flags.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.inputmethod.InputMethodManager;

class SpenTextBox$4 implements Runnable {
    final SpenTextBox mTextBox;

    SpenTextBox$4(SpenTextBox textBox) {
        this.mTextBox = textBox;
    }

    public void run() {
        ((InputMethodManager) this.mTextBox.getContext().getSystemService("input_method")).showSoftInput(this.mTextBox.mTextView, 0);
    }
}
