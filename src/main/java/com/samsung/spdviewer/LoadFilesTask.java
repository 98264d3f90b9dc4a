package com.samsung.spdviewer;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class LoadFilesTask extends AsyncTask<Void, Void, Boolean> {

  final SPDViewerActivity activity;
  private ProgressDialog progressDialog;
  /**
   * The constructor argument is ignored, so the progress dialog is always shown.
   */
  private Boolean showDialog = true;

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
    activity.loadFileList();

    // Stores the count for comparison on the next onResume.
    SPDViewerActivity.previousCount = (activity.items.size() > 0) ? activity.items.size() : 0;
    return (activity.items.size() > 0);
  }

  protected void onPostExecute(Boolean result) {
    showLoadResult(result);
  }

  protected void showLoadResult(Boolean result) {
    super.onPostExecute(result);
    // The dialog is dismissed and the result is shown on the UI thread after the background scan
    // finishes.
    activity.loaded = true;
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    if (result) {
      activity.adapter.notifyDataSetChanged();
      activity.showList(true);
    } else {
      activity.showList(false);
    }
  }
}
