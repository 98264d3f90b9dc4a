package com.samsung.android.sdk.pen.engine;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.Toast;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

/**
 * GL-backed in-view canvas. Nearly all work is delegated to a native object whose handle is kept
 * in nativeCanvas; a handle of 0 means there is no native object, and most setters then do
 * nothing.
 */
class SpenGLInView implements SpenInViewInterface
{
    /**
     * Read once so printTrace can guard API 18 calls without querying Build on every touch event.
     */
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;

    int mScreenWidth = 0;
    int mScreenHeight = 0;
    int mScreenStartX = 0; // Screen X start point on the view screen
    int mScreenStartY = 0; // Screen Y start point on the view screen
    int mRtoBmpItstScrWidth = 0;
    int mRtoBmpItstScrHeight = 0;
    /**
     * Native handle returned by the native layer. Every Native_ call takes it as the first
     * argument, so it must be nonzero before any of them is made; 0 is the "not constructed"
     * sentinel.
     */
    long nativeCanvas = 0;
    Context mContext = null;
    private Resources mSdkResources = null;
    SpenPageDoc mPageDoc = null;
    SpenControlListener mControlListener = null;
    private SpenEraserChangeListener mEraserChangeListener = null;
    private SpenRemoverChangeListener mRemoverChangeListener = null;
    private SpenDrawListener mPreDrawListener = null;
    private SpenDrawListener mPostDrawListener = null;
    SpenFlickListener mFlickListener = null;
    private SpenHyperTextListener mHyperTextListener = null;
    private SpenPenChangeListener mPenChangeListener = null;
    SpenPenDetachmentListener mPenDetachmentListener = null;
    SpenTextChangeListener mTextChangeListener = null;
    private SpenSelectionChangeListener mSelectionChangeListener = null;
    SpenShapeChangeListener mShapeChangeListener = null;
    SpenZoomPadListener mZoomPadListener = null;
    SpenPageDragListener mPageDragListener = null;
    SpenImageAnimationListener mImageAnimationListener = null;
    SpenZoomAnimationListener mZoomAnimationListener = null;
    boolean mDoubleTapZoomable = false;

    private SpenSetPageDocListener mSpenSetPageDocListener = null;
    private SpenGLInView.DetachReceiver mDetachReceiver = null;
    private Toast mRemoverToastMessage;

    private SpenToolTip mToolTip = null;

    /**
     * The listener is kept only while a native canvas exists. The receiver is registered at most
     * once, since mDetachReceiver is never cleared here. Passing null later clears the listener
     * but leaves the receiver registered.
     */
    public void setPenDetachmentListener(SpenPenDetachmentListener listener) {
        if (nativeCanvas != 0) {
            mPenDetachmentListener = listener;
            if (mPenDetachmentListener != null && mContext != null) {
                if (mDetachReceiver == null) {
                    // The filter is built with this action, so the addAction call below adds the
                    // same action again. IntentFilter keeps both entries, but matching is
                    // unchanged.
                    IntentFilter filter = new IntentFilter("com.samsung.pen.INSERT");
                    filter.addAction("com.samsung.pen.INSERT");
                    mDetachReceiver = new SpenGLInView.DetachReceiver();
                    mContext.registerReceiver(mDetachReceiver, filter);
                }
            }
        }
    }

    /**
     * Like the other listener setters below, this silently ignores the call when nativeCanvas is
     * 0, so setting a listener before the native side exists has no effect and must be repeated
     * later.
     */
    public void setPenChangeListener(SpenPenChangeListener listener) {
        if (nativeCanvas != 0) {
            mPenChangeListener = listener;
        }
    }

    public void setEraserChangeListener(SpenEraserChangeListener listener) {
        if (nativeCanvas != 0) {
            mEraserChangeListener = listener;
        }
    }

    public void setRemoverChangeListener(SpenRemoverChangeListener listener) {
        if (nativeCanvas != 0) {
            mRemoverChangeListener = listener;
        }
    }

    public void setTextChangeListener(SpenTextChangeListener listener) {
        if (nativeCanvas != 0) {
            mTextChangeListener = listener;
        }
    }

    public void setSelectionChangeListener(SpenSelectionChangeListener listener) {
        if (nativeCanvas != 0) {
            mSelectionChangeListener = listener;
        }
    }

    public void setShapeChangeListener(SpenShapeChangeListener listener) {
        if (nativeCanvas != 0) {
            mShapeChangeListener = listener;
        }
    }

    public void setControlListener(SpenControlListener listener) {
        if (nativeCanvas != 0) {
            mControlListener = listener;
        }
    }

