/*
 * Receives the password dialog's result for a locked .snb note. Only on a valid password does it
 * start an OpenNoteTask that converts the note, using that password and the display sizes captured
 * when the dialog opened; an invalid result does nothing.
 */
package com.samsung.spdviewer.list;

import com.samsung.spdviewer.notefile.UnlockListener;

class LockedSnbCallback implements UnlockListener {

        final NoteListAdapter adapter;
        final String filePath;
        final int minSize;
        final int maxSize;

        LockedSnbCallback(NoteListAdapter noteListAdapter, String path, int min, int max) {
            adapter = noteListAdapter;
            filePath = path;
            minSize = min;
            maxSize = max;
        }

        @Override
        public void onPasswordResult(final String password, boolean isValid) {
            if (isValid) {
                OpenNoteTask openTask = new OpenNoteTask(adapter, filePath,
                        password, minSize, maxSize, true);
                openTask.execute(new Void[0]);
            }
        }
}
