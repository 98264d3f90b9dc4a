/*
 * Routes viewer button clicks: the shortcut button opens a RenameDialog for the open file, print
 * clears cached prints, and any other id does nothing.
 */
package com.samsung.spdviewer.notefile;

import android.view.View;

import com.samsung.spdviewer.R;

class ViewerButtonClickListener implements View.OnClickListener {
    final ViewerActivity activity;

    ViewerButtonClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setasshortcut:
                // The flags are true, true, false here, unlike the popup's rename call.
                new RenameDialog(activity.context, ViewerActivity.filePath, true, true, false).show();
                break;
            case R.id.btn_print:
                activity.deleteCachedPrints();
                break;
            default:
                break;
        }
    }
}
