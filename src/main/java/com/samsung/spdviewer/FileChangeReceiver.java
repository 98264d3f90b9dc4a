/*
 * Turns file broadcasts registered by SPDViewerActivity into list changes: a broadcast with a URI
 * and a non-empty old path removes or renames that note, and any other broadcast goes to
 * setupAdapter.
 */
package com.samsung.spdviewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URISyntaxException;

class FileChangeReceiver extends BroadcastReceiver {

  final SPDViewerActivity activity;

  FileChangeReceiver(SPDViewerActivity activityRef) {
    this.activity = activityRef;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Uri uri = intent.getData();
    String oldFilePath = intent.getStringExtra("OLD_FILE_PATH");
    if (uri != null && oldFilePath != null && !oldFilePath.isEmpty()) {
      boolean isDelete = intent.getBooleanExtra("is_delete", false);
      try {
        activity.updateFile(uri, oldFilePath, isDelete);
      } catch (URISyntaxException e1) {
        Log.e("SPDViewerActivity", "URISyntaxException");
        e1.printStackTrace();
      }
    } else {
      // Passing true means setupAdapter builds no new adapter and starts no reload.
      activity.setupAdapter(true);
    }
  }
}
