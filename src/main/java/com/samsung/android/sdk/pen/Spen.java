package com.samsung.android.sdk.pen;

import android.content.Context;
import android.os.Process;

/**
 * Entry of the pen SDK. It is built into the app, so the package it looks its resources up in is
 * the app's own, kept when the SDK is initialized.
 */
public class Spen {
    public static final boolean IS_SPEN_PRELOAD_MODE = false;

    /**
     * Orientations count quarter turns: 0, 90, 180 and 270 degrees are 0..3.
     */
    public static final int SCREEN_ORIENTATION_0 = 0;
    public static final int SCREEN_ORIENTATION_90 = 1;
    public static final int SCREEN_ORIENTATION_180 = 2;
    public static final int SCREEN_ORIENTATION_270 = 3;

    private static final int VERSION_CODE = 1;

    private static String sPackageName = null;

    /**
     * Keeps the context's package name for the SDK's by-name resource lookups.
     */
    public void initialize(Context context, int maxCacheSize, int createOption, boolean isFullScreen) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        // Static, so the last initialize call wins for every Spen instance and every caller of
        // getSpenPackageName.
        sPackageName = context.getPackageName();
    }

    /**
     * The package whose resources the SDK uses; null before initialize.
     */
    public static String getSpenPackageName() {
        return sPackageName;
    }

    public int getVersionCode() {
        return VERSION_CODE;
    }

    /**
     * 64 in a 64-bit process, 32 otherwise.
     */
    public static int osType() {
        return Process.is64Bit() ? 64 : 32;
    }
}
