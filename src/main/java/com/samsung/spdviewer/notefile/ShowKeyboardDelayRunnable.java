/*
 * Posted with a delay by PasswordDialog; it casts the dialog's context to Activity and moves to
 * its UI thread to show the keyboard.
 */
package com.samsung.spdviewer.notefile;

import android.app.Activity;

class ShowKeyboardDelayRunnable implements Runnable {
    final PasswordDialog owner;

    ShowKeyboardDelayRunnable(PasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((Activity) owner.context).runOnUiThread(new ShowKeyboardRunnable(this));
    }
}
