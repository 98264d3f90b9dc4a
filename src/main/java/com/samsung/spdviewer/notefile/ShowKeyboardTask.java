/*
 * Runs after the rename dialog's delay and moves the keyboard request onto the activity's UI
 * thread, so the dialog's context must be an Activity.
 */
package com.samsung.spdviewer.notefile;

import android.app.Activity;

class ShowKeyboardTask implements Runnable {
    final RenameDialog renameDialog;

    ShowKeyboardTask(RenameDialog renameDialog) {
        this.renameDialog = renameDialog;
    }

    @Override
    public void run() {
        ((Activity) this.renameDialog.context).runOnUiThread(new ShowSoftInputRunnable(this));
    }
}
