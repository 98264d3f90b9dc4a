/*
 * Wraps an AlertDialog holding one password field, and its OK button stays disabled until text is
 * typed. OK hides the keyboard, closes the dialog and checks the password against the file, then
 * reports the text and the match result. Cancel, or cancelling by back or an outside touch,
 * reports a null password with false. show() opens the dialog, disables OK and requests the soft
 * keyboard after a delay.
 */
package com.samsung.spdviewer.notefile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.spdviewer.R;
import com.samsung.spdviewer.print.SpdFiles;

/**
 * Asks for a note password and reports the result through UnlockListener. setUnlockListener must be
 * called before any button or cancel, because callback is used without a null check.
 */
public class PasswordDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    private UnlockListener callback;
    final Context context;
    /**
     * The message from the constructor; it is the dialog title and also the name checkPassword
     * tests for the file type.
     */
    private final String title;
    private final int passwordType;
    private String filePath;

    /**
     * Package-private so PasswordTextWatcher and the keyboard runnables can reach the field and
     * the dialog.
     */
    final EditText passwordField;
    final AlertDialog alertDialog;

    public PasswordDialog(Context context, String message, String fileName, int pwType) {
        this.context = context;
        this.title = message;
        this.passwordType = pwType;
        this.filePath = fileName;
        LinearLayout passwordDialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.insert_password_dialog, null);
        alertDialog = new AlertDialog.Builder(context)
                        .setTitle(message)
                        .setPositiveButton(R.string.string_ok, this)
                        .setNegativeButton(R.string.string_cancel, this)
                        .setView(passwordDialogLayout)
                        .create();
        // The cancel listener covers closing by the back key or an outside touch, which do not
        // pass through onClick.
        alertDialog.setOnCancelListener(this);

        // Insert password
        passwordField = (EditText) passwordDialogLayout.findViewById(R.id.insert_password);
        passwordField.addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onPasswordResult(null, false);
    }

    @Override
    public void onClick(DialogInterface dialog, int switchStatement) {

        switch (switchStatement) {
            case DialogInterface.BUTTON_NEGATIVE:
                alertDialog.dismiss();
                callback.onPasswordResult(null, false);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                hideKeyboard();
                alertDialog.dismiss();

                // The text is read after dismiss; closing the dialog does not clear the EditText,
                // so the typed value is still there.
                String password = getPassword();

                final boolean match = checkPassword(context, filePath, password);
                if (match) {
                    callback.onPasswordResult(password, true);
                } else {
                    // A wrong password shows a toast and still reports the entered text, paired
                    // with false.
                    Toast.makeText(context, R.string.string_incorrect_password_dot_enter_valid_password, Toast.LENGTH_SHORT).show();
                    callback.onPasswordResult(password, false);
                }
                break;
        }
    }

    public void show() {
        alertDialog.show();
        // getButton returns the button only once the dialog has been shown, so disabling must
        // follow show(); the text watcher enables it again.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        // The keyboard request is posted 300 ms later through ShowKeyboardDelayRunnable, which
        // casts the context to Activity.
        showKeyboardLater();
    }

    public void dismiss() {
        alertDialog.dismiss();
        hideKeyboard();
    }

    public String getPath() {
        return filePath;
    }

    public void setPath(String path) {
        filePath = path;
    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }

    public String getPassword() {
        return passwordField.getText().toString();
    }

    public void setPassword(String password) {
        passwordField.setText(password);
        // Moves the cursor to the end of the new text.
        passwordField.setSelection(passwordField.getText().length());
    }

    public void showKeyboardLater() {
        // new Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread such as the UI thread.
        new Handler().postDelayed(new ShowKeyboardDelayRunnable(this), 300);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
    }

    private boolean checkPassword(Context context, String filePath, String password) {
        // Starts as true, so a file whose title is not an SNB name, or an SNB file without a lock,
        // counts as a match; any exception counts as a mismatch.
        boolean result = true;
        try {
            SnbConverter cvt = new SnbConverter();
            if (SpdFiles.isSnbFile(title)) {
                if (cvt.isLockedSnbFile(filePath)) {
                    // The app's private files directory is passed as the converter's third
                    // argument.
                    result = cvt.isRightSnbPassword(
                            filePath, password, this.context.getFilesDir().getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public void setUnlockListener(UnlockListener callback) {
        this.callback = callback;
    }
}
