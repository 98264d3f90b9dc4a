/*
 * Loads native recognition libraries: a general one, one for shapes and one for signatures, each
 * through its own method with the same logic. In preload mode a library is loaded by name from the
 * system library path, and any failure is fatal. Otherwise it is loaded by absolute path from the
 * package's data directory, and a missing file or a failed load does not stop the caller. Callers
 * pick which of the three to load.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.annotation.SuppressLint;
import android.util.Log;

import com.samsung.android.sdk.pen.Spen;

import java.io.File;

class NRRNativeInit {


    private static final String SHAPE_LIBNAME = "SPenRecognitionNRRShape";
    private static final String SIGNATURE_LIBNAME = "SPenRecognitionNRRSignature";
    private static final String nrrLibName = "SPenNRR";
    private static final String LOG_TAG = NRRNativeInit.class.getSimpleName();

    @SuppressLint("SdCardPath")
    public static void initialize() {
        Log.d(LOG_TAG, "initialize");
        // In preload mode, loadLibrary maps the bare name to lib<name>.so on the library path. A
        // load error is logged and rethrown as IllegalStateException, so callers cannot continue
        // without the library.
        if (Spen.IS_SPEN_PRELOAD_MODE) {
            try {
                System.loadLibrary(nrrLibName);
            } catch (Exception | UnsatisfiedLinkError e) {
                Log.e(LOG_TAG, e.getMessage());
                throw new IllegalStateException("NRR library is not initialized.");
            }
        } else {
            // For a package name p, this builds /data/data/p/lib/libSPenNRR.so.
            String nrrPath = "/data/data/" + Spen.getSpenPackageName() + "/lib/lib"+ nrrLibName + ".so";
            File full_path = new File(nrrPath);
            // If the file is absent, nothing is loaded and nothing is logged. A failed load is
            // logged but not rethrown.
            if (full_path.exists()) {
                try {
                    System.load(nrrPath);
                } catch (Exception | UnsatisfiedLinkError e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
            }
        }
    }

    @SuppressLint("SdCardPath")
    public static void initializeShape() {
        // This logs the same tag and message as initialize, so the log lines do not tell the three
        // loaders apart.
        Log.d(LOG_TAG, "initialize");
        if (Spen.IS_SPEN_PRELOAD_MODE) {
            try {
                System.loadLibrary(SHAPE_LIBNAME);
            } catch (Exception | UnsatisfiedLinkError e) {
                Log.e(LOG_TAG, e.getMessage());
                throw new IllegalStateException("NRR library is not initialized.");
            }
        } else {
            String nrrPath = "/data/data/" + Spen.getSpenPackageName() + "/lib/lib"+ SHAPE_LIBNAME + ".so";
            File full_path = new File(nrrPath);
            if (full_path.exists()) {
                try {
                    System.load(nrrPath);
                } catch (Exception | UnsatisfiedLinkError e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
            }
        }
    }

    @SuppressLint("SdCardPath")
    public static void initializeSignature() {
        // Same branches as initializeShape, using the signature library name instead.
        Log.d(LOG_TAG, "initialize");
        if (Spen.IS_SPEN_PRELOAD_MODE) {
            try {
                System.loadLibrary(SIGNATURE_LIBNAME);
            } catch (Exception | UnsatisfiedLinkError e) {
                Log.e(LOG_TAG, e.getMessage());
                throw new IllegalStateException("NRR library is not initialized.");
            }
        } else {
            String nrrPath = "/data/data/" + Spen.getSpenPackageName() + "/lib/lib"+ SIGNATURE_LIBNAME + ".so";
            File full_path = new File(nrrPath);
            if (full_path.exists()) {
                try {
                    System.load(nrrPath);
                } catch (Exception | UnsatisfiedLinkError e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
            }
        }
    }

}
