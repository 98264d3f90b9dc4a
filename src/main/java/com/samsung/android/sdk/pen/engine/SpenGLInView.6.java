package com.samsung.android.sdk.pen.engine;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingShapeInfo;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Bridges the pen view to a native GL canvas; nearly every operation is a no-op or returns
 * null/false while nativeCanvas is 0.
 */
class SpenGLInView implements SpenInViewInterface {
    int mStrokeFrameType;
    Context mContext = null;
    SpenHoverPointerIconWrapper mHoverPointer = null;
    SpenGLImageAnimation mImageAnimation;
    private boolean mInitDragShadowBitmap;
    private boolean mIsDrawingCachePageDocCompleted;
    private boolean mIsTemporaryStroking;
    private boolean mIsToolTip = false;
    SpenNotePad mNotePad;
    SpenGLPageDragHandler mPageDragHandler = null;
    SpenPageDragListener mPageDragListener = null;
    SpenPageDoc mPageDoc = null;
    private Handler mSetPageDocHandler;
    SpenShapeChangeListener mShapeChangeListener = null;
    private Timer mShapeRecognitionTimer;
    SpenHapticSound mSpenHapticSound;
    SpenStrokeFrame mStrokeFrame;
    private SpenStrokeFrameListener mThisStrokeFrameListener = null;
    SpenStrokeFrameListener mUpdateStrokeFrameListener = null;
    private SpenSettingViewPenInterface.SpenBackgroundColorChangeListener mBackgroundColorChangeListener = null;
    /**
     * Last value reported to mBackgroundColorChangeListener, so the listener fires only when the
     * value actually changes.
     */
    private boolean mMagicPenEnabled = true;
    /**
     * Native canvas handle; 0 means no native canvas, and the public methods check it before
     * calling any Native_ function.
     */
    long nativeCanvas;

