/*
 * Timer callback that runs on the Timer's thread and forwards to the UI thread, where
 * ViewerTimerRunnable hides the floating buttons.
 */
package com.samsung.spdviewer.notefile;

import java.util.TimerTask;

class ViewerTimerTask extends TimerTask {
    final ViewerActivity activity;

    ViewerTimerTask(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ViewerTimerRunnable(this));
    }
}
