/*
 * Runs the open step for a note behind an indeterminate progress dialog that cannot be cancelled.
 * onPreExecute stores the dialog on the adapter. The background step either converts an .snb file
 * through the adapter or just wraps the path in a file Uri. onNoteReady launches the viewer and
 * dismisses the dialog half a second later.
 */
package com.samsung.spdviewer.list;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.samsung.spdviewer.R;

import java.io.File;

class OpenNoteTask extends AsyncTask {

        final NoteListAdapter adapter;
        String filePath;
        String password;
        int minSize;
        int maxSize;
        /**
         * True for .snb files; minSize and maxSize are used only on this path.
         */
        boolean needsConversion;

        OpenNoteTask(NoteListAdapter noteListAdapter, String path, String p,
                int min, int max, boolean convert) {
            adapter = noteListAdapter;
            filePath = path;
            password = p;
            minSize = min;
            maxSize = max;
            needsConversion = convert;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return openInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onNoteReady((Uri) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            adapter.progressDialog = new ProgressDialog(adapter.activity);
            adapter.progressDialog.setMessage(adapter.context.getString(R.string.string_loading_dot_dot_dot));
            adapter.progressDialog.setCancelable(false);
            adapter.progressDialog.setIndeterminate(true);
            adapter.progressDialog.show();
        }

        protected Uri openInBackground(Void... params) {
            return (needsConversion)?
                    adapter.convertSnbToSpd(filePath, password, minSize, maxSize)
                    : Uri.fromFile(new File(filePath));
        }

        protected void onNoteReady( Uri fileUri ) {
            super.onPostExecute(fileUri);
            adapter.launchViewer(fileUri, password);
            // The Handler belongs to the main thread, where onPostExecute runs, and the dialog
            // stays up for 500 ms after the viewer intent is sent.
            new Handler().postDelayed( new DismissRunnable(this),
                        500L);
        }
}