    public void setFlickListener(SpenFlickListener listener) {
        if (nativeCanvas != 0) {
            mFlickListener = listener;
        }
    }

    /**
     * Storing the listener and toggling the native pre-draw flag go together. Passing null both
     * clears the listener and tells the native side to stop issuing pre-draw callbacks.
     */
    public void setPreDrawListener(SpenDrawListener listener) {
        if (nativeCanvas != 0) {
            Log.d("SpenGLInView", "Register setPreDrawListener");
            mPreDrawListener = listener;
            if (mPreDrawListener == null) {
                this.Native_enablePreDraw(nativeCanvas, false);
            } else {
                this.Native_enablePreDraw(nativeCanvas, true);
            }
        }
    }

    /**
     * Same pairing as setPreDrawListener: the native post-draw flag always follows whether a
     * listener is present.
     */
    public void setPostDrawListener(SpenDrawListener listener) {
        if (nativeCanvas != 0) {
            Log.d("SpenGLInView", "Register setPostDrawListener");
            mPostDrawListener = listener;
            if (mPostDrawListener == null) {
                this.Native_enablePostDraw(nativeCanvas, false);
            } else {
                this.Native_enablePostDraw(nativeCanvas, true);
            }
        }
    }

    public void setHyperTextListener(SpenHyperTextListener listener) {
        if (nativeCanvas != 0) {
            mHyperTextListener = listener;
        }
    }

    public void setZoomPadListener(SpenZoomPadListener listener) {
        if (nativeCanvas != 0) {
            mZoomPadListener = listener;
        }
    }

    public void setPageDragListener(SpenPageDragListener listener) {
        if (nativeCanvas != 0) {
            mPageDragListener = listener;
        }
    }

    public void setImageAnimationListener(SpenImageAnimationListener listener) {
        if (nativeCanvas != 0) {
            mImageAnimationListener = listener;
        }
    }

    public void setZoomAnimationListener(SpenZoomAnimationListener listener) {
        if (nativeCanvas != 0) {
            mZoomAnimationListener = listener;
        }
    }

    /**
     * Ignored while nativeCanvas is 0, so the flag stays false until the native canvas exists.
     */
    public void setDoubleTapZoomable(boolean enable) {
        if (nativeCanvas != 0) {
            mDoubleTapZoomable = enable;
        }
    }

    /**
     * Forwarded only when a tooltip has been created; otherwise the image is dropped.
     */
    public void setPenTooltipImage(String name, Drawable drawable) {
        if (mToolTip != null) {
            mToolTip.setPenTooltipImage(name, drawable);
        }
    }

    /**
     * Returns null, not an empty list, when no page document is attached, so callers must check
     * for null.
     */
    public ArrayList findObjectInRect(int pageIndex, RectF rect, boolean windowCoordinate) {
        if (mPageDoc != null) {
            return mPageDoc.findObjectInRect(pageIndex, rect, windowCoordinate);
        }
        return null;
    }

    /**
     * Reports false without a native canvas instead of calling native code with a 0 handle.
     */
    public boolean GetPageEffectWorking() {
        return (nativeCanvas == 0) ? false : Native_isWorkingAnimation(nativeCanvas);
    }

    public int GetScreenStartX() {
        return mScreenStartX;
    }

    public int GetScreenStartY() {
        return mScreenStartY;
    }

    public int GetScreenWidth() {
        return mScreenWidth;
    }

    public int GetScreenHeight() {
        return mScreenHeight;
    }

    public int GetRtoBmpItstScrWidth() {
        return mRtoBmpItstScrWidth;
    }

    public int GetRtoBmpItstScrHeight() {
        return mRtoBmpItstScrHeight;
    }

    /**
     * Wraps a single bitmap and rect in a one-element list for the generic Native_command entry
     * point. Command code 13 and the list size of 1 are passed as they stand.
     */
    final void drawPartOfNativeLayer(Bitmap bitmap, RectF rect) {
        if (nativeCanvas != 0) {
            SpenGLInView.BitmapInfo info = new SpenGLInView.BitmapInfo();
            info.bitmap = bitmap;
            info.rect = rect;
            ArrayList bitmapInfo = new ArrayList();
            bitmapInfo.add(info);
            this.Native_command(nativeCanvas, 13, bitmapInfo, bitmapInfo.size());
        }
    }

    /**
     * Looks the string up by name in the Spen package's resources. Returns null when resources are
     * not set or the name is not found, because getIdentifier returns 0 for an unknown name.
     */
    private String getResourceString(String name) {
        String resourceString = null;

        if (mSdkResources != null) {
            int resourceID = mSdkResources.getIdentifier(name, "string", Spen.getSpenPackageName());
            if (resourceID != 0) {
                resourceString = mSdkResources.getString(resourceID);
            }
        }

        return resourceString;
    }

