/*
 * Handles the three rows of the file-info popup, choosing by the clicked view's id. Delete opens a
 * confirmation alert whose buttons go to DeleteConfirmListener and CancelDialogListener, and the
 * popup stays open until one is pressed. Rename opens a RenameDialog for the popup's file and then
 * closes the popup. Details builds a text of application, size and path, shows it in an alert and
 * closes the popup. Any other id is ignored.
 */
package com.samsung.spdviewer.notefile;

import android.app.AlertDialog;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.spdviewer.R;

import java.io.File;

class FileInfoClickListener implements View.OnClickListener {
    /**
     * Owning popup; it supplies the context, file path and rename flag that the branches below
     * read at click time.
     */
    final NoteFilePopup dialog;

    FileInfoClickListener(NoteFilePopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.file_info_popup_dialog_layout_delete:
                String dialogTitle = dialog.context.getString(R.string.string_delete_item);
                String dialogMessage = dialog.context.getString(R.string.string_this_item_will_be_deleted);
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context)
                                .setTitle(dialogTitle)
                                .setMessage(dialogMessage)
                                .setPositiveButton(R.string.string_delete, new DeleteConfirmListener(this))
                                .setNegativeButton(R.string.string_cancel, new CancelDialogListener(this));
                AlertDialog confirmDialog = builder.create();
                confirmDialog.show();
                break;
            case R.id.file_info_popup_dialog_layout_rename:
                RenameDialog renameDialog = new RenameDialog(dialog.context, dialog.filePath, false, true, dialog.canRename);
                renameDialog.show();
                // The popup is dismissed only after the rename dialog has been shown.
                dialog.dismiss();
                break;

            case R.id.file_info_popup_dialog_layout_details:
                String appName = "";

                // Prefixing "" turns a null result into the text "null", so the contains() checks
                // below cannot throw.
                appName = "" + SpenNoteFile.getAppName(dialog.filePath);
                // Only a name containing Quick gets the second label; every other name, matched or
                // not, gets the first.
                if (appName.contains("Snote")) {
                    appName = "S Note";
                } else if (appName.contains("Quick")) {
                    appName = "Action memo";
                } else {
                    appName = "S Note";
                }

                String applicationStr = dialog.context.getString(R.string.ss_application) + " : " + appName;
                // Integer division by 1000 gives decimal kilobytes rounded down, for example
                // 2,500,000 bytes gives 2500.
                long fileSize = new File(dialog.filePath).length() / 1000;
                String sizeStr = dialog.context.getString(R.string.ss_pd_kb);
                // At 1000 KB or more, the MB format is used and the value is divided again: 2500
                // KB becomes 2 MB, while 999 KB stays in KB.
                if ((int) (fileSize / 1000) > 0) {
                    sizeStr = dialog.context.getString(R.string.ss_pd_mb);
                    fileSize = fileSize / 1000;
                }
                // The chosen resource string serves as the format pattern, with the size as its
                // one argument.
                String sizeKeyStr = dialog.context.getString(R.string.ss_size) + " : " + String.format(sizeStr, fileSize);
                String path2 = dialog.context.getString(R.string.ss_path) + " : " + dialog.filePath;
                String alertDialogStr = applicationStr + "\n\n" + sizeKeyStr + "\n\n" + path2;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(dialog.context);
                alertDialog.setTitle(R.string.details);
                alertDialog.setMessage(alertDialogStr);
                alertDialog.setPositiveButton(dialog.context.getString(R.string.string_ok), new EmptyDialogListener(this));
                alertDialog.show();
                dialog.dismiss();
                break;
        }

    }
}
