/*
 * Receives the entered password and whether it unlocked the file; PasswordDialog passes null text
 * on cancel.
 */
package com.samsung.spdviewer.notefile;

public interface UnlockListener {
    public void onPasswordResult(String text, boolean unlocked);
}
