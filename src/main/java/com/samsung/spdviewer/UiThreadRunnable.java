package com.samsung.spdviewer;

import android.os.Looper;

class UiThreadRunnable implements Runnable {

  final SPDViewerActivity activity;

  UiThreadRunnable(SPDViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Posts the refresh only when running off the main thread; when called on the main thread it
    // does nothing.
    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
      this.activity.runOnUiThread(new AdapterRefreshRunnable(this));
    }
  }
}
