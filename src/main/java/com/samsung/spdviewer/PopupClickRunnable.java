/*
 * Replays a click on the remembered list row with its click sound muted, so ItemClickListener
 * opens the popup again at the row's current position.
 */
package com.samsung.spdviewer;

import android.util.Log;

class PopupClickRunnable implements Runnable {

  final SPDViewerActivity activity;

  PopupClickRunnable(SPDViewerActivity activity) {
    this.activity = activity;
  }

  public void run() {
    if (this.activity.selectedView != null) {
      this.activity.selectedView.setSoundEffectsEnabled(false);
      this.activity.selectedView.performClick();
      this.activity.selectedView.setSoundEffectsEnabled(true);
      Log.d("SPDViewerActivity", "on click called ");
    }

  }
}
