/*
 * Dialog button handler that closes the dialog and then finishes the viewer activity.
 */
package com.samsung.spdviewer.notefile;

import android.content.DialogInterface;

class ViewerExitDialogListener implements DialogInterface.OnClickListener {
    final ViewerActivity activity;

    ViewerExitDialogListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
