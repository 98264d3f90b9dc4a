/*
 * Checks each edit of the rename field as it happens and drives the dialog's OK button.
 * beforeTextChanged saves the prior text into previousText. onTextChanged then undoes edits that
 * add invalid characters, trims names past 60 characters and warns from 50 characters on. It also
 * disables OK for blank names or names already used in the parent directory. Edits made here
 * re-enter the watcher, and restoringText keeps those edits from replacing the snapshot.
 */
package com.samsung.spdviewer.notefile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import com.samsung.spdviewer.R;

import java.io.File;

class RenameTextWatcher implements TextWatcher {

    final RenameDialog renameDialog;

    RenameTextWatcher(final RenameDialog renameDialog) {
        this.renameDialog = renameDialog;
    }

    @Override
    public void onTextChanged(final CharSequence s,
                              final int start,
                              final int before,
                              final int count) {
        // An empty field only disables OK; no toast is shown.
        if (this.renameDialog.inputField.getText().length() != 0) {
            Editable inputText = this.renameDialog.inputField.getText();
            String text = inputText.toString();
            if (!this.renameDialog.isValidFileName(text)) {
                // A paste or a multi-character replacement is undone wholesale by restoring the
                // snapshot taken before the edit.
                if (count > 1) {
                    this.renameDialog.restoringText = true;
                    inputText.delete(0, inputText.length());
                    inputText.append(this.renameDialog.previousText);
                    this.renameDialog.restoringText = false;
                } else {
                    // A single typed character is dropped from the position where it was
                    // inserted.
                    inputText.delete(start, start + count);
                }
                String invalidMssg = (String) this.renameDialog.context.getText(
                        R.string.string_invalid_file_name);
                this.renameDialog.showToast(invalidMssg);
            } else {
                // Net number of characters this edit added; for example, pasting 5 characters over
                // none gives 5.
                int start_before_difference = count - before;
                final int MAX_LENGTH = 60;
                if (inputText.length() > MAX_LENGTH) {
                    try {
                        // Removes the excess from the end of the inserted run. For example, 58
                        // characters plus a 5-character paste at start 10 gives length 63 and an
                        // excess of 3, so delete(12, 15) leaves 60.
                        inputText.delete(start_before_difference - (inputText.length() - MAX_LENGTH)
                                + start, start_before_difference + start);
                    } catch (Exception ex) {
                        // If that range is out of bounds, delete throws, and the text is instead
                        // cut back to its first 60 characters.
                        inputText.delete(MAX_LENGTH, inputText.length());
                    }
                    String toastText = String.format(
                            (String) this.renameDialog.context.getText(
                                    R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters),
                            MAX_LENGTH);
                    this.renameDialog.showToast(toastText);
                } else if (inputText.length() >= 50 && inputText.length() <= MAX_LENGTH) {
                    String toastText = String.format(
                            this.renameDialog.context.getText(R.string.string_p1ss_characters_left).toString(),
                            Integer.toString(MAX_LENGTH - inputText.length()));
                    if (MAX_LENGTH - inputText.length() == 1) {
                        toastText = this.renameDialog.context.getString(
                                R.string.string_1_character_left);
                    }
                    this.renameDialog.showToast(toastText);
                }
                String nameHolder = text;
                // Whitespace-only names disable OK.
                if (!nameHolder.trim().isEmpty()) {
                    ((AlertDialog) this.renameDialog.dialog).getButton(
                            DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    ((AlertDialog) this.renameDialog.dialog).getButton(
                            DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
                // The name is checked with the extension the dialog will give it.
                File file = new File(new File(this.renameDialog.parentDir),
                        nameHolder.trim() + (this.renameDialog.isSnbFile ? ".snb" : ".spd"));
                // The current file's own name also exists, so typing it back in disables OK.
                if (file.exists()) {
                    String errorMessage = this.renameDialog.context.getString(
                            R.string.string_file_name_already_in_use);
                    this.renameDialog.showToast(errorMessage);
                    ((AlertDialog) this.renameDialog.dialog).getButton(
                            DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        } else {
            ((AlertDialog) this.renameDialog.dialog).getButton(
                    DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }



    @Override
    public void beforeTextChanged(final CharSequence s,
                                  final int start,
                                  final int count,
                                  final int after) {
        // Skipped during restoration, so the snapshot still holds the last accepted text.
        if (!this.renameDialog.restoringText) {
            this.renameDialog.previousText = this.renameDialog.inputField.getText().toString();
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }
}
