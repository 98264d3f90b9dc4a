/*
 * Negative-button handler for the delete confirmation built by FileInfoClickListener. It only
 * closes that confirmation dialog, and the file-info popup stays open.
 */
package com.samsung.spdviewer.notefile;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final FileInfoClickListener parent;

    CancelDialogListener(FileInfoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
