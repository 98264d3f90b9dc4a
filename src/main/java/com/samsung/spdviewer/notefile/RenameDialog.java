/*
 * Builds and runs a dialog that either renames a note file in place or installs a launcher
 * shortcut to it, using the field's text as the new name or the shortcut label. The constructor
 * splits the path into its parent directory and base name. RenameTextWatcher checks each edit
 * against isValidFileName and the parent directory, keeping its state in previousText and
 * restoringText here. onClick performs the rename or sends the shortcut broadcast, and show opens
 * the dialog and then requests the soft keyboard after a delay.
 */
package com.samsung.spdviewer.notefile;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.spdviewer.R;

import java.io.File;

public class RenameDialog implements DialogInterface.OnClickListener {
    Context context;
    EditText inputField;
    /**
     * Directory part of filePath, used both for the renamed file and for the watcher's check that
     * a name is already in use.
     */
    String parentDir;
    AlertDialog dialog;
    /**
     * Snapshot of the field taken before each edit, restored by the watcher when it rejects a
     * multi-character edit.
     */
    String previousText;

    private boolean isShortcut;
    private String filePath;
    private Toast toast;
    /**
     * True while the watcher restores previousText, so those restoring edits do not overwrite the
     * snapshot.
     */
    boolean restoringText = false;
    private boolean updateViewerPath = false;
    boolean isSnbFile = false;

    public RenameDialog(final Context context,
                        final String filePath,
                        final boolean isShortcut,
                        final boolean updateViewerPath,
                        final boolean isSnbFile) {
        this.context = context;
        this.isShortcut = isShortcut;
        this.filePath = filePath;
        this.isSnbFile = isSnbFile;
        // filePath must contain '/'; for example, /notes/trip.spd gives /notes.
        parentDir = this.filePath.substring(0, this.filePath.lastIndexOf("/"));
        this.updateViewerPath = updateViewerPath;
        LinearLayout dialogBox = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.rename_dialog, null);

        dialog = new AlertDialog.Builder(context).setView(dialogBox)
                .setPositiveButton(this.context.getString(R.string.string_ok), this)
                .setNegativeButton(this.context.getString(R.string.string_cancel), this)
                .create();

        if (this.isShortcut) {
            dialog.setTitle(this.context.getString(R.string.string_set_as_shortcut));
        } else {
            dialog.setTitle(this.context.getString(R.string.string_rename));
        }

        String name;
        if (this.isSnbFile) {
            // The path must end in the matching extension, or lastIndexOf returns -1 and substring
            // throws; /notes/trip.snb gives trip.
            name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf(".snb"));
        } else {
            name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf(".spd"));
        }

        inputField = (EditText) dialogBox.findViewById(R.id.text_input_dialog);
        inputField.setText(name);
        // Selects the whole name, so typing replaces it.
        inputField.setSelection(0, name.length());
        inputField.addTextChangedListener(new RenameTextWatcher(this));

    }

    public void show() {
        dialog.show();
        postShowKeyboard();
    }

    /**
     * Cancels the previous toast so rapid edits do not queue stale messages.
     */
    final void showToast(String toastStr) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this.context, toastStr, Toast.LENGTH_SHORT);
        toast.setText(toastStr);
        toast.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String fileName;
        File existingFile;
        File newFile = null;
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // Surrounding spaces are dropped before the text is used as a label or a file
                // name.
                fileName = inputField.getText().toString().trim();
                // This branch renames nothing: it broadcasts the launcher install-shortcut action,
                // whose target is a VIEW intent for the unchanged file aimed at ViewerActivity.
                if (isShortcut) {
                    dialog.dismiss();
                    Intent mIntent = new Intent();
                    mIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, fileName);
                    ComponentName cn = new ComponentName(context.getPackageName(),
                            "com.samsung.spdviewer.notefile.ViewerActivity");
                    Intent shortcutIntent = new Intent(Intent.ACTION_VIEW)
                            .addCategory(Intent.CATEGORY_DEFAULT).setComponent(cn);
                    shortcutIntent.setData(Uri.fromFile(new File(filePath)));
                    mIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(this.context,
                            R.drawable.snote_ic_snotebookmark));
                    mIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    mIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    this.context.sendBroadcast(mIntent);
                } else {
                    existingFile = new File(filePath);
                    if (isSnbFile) {
                        newFile = new File(new File(parentDir), fileName + ".snb");
                    } else {
                        newFile = new File(new File(parentDir), fileName + ".spd");
                    }

                    // On failure, or when another file already has the new name, nothing happens:
                    // no toast, and the viewer path is left as it was.
                    if ((!newFile.exists() || newFile.equals(existingFile))
                            && existingFile.renameTo(newFile)) {
                        if (updateViewerPath) {
                            // Keeps the viewer's static path in step with the renamed file when
                            // the caller asked for that.
                            ViewerActivity.filePath = newFile.getPath();
                        }
                        Uri sharedFile = Uri.fromFile(newFile);
                        Intent intent;
                        // Announces the new file to the media scanner, or sends the media-mounted
                        // action before KitKat; both intents carry the old path as an extra.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        } else {
                            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                        }
                        intent.setData(sharedFile);
                        intent.putExtra("OLD_FILE_PATH", filePath);
                        this.context.sendBroadcast(intent);
                    }
                }
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                dialog.dismiss();
                break;
            }
            default: break;
        }
    }

    /**
     * Rejects names containing any of ? \ / " * < > : | anywhere, and names starting with '.' or
     * char 160. A later dot is allowed, so a.b passes while .ab fails.
     */
    final boolean isValidFileName(final String fileName) {
        return !(fileName.indexOf('?') != -1
                || fileName.indexOf('\\') != -1
                || fileName.indexOf('/') != -1
                || fileName.indexOf('\"') != -1
                || fileName.indexOf('*') != -1
                || fileName.indexOf('<') != -1
                || fileName.indexOf('>') != -1
                || fileName.indexOf(':') != -1
                || fileName.indexOf('|') != -1
                || fileName.indexOf('.') == 0
                || fileName.indexOf(160) == 0);
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must run on a looper thread such
     * as the UI thread; ShowKeyboardTask runs 300 ms later.
     */
    private void postShowKeyboard() {
        new Handler().postDelayed(new ShowKeyboardTask(this), 300);
    }
}
