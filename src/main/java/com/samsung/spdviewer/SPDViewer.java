/*
 * Sets up process-wide state at startup: it stores itself in a static instance, chains a
 * CrashLogHandler in front of the previous default crash handler, and initializes the pen SDK. The
 * static version helpers read package info through that instance, so they only work after onCreate
 * has run.
 */
package com.samsung.spdviewer;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.samsung.android.sdk.pen.Spen;

public class SPDViewer extends Application {

  private static SPDViewer instance = null;

  static Thread.UncaughtExceptionHandler defaultExceptionHandler = null;
  private static final Thread.UncaughtExceptionHandler crashLogHandler = new CrashLogHandler();

  @Override
  public void onCreate() {
    if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      // Enable StrictMode
      enableStrictMode();
    }

    super.onCreate();

    instance = this;

    // The previous handler is saved before replacement so CrashLogHandler can delegate to it; it
    // stays null if none was set.
    defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(crashLogHandler);

    // Pen API class initializing.
    Spen spen = new Spen();
    try {
      spen.initialize(this, 5, 1, true);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static SPDViewer getInstance() {
    return instance;
  }

  private static void enableStrictMode() {
    Handler handler = new Handler();
    // The Handler is bound to the calling thread's looper, and posting at the front of its queue
    // applies the policies before other queued work runs.
    handler.postAtFrontOfQueue(new StrictModePolicyRunnable());
  }

  private static String getVersionName(String packageName) {
    String versionName = "";
    try {
      PackageInfo info = getInstance().getPackageManager().getPackageInfo(packageName, 0);
      versionName = info.versionName;
    } catch (PackageManager.NameNotFoundException ignored) {
    }
    return versionName;
  }

  private static int getVersionCode(String packageName) {
    int versionCode = 0;
    try {
      PackageInfo info = getInstance().getPackageManager().getPackageInfo(packageName, 0);
      versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  static String getAppVersion() {
    // Formats as name/code; an unknown package gives an empty name and code 0, so the result is
    // "/0".
    return String.format("%s/%d", getVersionName(getInstance().getPackageName()),
        getVersionCode(getInstance().getPackageName()));
  }
}
