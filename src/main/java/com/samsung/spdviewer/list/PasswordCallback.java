/*
 * Handles the password dialog's result for a locked .spd note. On a valid password it applies the
 * same 10-page limit as openSpdNote: small notes launch directly and larger ones go through
 * OpenNoteTask, with the password passed in both cases. An invalid result does nothing.
 */
package com.samsung.spdviewer.list;

import android.net.Uri;

import com.samsung.spdviewer.notefile.UnlockListener;

import java.io.File;

class PasswordCallback implements UnlockListener {

        final NoteListAdapter adapter;
        final String filePath;

        PasswordCallback(NoteListAdapter noteListAdapter, String path) {
            adapter = noteListAdapter;
            filePath = path;
        }

        @Override
        public void onPasswordResult(final String password, boolean isValid) {
            if (isValid) {
                if (adapter.countPages(filePath, password) < 10) {
                    adapter.launchViewer(Uri.fromFile(new File(filePath)), password);
                } else {
                    OpenNoteTask openTask = new OpenNoteTask(adapter, filePath, password, 0, 0, false);
                    openTask.execute(new Void[0]);
                }
            }
        }
}
