/*
 * Logs the crashing thread's name and the app version, prints the stack trace, then passes the
 * exception on to the handler that was the default before SPDViewer installed this one.
 */
package com.samsung.spdviewer;

import android.util.Log;

final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    try {
      Log.e("SNoteViewer", "FATAL EXCEPTION: " + thread.getName());
      Log.e("SNoteViewer", "App Version: " + SPDViewer.getAppVersion());
    } catch (Throwable ignored) {
      // Ignore
    } finally {
      ex.printStackTrace();
      if (SPDViewer.defaultExceptionHandler != null) {
        SPDViewer.defaultExceptionHandler.uncaughtException(thread, ex);
      }
    }
  }
}
