/*
 * UI-thread step of the viewer timer: it logs the tick and hides the activity's floating buttons.
 */
package com.samsung.spdviewer.notefile;

import android.util.Log;

class ViewerTimerRunnable implements Runnable {

    final ViewerTimerTask task;

    ViewerTimerRunnable(ViewerTimerTask task) {
        this.task = task;
    }

    public void run() {
        Log.d("SPD Viewer", "timer task called");
        task.activity.hideFloatingButtons();
    }
}