    /**
     * Same lookup as getResourceString, but for drawables; null when unavailable.
     */
    private Drawable getResourceDrawable(String name) {
        Drawable resourceDrawable = null;

        if (mSdkResources != null) {
            int resourceID = mSdkResources.getIdentifier(name, "drawable", Spen.getSpenPackageName());
            if (resourceID != 0) {
                resourceDrawable = mSdkResources.getDrawable(resourceID);
            }
        }

        return resourceDrawable;
    }

    /**
     * The previous toast is cancelled before a new one is made, so repeated removals replace the
     * message instead of stacking toasts. mRemoverToastMessage must already be non-null here,
     * because cancel is called on it unconditionally.
     */
    private void onShowRemoverMessage() {
        Log.d("SpenGLInView", "onShowRemoverMessage");
        mRemoverToastMessage.cancel();
        // If the resource is missing, getResourceString returns null, and that null is passed
        // straight to makeText.
        mRemoverToastMessage = Toast.makeText(this.mContext, getResourceString("pen_string_unable_to_erase_heavy_lines"), Toast.LENGTH_SHORT);
        mRemoverToastMessage.show();
    }

    /**
     * Unlike the listener setters, this is not guarded and passes nativeCanvas even when it is 0.
     */
    public void setZoomDistance(int zoomDistance) {
        Native_setZoomDistance(this.nativeCanvas, zoomDistance);
    }

    /**
     * Always false for this GL view.
     */
    public boolean getPageDocTransparency() {
        return false;
    }

    /**
     * Deliberately does nothing for the GL view.
     */
    public void UpdateCanvas(Canvas c, RectF tRectF, boolean isUpdateSrceenBuffer) {
        return;
    }

    /**
     * Unguarded, so it may be set before the native canvas exists.
     */
    public void setSetPageDocListener(SpenSetPageDocListener listener) {
        this.mSpenSetPageDocListener = listener;
    }

    public static boolean isSupported() {
        return Native_isSupported();
    }

    /**
     * The error code is ignored: the listener's onCompleted is called with the current page doc
     * whatever the code is.
     */
    private void onPageDocCompleted(final int errorcodeDocPreparingCompleted) {

        Log.d("SpenGLInView", "onPageDocCompleted");
        if (mSpenSetPageDocListener != null) {
            mSpenSetPageDocListener.onCompleted(mPageDoc);
        }
    }

    /**
     * Returns early when both lists are null, or when both are non-null and empty. A mixed case,
     * such as one list null and the other empty, still goes to native code.
     */
    final void drawTemporaryObject(ArrayList strokes, ArrayList pointNum, int maxpressure) {
        if ((strokes == null && pointNum == null) ||
                (strokes != null && strokes.size() == 0 && pointNum != null && pointNum.size() == 0)) {
            // Case : there is no stroke data.
            return;
        }

        // mIsSkipTouch is set only around the native draw call, to mark that a temporary object is
        // being drawn. It is not reset if the native call throws.
        this.mIsSkipTouch = true;
        Native_drawTemporaryObject(nativeCanvas, strokes, pointNum, maxpressure);
        this.mIsSkipTouch = false;
    }

    @TargetApi(18)
    private void printTrace(MotionEvent event) {
        if (SDK_VERSION >= 18) {
            for (int i = 0; i < event.getHistorySize(); i++) {
                Trace.beginSection("SPenSDK InputPosition " + "historicalX : " + event.getHistoricalX(i) + " , historicalY : "
                        + event.getHistoricalY(i));
                Trace.endSection();
            }
            Trace.beginSection("SPenSDK InputPosition " + "X : " + event.getX() + " , Y : " + event.getY());
            Trace.endSection();
            Trace.beginSection("SPenSDK InputPosition " + "rawX : " + event.getRawX() + " , rawY : " + event.getRawY());
            Trace.endSection();
        }
    }

    /**
     * Native bindings. All but Native_init and Native_isSupported take the handle from
     * nativeCanvas as their first argument.
     */
    private static native long Native_init();

    private static native boolean Native_construct(long paramLong, Context paramContext, SpenGLInView paramSpenGLInView);

    private static native boolean Native_surfaceChanged(long paramLong, Surface paramSurface, int paramInt1, int paramInt2);

    private static native boolean Native_surfaceCreated(long paramLong, Surface paramSurface);

    private static native void Native_surfaceDestroyed(long paramLong);

