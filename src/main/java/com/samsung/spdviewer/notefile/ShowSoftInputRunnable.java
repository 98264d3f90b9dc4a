/*
 * Asks the input method service to show the soft keyboard for the rename dialog's field, reaching
 * the dialog through the task that posted this runnable.
 */
package com.samsung.spdviewer.notefile;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputRunnable implements Runnable {
    final ShowKeyboardTask task;

    ShowSoftInputRunnable(final ShowKeyboardTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Does nothing when the context or field is null, or when the service is unavailable.
        if (this.task.renameDialog.context != null && this.task.renameDialog.inputField != null) {
            InputMethodManager co = (InputMethodManager) this.task.renameDialog.context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (co != null) {
                co.showSoftInput(this.task.renameDialog.inputField, 0);
            }
        }
    }
}
