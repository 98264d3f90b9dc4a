package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native renderer of SpenCapturePage, which can't be had here: its natives go to
 * the shared CanvasEngine.
 */
@Implements(SpenCapturePage.class)
public class ShadowSpenCapturePage {
    @Implementation protected static long Native_init() { return CanvasEngine.init(); }
    /**
     * The view handed to CanvasEngine is null, so call returns at once and this engine sends no
     * onZoom, redraw or other callback.
     */
    @Implementation protected static boolean Native_construct(long h, Context context) { return CanvasEngine.construct(h, null); }
    @Implementation protected static void Native_finalize(long h) { CanvasEngine.finalize(h); }
    @Implementation protected static boolean Native_setPageDoc(long h, SpenPageDoc doc) { CanvasEngine.get(h).page = doc; return true; }
    @Implementation protected static boolean Native_captureRect(long h, Bitmap bitmap, RectF rect) { return CanvasEngine.captureRect(h, bitmap, rect); }
}
