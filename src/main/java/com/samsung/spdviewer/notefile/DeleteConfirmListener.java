/*
 * Positive-button handler of the delete confirmation: it deletes the popup's file, then closes the
 * file-info popup.
 */
package com.samsung.spdviewer.notefile;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FileInfoClickListener parent;

    DeleteConfirmListener(FileInfoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.dialog.deleteFile();
        // Dismisses the file-info popup, not the confirmation dialog passed in; the platform
        // closes that one itself after a button click.
        parent.dialog.dismiss();
    }
}