    private static native void Native_finalize(long paramLong);

    private static native void Native_setScreenSize(long paramLong, int paramInt1, int paramInt2);

    private static native void Native_setBitmapSize(long paramLong, int paramInt1, int paramInt2);

    private static native void Native_cancelStroke(long paramLong);

    private static native void Native_setScreenFrameBuffer(long paramLong, Bitmap paramBitmap);

    static native void Native_updateScreen(long paramLong);

    static native void Native_setNotePadState(long paramLong, boolean paramBoolean);

    static native void Native_setImgAniState(long paramLong, int paramInt);

    static native boolean Native_isWorkingAnimation(long paramLong);

    private static native void Native_update(long paramLong);

    private static native void Native_updateWithAnimation(long paramLong);

    static native void Native_inVisibleUpdate(long paramLong, int paramInt, boolean paramBoolean1, boolean paramBoolean2);

    private static native boolean Native_drawObjectList(long paramLong, Bitmap paramBitmap, ArrayList paramArrayList, int paramInt);

    private static native void Native_removeCanvasBitmap(long paramLong);

    private static native void Native_removePrevCanvasBitmap(long paramLong);

    private static native void Native_removeNextCanvasBitmap(long paramLong);

    private static native void Native_setPrevCanvasBitmap(long paramLong, int paramInt, Bitmap paramBitmap);

    private static native void Native_setCanvasBitmap(long paramLong, int paramInt, Bitmap paramBitmap);

    private static native void Native_setNextCanvasBitmap(long paramLong, int paramInt, Bitmap paramBitmap);

    static native void Native_setScreenOrientation(long paramLong, int paramInt);

    static native void Native_setPan(long paramLong, float paramFloat1, float paramFloat2, boolean paramBoolean);

    static native void Native_getPan(long paramLong, PointF paramPointF);

    static native void Native_onPageAnimationStop(long paramLong);

    static native void Native_setDragState(long paramLong, int paramInt);

    static native void Native_updateDragRects(long paramLong, RectF paramRectF1, RectF paramRectF2, RectF paramRectF3, RectF paramRectF4, RectF paramRectF5);

    static native void Native_updateImgAniParams(long paramLong, RectF paramRectF, float paramFloat);

    private static native void Native_setZoom(long paramLong, float paramFloat1, float paramFloat2, float paramFloat3);

    private static native boolean Native_setMinZoomRatio(long paramLong, float paramFloat);

    private static native float Native_getMinZoomRatio(long paramLong);

    private static native boolean Native_setMaxZoomRatio(long paramLong, float paramFloat);

    private static native float Native_getMaxZoomRatio(long paramLong);

    private static native int Native_getShapeFillColor(long paramLong);

    private static native void Native_setShapeFillColor(long paramLong, int paramInt);

    private static native int Native_getShapeFillAlpha(long paramLong);

    private static native void Native_setShapeFillAlpha(long paramLong, int paramInt);

    private static native void Native_enableShapeFill(long paramLong, boolean paramBoolean);

    private static native boolean Native_isShapeFillEnabled(long paramLong);

    private static native boolean Native_isShapeLineStroke(long paramLong);

    private static native void Native_enableShapeLineStroke(long paramLong, boolean paramBoolean);

    private static native float Native_getShapeLineSize(long paramLong);

    private static native void Native_setShapeLineSize(long paramLong, float paramFloat);

    private static native int Native_getShapeLineColor(long paramLong);

    private static native void Native_setShapeLineColor(long paramLong, int paramInt);

    private static native int Native_getShapeLineAlpha(long paramLong);

    private static native void Native_setShapeLineAlpha(long paramLong, int paramInt);

    private static native int Native_getRemoverType(long paramLong);

    private static native int Native_getEraserType(long paramLong);

    private static native void Native_setRemoverSize(long paramLong, float paramFloat);

    private static native float Native_getRemoverSize(long paramLong);

    private static native void Native_setEraserSize(long paramLong, float paramFloat);

    private static native float Native_getEraserSize(long paramLong);

    private static native void Native_setRemoverType(long paramLong, int paramInt);

    private static native void Native_setEraserType(long paramLong, int paramInt);

    private static native boolean Native_setPenStyle(long paramLong, String str);

    private static native String Native_getPenStyle(long paramLong);

    private static native void Native_setPenColor(long paramLong, int paramInt);

    private static native int Native_getPenColor(long paramLong);

    private static native void Native_setPenSize(long paramLong, float paramFloat);

    private static native float Native_getPenSize(long paramLong);

