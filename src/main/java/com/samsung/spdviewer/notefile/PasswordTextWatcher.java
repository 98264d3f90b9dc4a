/*
 * Turns the dialog's OK button on while the password field has text and off when it is empty,
 * checking after every edit.
 */
package com.samsung.spdviewer.notefile;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final PasswordDialog owner;

    PasswordTextWatcher(PasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's full length rather than the changed range, so any edit that leaves
        // text behind enables OK.
        if (owner.passwordField.getText().length() != 0) {
            owner.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        } else {
            owner.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
