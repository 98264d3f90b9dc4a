/*
 * Scans storage for notes off the UI thread and then fills the activity's list. onPreExecute shows
 * a non-cancelable loading dialog, doInBackground stores loadFileList's result in a private field,
 * and onPostExecute copies that result into the shared items and adapter, so the shared list is
 * only changed on the UI thread.
 */
package com.samsung.spdviewer;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

class LoadFilesTask extends AsyncTask<Void, Void, Boolean> {

  final SPDViewerActivity activity;
  private ProgressDialog progressDialog;
  private Boolean showDialog = true;
  private ArrayList found;

  LoadFilesTask(SPDViewerActivity activity, Boolean showDialog) {
    super();
    this.activity = activity;
  }

  protected void onPreExecute() {
    super.onPreExecute();
    if (showDialog) {
      progressDialog = new ProgressDialog(this.activity);
      progressDialog.setMessage(this.activity.getString(R.string.string_loading_dot_dot_dot));
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
      progressDialog.show();
    }

  }

  protected Boolean doInBackground(Void... arg0) {
    found = activity.loadFileList();
    // True when at least one note was found; this decides whether the list or the empty-state
    // layout is shown.
    return (found.size() > 0);
  }

  protected void onPostExecute(Boolean result) {
    showLoadResult(result);
  }

  protected void showLoadResult(Boolean result) {
    super.onPostExecute(result);
    // The dialog is dismissed, and the notes found take the list's place and are shown, on the UI
    // thread after the background scan finishes.
    activity.loaded = true;
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    activity.items.clear();
    activity.items.addAll(found);
    activity.adapter.notifyDataSetChanged();
    if (result) {
      activity.showList(true);
    } else {
      activity.showList(false);
    }
  }
}