    private static native void Native_enablePenCurve(long paramLong, boolean paramBoolean);

    private static native boolean Native_isPenCurve(long paramLong);

    private static native void Native_setSelectionType(long paramLong, int paramInt);

    private static native int Native_getSelectionType(long paramLong);

    private static native String Native_getAdvancedSetting(long paramLong);

    private static native void Native_setAdvancedSetting(long paramLong, String paramString);

    private static native void Native_setDottedLineEnabled(long paramLong, boolean paramBoolean1, int paramInt1, int paramInt2, int paramInt3, float[] paramArrayOfFloat, int paramInt4, float paramFloat);

    private static native void Native_updateDottedLine(long paramLong);

    private static native void Native_setHighLight(long paramLong, RectF paramRectF, float paramFloat, int paramInt);

    private static native void Native_updateHighLight(long paramLong, int paramInt1, RectF paramRectF, float paramFloat, int paramInt2);

    private static native void Native_clearHighLight(long paramLong);

    private static native boolean Native_onHover(long paramLong, MotionEvent paramMotionEvent, int paramInt);

    static native boolean Native_onTouch(long paramLong, MotionEvent paramMotionEvent, int paramInt);

    static native boolean Native_onSingleTapUp(long paramLong, MotionEvent paramMotionEvent, int paramInt);

    static native boolean Native_onLongPress(long paramLong, MotionEvent paramMotionEvent, int paramInt);

    static native int Native_getCanvasPixel(long paramLong, int x, int y);

    private static native void Native_setBlankColor(long paramLong, int paramInt);

    private static native boolean Native_setTransparentBackgroundImage(long paramLong, Bitmap paramBitmap, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean);

    private static native boolean Native_setTransparentBackgroundColor(long paramLong, boolean paramBoolean, int paramInt);

    private static native void Native_setToolTypeAction(long paramLong, int paramInt1, int paramInt2);

    private static native int Native_getToolTypeAction(long paramLong, int paramInt);

    private static native float Native_getZoomRatio(long paramLong);

    private static native boolean Native_isZoomable(long paramLong);

    private static native void Native_enableZoom(long paramLong, boolean paramBoolean);

    private static native boolean Native_setPageDoc(long paramLong, SpenPageDoc doc, boolean synchronous);

    private static native void Native_setAnimationType(long paramLong, int animationType);

    private static native void Native_startAnimation(long paramLong, int checkEndAni);

    static native void Native_loadCachePageDoc(long paramLong, int pageNumber);

    static native void Native_setPageDocDrag(long paramLong, SpenPageDoc firstDocument, SpenPageDoc secondDocument);

    private static native boolean Native_saveScreenshotForAnimation(long paramLong, boolean paramBoolean);

    private static native boolean Native_updateUndo(long paramLong, SpenPageDoc.HistoryUpdateInfo[] paramArrayOfHistoryUpdateInfo, int paramInt);

    private static native boolean Native_updateRedo(long paramLong, SpenPageDoc.HistoryUpdateInfo[] paramArrayOfHistoryUpdateInfo, int paramInt);

    private static native void Native_startTemporaryStroke(long paramLong);

    private static native void Native_stopTemporaryStroke(long paramLong);

    private static native void Native_drawObjectPreview(long paramLong, SpenObjectBase spenObject);

    static native void Native_setScreenStartPointY(long paramLong, int paramInt);

    private static native void Native_enablePreDraw(long paramLong, boolean paramBoolean);

    private static native void Native_enablePostDraw(long paramLong, boolean paramBoolean);

    /**
     * Generic command channel. The last argument is the element count of the list that is passed
     * in, as used in drawPartOfNativeLayer.
     */
    private static native ArrayList Native_command(long paramLong, int paramInt1, ArrayList paramArrayList, int paramInt2);

    private static native boolean Native_startReplay(long paramLong);

    private static native boolean Native_stopReplay(long paramLong);

    private static native boolean Native_pauseReplay(long paramLong);

    private static native boolean Native_resumeReplay(long paramLong);

    private static native int Native_getReplayState(long paramLong);

    private static native boolean Native_setReplaySpeed(long paramLong, int replaySpeed);

    private static native boolean Native_setReplayPosition(long paramLong, int replayPosition);

    private static native void Native_setHyperTextViewEnabled(long paramLong, boolean isHyperTextViewOn);

    private static native void Native_setZoomDistance(long paramLong, int zoomDistance);

    private static native void Native_getTemporaryStroke(long paramLong, ArrayList paramArrayList);

    /**
     * True only while drawTemporaryObject is inside its native call.
     */
    boolean mIsSkipTouch = false;
}
