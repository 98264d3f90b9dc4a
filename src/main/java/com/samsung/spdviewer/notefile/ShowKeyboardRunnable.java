/*
 * Runs on the UI thread and asks the input method manager to show the soft keyboard for the
 * password field, skipping this when the context or field is null.
 */
package com.samsung.spdviewer.notefile;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final ShowKeyboardDelayRunnable task;

    ShowKeyboardRunnable(ShowKeyboardDelayRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner.context != null) {
            if (task.owner.passwordField != null) {
                InputMethodManager immanager = (InputMethodManager) task.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);

                // Flags 0 make a plain request, neither implicit nor forced.
                immanager.showSoftInput(task.owner.passwordField, 0);
            }
        }
    }
}
