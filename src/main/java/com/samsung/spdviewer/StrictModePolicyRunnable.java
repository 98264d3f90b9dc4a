/*
 * Turns on every StrictMode check for the thread it runs on and for the whole VM, reporting
 * violations to the log and DropBox, and flashing the screen for thread violations.
 */
package com.samsung.spdviewer;

import android.os.StrictMode;

final class StrictModePolicyRunnable implements Runnable {
  @Override
  public void run() {
    StrictMode.ThreadPolicy.Builder builder1 = new StrictMode.ThreadPolicy.Builder();
    builder1.detectAll();
    builder1.penaltyLog();
    builder1.penaltyDropBox();
    builder1.penaltyFlashScreen();
    StrictMode.setThreadPolicy(builder1.build());

    StrictMode.VmPolicy.Builder builder2 = new StrictMode.VmPolicy.Builder();
    builder2.detectAll();
    builder2.penaltyLog();
    builder2.penaltyDropBox();
    StrictMode.setVmPolicy(builder2.build());
  }
}
