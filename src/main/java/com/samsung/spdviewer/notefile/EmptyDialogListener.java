/*
 * No-op click handler for the OK button of the details dialog; the alert still closes by itself
 * after the click.
 */
package com.samsung.spdviewer.notefile;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final FileInfoClickListener parent;

    EmptyDialogListener(FileInfoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