    int mBitmapWidth = 0;
    int mBitmapHeight = 0;
    int mScreenWidth = 0;
    int mScreenHeight = 0;
    int mScreenStartX = 0;
    int mScreenStartY = 0;
    int mRatioBitmapWidth = 0;
    int mRtoBmpItstScrWidth = 0;
    int mRtoBmpItstScrHeight = 0;
    SpenPageDoc mPrevPageDoc = null;
    SpenPageDoc mNextPageDoc = null;
    ArrayList mCanvasLayer = null;
    ArrayList mPrevCanvasLayer = null;
    ArrayList mNextCanvasLayer = null;

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public SpenSettingSelectionInfo getSelectionSettingInfo() {
        if (this.nativeCanvas == 0) {
            return null;
        }
        SpenSettingSelectionInfo selectionInfo = new SpenSettingSelectionInfo();
        selectionInfo.type = Native_getSelectionType(this.nativeCanvas);
        return selectionInfo;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setShapeSettingInfo(SpenSettingShapeInfo info) {
        if (this.nativeCanvas == 0 || info == null) {
            return;
        }
        if (this.mIsToolTip && this.mHoverPointer != null && getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5
                && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
            this.mHoverPointer.setPointerDrawable(null);
        }
        Native_setShapeLineSize(this.nativeCanvas, info.lineSize);
        Native_setShapeLineColor(this.nativeCanvas, info.lineColor);
        Native_enableShapeLineStroke(this.nativeCanvas, info.isStroke);
        Native_setShapeFillColor(this.nativeCanvas, info.fillColor);
        Native_enableShapeFill(this.nativeCanvas, info.isFillEnabled);
        if (this.mShapeChangeListener != null) {
            this.mShapeChangeListener.onChanged(info);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public SpenSettingShapeInfo getShapeSettingInfo() {
        if (this.nativeCanvas == 0) {
            return null;
        }
        SpenSettingShapeInfo shapeInfo = new SpenSettingShapeInfo();
        shapeInfo.lineSize = Native_getShapeLineSize(this.nativeCanvas);
        shapeInfo.lineColor = Native_getShapeLineColor(this.nativeCanvas);
        shapeInfo.fillColor = Native_getShapeFillColor(this.nativeCanvas);
        shapeInfo.isFillEnabled = Native_isShapeFillEnabled(this.nativeCanvas);
        shapeInfo.isStroke = Native_isShapeLineStroke(this.nativeCanvas);
        return shapeInfo;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public synchronized boolean setPageDoc(SpenPageDoc pageDoc, boolean saveOldPageDoc) {
        boolean z = false;
        synchronized (this) {
            if (this.nativeCanvas != 0) {
                // A null page detaches the current page natively and clears mPageDoc; the result
                // stays false.
                if (pageDoc == null) {
                    Log.e("SpenGLInView", "setPageDoc is closed");
                    Native_setPageDoc(this.nativeCanvas, null, saveOldPageDoc);
                    this.mPageDoc = null;
                } else if (pageDoc.equals(this.mPageDoc)) {
                    Log.e("SpenGLInView", "setPageDoc is same");
                    z = true;
                } else if (pageDoc.isValid()) {
                    // The switch is skipped, returning false, while a native page animation or the
                    // image animation is running, so neither is fed a new page mid-run.
                    if (!Native_isWorkingAnimation(this.nativeCanvas) && (this.mImageAnimation == null || !this.mImageAnimation.isWorking())) {
                        if (this.mSpenHapticSound != null) {
                            this.mSpenHapticSound.registerPensoundSolution();
                        }
                        // In-progress input (shape timer, temporary stroke, stroke frame, note
                        // pad) is ended before the page changes so none of it lands on the new
                        // page.
                        if (this.mShapeRecognitionTimer != null) {
                            this.mShapeRecognitionTimer.cancel();
                            this.mShapeRecognitionTimer = null;
                        }
                        if (this.mIsTemporaryStroking) {
                            stopTemporaryStroke();
                        }
                        if (this.mStrokeFrame != null) {
                            cancelStrokeFrame();
                        }
                        if (this.mNotePad != null && this.mNotePad.isEnabled()) {
                            this.mNotePad.stop();
                        }
                        // Controls and bitmaps are rebuilt for the new page before native gets it,
                        // since createBitmap reads the page size.
                        closeControl();
                        createBitmap(pageDoc);
                        this.mPageDoc = pageDoc;
                        if (this.mPageDoc != null && this.mPageDoc.isValid() && this.mBackgroundColorChangeListener != null) {
                            // Opaque background color or a background image
                            boolean toolTypeEnabled = (((this.mPageDoc.getBackgroundColor() >> 24) & 255) == 255) | this.mPageDoc.hasBackgroundImage();
                            if (toolTypeEnabled != this.mMagicPenEnabled) {
                                this.mBackgroundColorChangeListener.onChanged(toolTypeEnabled);
                                this.mMagicPenEnabled = toolTypeEnabled;
                            }
                        }
                        // If native rejects the page, mPageDoc is cleared so Java and native state
                        // agree, but the method still returns true.
                        if (Native_setPageDoc(this.nativeCanvas, this.mPageDoc, saveOldPageDoc)) {
                            if (saveOldPageDoc) {
                                // Message 0 is only posted when the old page was kept.
                                this.mSetPageDocHandler.sendEmptyMessage(0);
                            }
                        } else {
                            this.mPageDoc = null;
                        }
                        z = true;
                    }
                } else {
                    Log.e("SpenGLInView", "setPageDoc is closed");
                }
            }
        }
        return z;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean setPageDoc(SpenPageDoc pageDoc, int direction, int animType, float newValue) {
        boolean z = false;
        if (this.nativeCanvas != 0) {
            if (pageDoc == null) {
                Log.e("SpenGLInView", "setPageDoc is closed");
                Native_setPageDoc(this.nativeCanvas, pageDoc, false);
                this.mPageDoc = null;
            } else if (pageDoc.equals(this.mPageDoc)) {
                Log.e("SpenGLInView", "setPageDoc is same");
                z = true;
            } else if (!pageDoc.isValid()) {
                Log.e("SpenGLInView", "setPageDoc is closed");
            } else if (!Native_isWorkingAnimation(this.nativeCanvas) && (this.mImageAnimation == null || !this.mImageAnimation.isWorking())) {
                if (this.mSpenHapticSound != null) {
                    this.mSpenHapticSound.registerPensoundSolution();
                }
                if (this.mShapeRecognitionTimer != null) {
                    this.mShapeRecognitionTimer.cancel();
                    this.mShapeRecognitionTimer = null;
                }
                if (this.mIsTemporaryStroking) {
                    stopTemporaryStroke();
                }
                if (this.mStrokeFrame != null) {
                    cancelStrokeFrame();
                }
                if (this.mNotePad != null && this.mNotePad.isEnabled()) {
                    this.mNotePad.stop();
                }
                Log.d("SpenGLInView", "setPageDoc, direction=" + direction);
                Native_setAnimationType(this.nativeCanvas, animType);
                boolean isAnimationWorking = true;
                // If the first screenshot fails, the switch falls back to an unanimated one that
                // keeps the old page.
                if (!Native_saveScreenshotForAnimation(this.nativeCanvas, true)) {
                    Log.e("SpenGLInView", "setPageDoc. No enough memory1. Change to PAGE_TRANSITION_EFFECT_NONE");
                    isAnimationWorking = false;
                }
                closeControl();
                createBitmap(pageDoc);
                this.mPageDoc = pageDoc;
                // Pan is set before the new page reaches native so the second screenshot shows the
                // new page at offset newValue.
                Native_setPan(this.nativeCanvas, 0.0f, newValue, false);
                if (this.mPageDoc != null && this.mPageDoc.isValid() && this.mBackgroundColorChangeListener != null) {
                    boolean toolTypeEnabled = (((this.mPageDoc.getBackgroundColor() >> 24) & 255) == 255) | this.mPageDoc.hasBackgroundImage();
                    if (toolTypeEnabled != this.mMagicPenEnabled) {
                        this.mBackgroundColorChangeListener.onChanged(toolTypeEnabled);
                        this.mMagicPenEnabled = toolTypeEnabled;
                    }
                }
                if (isAnimationWorking) {
                    // Here the old page is not kept (false), unlike the fallback branch below
                    // which passes true.
                    Native_setPageDoc(this.nativeCanvas, this.mPageDoc, false);
                    // When the second screenshot fails, the page is already set; only message 0 is
                    // posted and no animation starts.
                    if (!Native_saveScreenshotForAnimation(this.nativeCanvas, false)) {
                        Log.e("SpenGLInView", "setPageDoc. No enough memory2. Change to PAGE_TRANSITION_EFFECT_NONE");
                        this.mSetPageDocHandler.sendEmptyMessage(0);
                    } else {
                        Native_startAnimation(this.nativeCanvas, direction);
                    }
                } else {
                    if (Native_setPageDoc(this.nativeCanvas, this.mPageDoc, true)) {
                        this.mSetPageDocHandler.sendEmptyMessage(0);
                    } else {
                        this.mPageDoc = null;
                    }
                }
                // True even when native rejected the page in the fallback branch and mPageDoc was
                // cleared.
                z = true;
            }
        }
        return z;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean setPageDocDrag(SpenPageDoc prevDoc, SpenPageDoc curDoc, SpenPageDoc nextDoc, boolean multithreading) {
        boolean z = true;
        Log.w("SpenGLInView", "page drag : onMultiThread = " + multithreading);
        // Replay is stopped first so it does not keep running over the page switch.
        if (getReplayState() != 0) {
            stopReplay();
        }
        if (!setPageDoc(curDoc, true)) {
            z = false;
        } else if (this.mPageDragListener == null) {
            Log.e("SpenGLInView", "page drag: mPageDragListener is null");
            z = false;
        } else {
            createBitmap(prevDoc, nextDoc);
            this.mPrevPageDoc = prevDoc;
            this.mNextPageDoc = nextDoc;
            // setPageDoc already ends these states; they are ended again after the neighbour
            // bitmaps are created.
            if (this.mShapeRecognitionTimer != null) {
                this.mShapeRecognitionTimer.cancel();
                this.mShapeRecognitionTimer = null;
            }
            if (this.mIsTemporaryStroking) {
                stopTemporaryStroke();
            }
            if (this.mStrokeFrame != null) {
                cancelStrokeFrame();
            }
            if (this.mNotePad != null && this.mNotePad.isEnabled()) {
                this.mNotePad.stop();
            }
            // With no neighbours there is nothing to cache, so drag is ready at once.
            if (prevDoc == null && nextDoc == null) {
                this.mIsDrawingCachePageDocCompleted = true;
            } else {
                // Stays false until the caches are drawn; setPageDocDrag(pageDoc, direction)
                // refuses to start a drag until then.
                this.mIsDrawingCachePageDocCompleted = false;
                if (multithreading) {
                    // Draws the neighbouring page caches off the UI thread
                    new AsyncTask<Void, Void, Void>() {
                        SpenPageDoc mPagePrev;
                        SpenPageDoc mPageNext;

                        public AsyncTask<Void, Void, Void> init(SpenPageDoc prevDoc, SpenPageDoc nextDoc) {
                            this.mPagePrev = prevDoc;
                            this.mPageNext = nextDoc;
                            return this;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            SpenGLInView.Native_setPageDocDrag(SpenGLInView.this.nativeCanvas, this.mPagePrev, this.mPageNext);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void v) {
                            // Runs on the UI thread after the background draw, so the flag only
                            // turns true once both caches exist.
                            SpenGLInView.this.mIsDrawingCachePageDocCompleted = true;
                        }
                    }.init(prevDoc, nextDoc).execute(new Void[0]);
                } else {
                    Native_setPageDocDrag(this.nativeCanvas, prevDoc, nextDoc);
                }
            }
        }
        return z;
    }

    /**
     * Sends the page-turn shadow drawable to native once; mInitDragShadowBitmap is cleared only
     * after success, so a missing drawable or out-of-memory lets a later call retry.
     */
    final void createShadowDragBitmap() {
        if (this.nativeCanvas != 0 && this.mInitDragShadowBitmap) {
            Drawable dropShadow = getResourceDrawable("snote_pageturn_shadow");
            if (dropShadow != null) {
                int width = dropShadow.getIntrinsicWidth();
                int height = dropShadow.getIntrinsicHeight();
                Bitmap bitmap;
                try {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    Log.e("SpenGLInView", "Out of memory error");
                    return;
                }
                Canvas canvas = new Canvas(bitmap);
                dropShadow.setBounds(new Rect(0, 0, width, height));
                dropShadow.draw(canvas);
                ArrayList svBitmaps = new ArrayList();
                svBitmaps.add(bitmap);
                // The bitmap is recycled straight after this command, so native must have taken
                // what it needs from it by the time the command returns.
                Native_command(this.nativeCanvas, 12, svBitmaps, svBitmaps.size());
                bitmap.recycle();
                this.mInitDragShadowBitmap = false;
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean setPageDocDrag(SpenPageDoc pageDoc, int direction) {
        boolean result = false;
        if (this.nativeCanvas != 0) {
            if (this.mPageDoc == null) {
                Log.e("SpenGLInView", "page drag: mPageDoc is null");
            } else if (this.mPageDragListener == null) {
                Log.e("SpenGLInView", "page drag: mPageDragListener is null");
            } else if (!this.mIsDrawingCachePageDocCompleted) {
                Log.i("SpenGLInView", "page drag: drawing cache pagedoc is not completed");
            } else if (this.mPageDragHandler != null) {
                // Refuses to start while a forced drag animation is still working.
                if (!this.mPageDragHandler.isForceWorking()) {
                    if (this.mShapeRecognitionTimer != null) {
                        this.mShapeRecognitionTimer.cancel();
                        this.mShapeRecognitionTimer = null;
                    }
                    if (this.mIsTemporaryStroking) {
                        stopTemporaryStroke();
                    }
                    if (this.mStrokeFrame != null) {
                        cancelStrokeFrame();
                    }
                    if (this.mNotePad != null && this.mNotePad.isEnabled()) {
                        this.mNotePad.stop();
                    }
                    if (getReplayState() != 0) {
                        stopReplay();
                    }
                    if (pageDoc == null) {
                        Log.d("SpenGLInView", "page drag: move page by button direction = " + (direction == 0 ? "left" : direction == 1 ? "right" : "none") + ", bigger than screen? " + (this.mRatioBitmapWidth > this.mScreenWidth));
                        // When the scaled page is wider than the screen, the page is switched at
                        // once with no drag animation and the listener gets onRelease and onFinish
                        // straight away.
                        if (this.mRatioBitmapWidth > this.mScreenWidth) {
                            if (direction == 1 && this.mNextPageDoc != null) {
                                // The old current page becomes the previous one; the new next
                                // neighbour is null, so there is nothing beyond it until it is
                                // supplied.
                                setPageDocDrag(this.mPageDoc, this.mNextPageDoc, null, true);
                                Log.d("SpenGLInView", "page drag: onRelease & onFinish right");
                                this.mPageDragListener.onRelease(direction);
                                this.mPageDragListener.onFinish(direction);
                                result = true;
                            } else if (direction == 0 && this.mPrevPageDoc != null) {
                                setPageDocDrag(null, this.mPrevPageDoc, this.mPageDoc, true);
                                Log.d("SpenGLInView", "page drag: onRelease & onFinish left");
                                this.mPageDragListener.onRelease(direction);
                                this.mPageDragListener.onFinish(direction);
                                result = true;
                            }
                        } else {
                            // The handler needs the current screen and canvas geometry and all
                            // three layers before every animation, since these change with each
                            // page switch.
                            this.mPageDragHandler.setScreenResolution(this.mScreenWidth, this.mScreenHeight);
                            this.mPageDragHandler.setCanvasInfo(this.mScreenStartX, this.mScreenStartY, this.mRtoBmpItstScrWidth, this.mRtoBmpItstScrHeight);
                            this.mPageDragHandler.setPageDoc(this.mPrevPageDoc, this.mPageDoc, this.mNextPageDoc, this.mPrevCanvasLayer, this.mCanvasLayer, this.mNextCanvasLayer);
                            if (direction == 1 && this.mNextPageDoc != null) {
                                this.mPageDragHandler.startAnimator(direction);
                                result = true;
                            } else if (direction == 0 && this.mPrevPageDoc != null) {
                                this.mPageDragHandler.startAnimator(direction);
                                result = true;
                            }
                        }
                    } else {
                        Log.d("SpenGLInView", "page drag: add page by button direction = " + (direction == 0 ? "left" : direction == 1 ? "right" : "none") + ", bigger than screen? " + (this.mRatioBitmapWidth > this.mScreenWidth));
                        if (direction != 2) {
                            if (this.mRatioBitmapWidth > this.mScreenWidth) {
                                if (direction == 1) {
                                    // Unlike the left case, this right insert does not need an
                                    // existing neighbour, and result is true even if the left
                                    // branch finds no previous page.
                                    setPageDocDrag(this.mPageDoc, pageDoc, this.mNextPageDoc, true);
                                    Log.d("SpenGLInView", "page drag: onRelease & onFinish right");
                                    this.mPageDragListener.onRelease(direction);
                                    this.mPageDragListener.onFinish(direction);
                                } else if (direction == 0 && this.mPrevPageDoc != null) {
                                    setPageDocDrag(this.mPrevPageDoc, pageDoc, this.mPageDoc, true);
                                    Log.d("SpenGLInView", "page drag: onRelease & onFinish left");
                                    this.mPageDragListener.onRelease(direction);
                                    this.mPageDragListener.onFinish(direction);
                                }
                            } else {
                                if (direction == 1) {
                                    this.mNextPageDoc = pageDoc;
                                } else if (direction == 0) {
                                    this.mPrevPageDoc = pageDoc;
                                }
                                // Neighbour bitmaps and native caches are rebuilt synchronously
                                // here, because the animation starts at once.
                                createBitmap(this.mPrevPageDoc, this.mNextPageDoc);
                                Native_setPageDocDrag(this.nativeCanvas, this.mPrevPageDoc, this.mNextPageDoc);
                                this.mPageDragHandler.setScreenResolution(this.mScreenWidth, this.mScreenHeight);
                                this.mPageDragHandler.setCanvasInfo(this.mScreenStartX, this.mScreenStartY, this.mRtoBmpItstScrWidth, this.mRtoBmpItstScrHeight);
                                this.mPageDragHandler.setPageDoc(this.mPrevPageDoc, this.mPageDoc, this.mNextPageDoc, this.mPrevCanvasLayer, this.mCanvasLayer, this.mNextCanvasLayer);
                                this.mPageDragHandler.startAnimator(direction);
                            }
                            result = true;
                        }
                    }
                } else {
                    Log.i("SpenGLInView", "page drag: previous animation is not completed");
                }
            }
        }
        return result;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean cancelPageDrag() {
        if (this.mPageDragHandler == null) {
            return false;
        }
        if (this.mPageDragHandler.isWorking()) {
            Log.d("SpenGLInView", "page drag: cancelPageDrag");
            this.mPageDragHandler.finish(true);
            return true;
        }
        return false;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void cancelStrokeFrame() {
        // A cancelled frame whose container is marked STROKE_FRAME 2 is shown again so it stays on
        // the page.
        if (this.mStrokeFrame != null) {
            SpenObjectContainer cancelCon = this.mStrokeFrame.cancel();
            if (cancelCon != null && cancelCon.getExtraDataInt("STROKE_FRAME") == 2) {
                cancelCon.setVisibility(true);
                update();
            }
            this.mStrokeFrame = null;
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void changeStrokeFrame(SpenObjectContainer strokeFrame) {
        if (this.mPageDoc == null || !this.mPageDoc.isValid()) {
            // When there is no page this is expected to throw and leave the method.
            SpenError.ThrowUncheckedException(8, "The vies has not SpenPageDoc instance. please use to call setPageDoc.");
        }
        if (strokeFrame == null) {
            throw new IllegalArgumentException("container is null");
        }
        if (strokeFrame.getObject(0).isVisible()) {
            strokeFrame.getObject(0).setVisibility(false);
            strokeFrame.getObject(1).setVisibility(true);
        } else {
            strokeFrame.getObject(1).setVisibility(false);
            strokeFrame.getObject(0).setVisibility(true);
        }
        update();
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void takeStrokeFrame(Activity activity, final ViewGroup vgRoot, List strokeList, SpenStrokeFrameListener listener) {
        if (this.mPageDoc == null || !this.mPageDoc.isValid()) {
            SpenError.ThrowUncheckedException(8, "The vies has not SpenPageDoc instance. please use to call setPageDoc.");
        }
        if (activity == null || vgRoot == null || strokeList == null || listener == null) {
            throw new IllegalArgumentException("Arguments is null. activity = " + activity + " viewgroup = " + vgRoot + " stroke = " + strokeList + " listener = " + listener);
        }
        if (!SpenEngineUtil.checkMDMCameraLock(this.mContext)) {
            // A camera blocked by device policy is reported with an empty container, while a
            // camera already in use is reported with null.
            listener.onCanceled(33, new SpenObjectContainer());
            return;
        }
        if (SpenEngineUtil.isCameraInUse()) {
            listener.onCanceled(33, null);
            return;
        }
        // Silently ignored while the note pad is active; the listener gets no callback.
        if (this.mNotePad != null && this.mNotePad.isEnabled()) {
            return;
        }
        SpenObjectContainer objCon = new SpenObjectContainer();
        SpenObjectImage objImage = new SpenObjectImage();
        objCon.appendObject(objImage);
        Iterator iterator = strokeList.iterator();
        while (iterator.hasNext()) {
            SpenObjectStroke stk = (SpenObjectStroke) iterator.next();
            // Strokes are removed from the page before update() so the capture below does not
            // include them.
            this.mPageDoc.removeObject(stk);
            objCon.appendObject(stk);
        }
        update();
        final SpenObjectContainer strokeFrameCon = new SpenObjectContainer();
        SpenObjectImage afterImg = new SpenObjectImage();
        strokeFrameCon.appendObject(afterImg);
        SpenObjectContainer strokeFrame = new SpenObjectContainer();
        strokeFrame.setRotatable(false);
        strokeFrame.setVisibility(false);
        // Child 0 holds the original image and strokes and child 1 the result image;
        // changeStrokeFrame toggles between these two.
        strokeFrame.appendObject(objCon);
        strokeFrame.appendObject(strokeFrameCon);
        strokeFrame.setExtraDataInt("STROKE_FRAME", 1);
        this.mUpdateStrokeFrameListener = listener;
        Bitmap magicPenBmp = null;
        // Only the first stroke's pen decides whether the magic-pen bitmap, sized to the full
        // canvas bitmap, is made.
        if (((SpenObjectStroke) strokeList.get(0)).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            try {
                magicPenBmp = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Log.e("SpenGLInView", "Out of memory error");
                // On this early return the strokes have already been removed from the page and the
                // listener is never called.
                return;
            }
            if (magicPenBmp != null) {
                Native_setCanvasBitmap(this.nativeCanvas, -100, magicPenBmp);
            }
        }
        this.mStrokeFrame = new SpenStrokeFrame();
        this.mStrokeFrame.take(activity, captureCurrentView(true), magicPenBmp, this.mPageDoc.getWidth(), this.mPageDoc.getHeight(), this.mStrokeFrameType, strokeFrame, this.mThisStrokeFrameListener, getPan(), getZoomRatio(), getFrameStartPosition(), vgRoot);
    }
}
