/*
 * Key handler for a viewer dialog: the back key closes the dialog and finishes the activity.
 */
package com.samsung.spdviewer.notefile;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ViewerKeyListener implements DialogInterface.OnKeyListener {
    final ViewerActivity activity;

    ViewerKeyListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean eventConsumed = false;

        // Any action of the back key matches; every other key returns false, so the dialog handles
        // it as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.finish();
            eventConsumed = true;
        }

        return eventConsumed;
    }
}
