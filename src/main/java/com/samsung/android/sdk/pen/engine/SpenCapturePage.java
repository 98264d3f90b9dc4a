package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenError;

/**
 * Renders a page doc off screen: the engine draws the given part of the page, at the page's own
 * scale, into a bitmap of that size.
 */
public class SpenCapturePage {
    private long nativeCapture;
    private SpenPageDoc mPageDoc = null;

    public SpenCapturePage(Context context) {
        nativeCapture = Native_init();
        // A zero handle means the native side could not be created, so this throws and nothing
        // else is set up.
        if (nativeCapture == 0) {
            SpenError.ThrowUncheckedException(8, " : nativeCapture must not be null");
            return;
        }
        if (!Native_construct(nativeCapture, context)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
    }

    /**
     * The page to capture; null lets the last one go.
     */
    public boolean setPageDoc(SpenPageDoc pageDoc) {
        // After close the handle is 0, so every call does nothing and returns false or null.
        if (nativeCapture == 0) {
            return false;
        }
        // The page is kept even when the native call fails, so captureRect still goes ahead and
        // may return null.
        mPageDoc = pageDoc;
        return Native_setPageDoc(nativeCapture, pageDoc);
    }

    /**
     * The part of the page in rect (page coordinates), or null when there is no page.
     */
    public Bitmap captureRect(RectF rect) {
        if (nativeCapture == 0 || mPageDoc == null || rect == null) {
            return null;
        }
        // The bitmap size is the rect's size rounded, at least 1 pixel each way: a 10.4 × 0.2 rect
        // gives a 10 × 1 bitmap.
        int width = Math.max(1, Math.round(rect.width()));
        int height = Math.max(1, Math.round(rect.height()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (!Native_captureRect(nativeCapture, bitmap, rect)) {
            // On failure the bitmap is recycled and null is returned, so the caller never gets a
            // half-drawn bitmap.
            bitmap.recycle();
            return null;
        }
        return bitmap;
    }

    public void close() {
        if (nativeCapture != 0) {
            Native_finalize(nativeCapture);
            // The handle is zeroed so a second close does nothing.
            nativeCapture = 0;
        }
        mPageDoc = null;
    }

    private static native long Native_init();

    private static native boolean Native_construct(long nativeCapture, Context context);

    private static native void Native_finalize(long nativeCapture);

    private static native boolean Native_setPageDoc(long nativeCapture, SpenPageDoc pageDoc);

    private static native boolean Native_captureRect(long nativeCapture, Bitmap bitmap, RectF rect);
}
