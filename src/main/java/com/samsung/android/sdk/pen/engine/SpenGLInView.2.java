package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Java side of the pen canvas that draws through a native canvas handle; nativeCanvas of 0 means
 * no native canvas, and nearly every method does nothing in that state.
 */
class SpenGLInView
        implements SpenInViewInterface {
    long nativeCanvas;
    int mBitmapWidth = 0;
    int mBitmapHeight = 0;
    int mScreenWidth = 0;
    int mScreenHeight = 0;
    int mScreenStartX = 0;
    int mScreenStartY = 0;
    int mRatioBitmapWidth = 0;
    private int mRatioBitmapHeight = 0;
    int mRtoBmpItstScrWidth = 0;
    int mRtoBmpItstScrHeight = 0;
    Context mContext = null;
    SpenPageDoc mPageDoc = null;
    ArrayList mCanvasLayer = null;
    ArrayList mPrevCanvasLayer = null;
    ArrayList mNextCanvasLayer = null;
    private SpenColorPickerListener mColorPickerListener = null;
    private SpenDrawListener mPreDrawListener = null;
    private SpenDrawListener mPostDrawListener = null;
    private SpenReplayListener mReplayListener = null;
    private SpenZoomListener mZoomListener = null;
    private ArrayList mHighlightInfoList = null;
    SpenSmartScaleGestureDetector mSmartScaleGestureDetector = null;
    private SpenScrollBar mScroll = null;
    SpenGLPageDragHandler mPageDragHandler = null;
    float mDeltaX;
    float mDeltaY;
    float mRatio;
    float mMaxDeltaX;
    float mMaxDeltaY;
    private Handler mUpdateHandler;
    SpenNotePad mNotePad;
    SpenHapticSound mSpenHapticSound;
    View mView;
    private boolean mIsStretch;
    private int mStretchWidth;
    private int mStretchHeight;
    private float mStretchXRatio;
    private float mStretchYRatio;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private boolean mDottedLineEnable;
    SpenGLImageAnimation mImageAnimation;
    private int mScreenOrientation;
    SpenControlBase mControl;

    @Override
    @SuppressLint("DrawAllocation")
    public synchronized void onLayout(boolean changed, int l, int t, final int r, final int b) {
        if (this.nativeCanvas != 0L) {
            // Skip zero-sized layouts.
            if ((r - l != 0) && (b - t != 0)) {
                // Skip the refresh if the size didn't change.
                if ((r - l != this.mScreenWidth) ||
                        (b - t != this.mScreenHeight)) {
                    Log.d("SpenGLInView", "onLayout(" + changed + ", " + l + ", " + t + ", " + r + ", " + b + ")");

                    this.mScreenWidth = (r - l);
                    this.mScreenHeight = (b - t);
                    this.mScreenOrientation = SpenEngineUtil.getScreenOrientation(this.mContext);

                    // Update scroll bar information.
                    if (this.mScroll != null) {
                        this.mScroll.setScreenSize(this.mScreenWidth, this.mScreenHeight);
                    }

                    // An active page drag is finished before the native screen size changes, since
                    // its geometry is tied to the old size.
                    if ((this.mPageDragHandler != null) && (this.mPageDragHandler.isWorking())) {
                        this.mPageDragHandler.finish(true);
                    }

                    // Native must hold the new size before the redraw below.
                    SpenGLInView.Native_setScreenSize(this.nativeCanvas, this.mScreenWidth, this.mScreenHeight);
                    onUpdateCanvas();
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * Rebuilds the per-layer bitmaps for the current page when its size or layers change. A page
     * width or height of 0 raises an unchecked exception.
     */
    private void createBitmap(SpenPageDoc pageDoc) {
        if (this.nativeCanvas != 0L) {
            if ((pageDoc != null) && (pageDoc.isValid())) {
                int oldBitmapWidth = this.mBitmapWidth;
                int oldBitmapHeight = this.mBitmapHeight;

                this.mBitmapWidth = pageDoc.getWidth();
                this.mBitmapHeight = pageDoc.getHeight();
                if (this.mBitmapWidth == 0) {
                    SpenError.ThrowUncheckedException(6, "The width of pageDoc is 0");
                } else if (this.mBitmapHeight == 0) {
                    SpenError.ThrowUncheckedException(6, "The height of pageDoc is 0");
                } else {
                    if ((oldBitmapWidth != this.mBitmapWidth) || (oldBitmapHeight != this.mBitmapHeight) ||
                            (pageDoc.isLayerChanged()) || (this.mPageDoc == null) ||
                            (this.mPageDoc.getLayerCount() != pageDoc.getLayerCount())) {
                        Log.d("SpenGLInView", "createBitmap Width=" + this.mBitmapWidth + " Height=" + this.mBitmapHeight + " IsLayerChanged=" + pageDoc.isLayerChanged());
                        SpenGLInView.Native_setBitmapSize(this.nativeCanvas, this.mBitmapWidth, this.mBitmapHeight);

                        Log.d("SpenGLInView", "Added Layer Count=" + pageDoc.getLayerCount() + ", Layer Size=" + this.mCanvasLayer.size());
                        // Bitmaps are reused unless their count or size no longer matches the
                        // page. Only the first bitmap's size is compared.
                        if ((this.mCanvasLayer.size() == 0) || (this.mBitmapWidth != ((Bitmap) this.mCanvasLayer.get(0)).getWidth()) ||
                                (this.mBitmapHeight != ((Bitmap) this.mCanvasLayer.get(0)).getHeight()) || (pageDoc.isLayerChanged()) ||
                                (pageDoc.getLayerCount() != this.mCanvasLayer.size())) {
                            if (!this.mCanvasLayer.isEmpty()) {
                                // The native side releases its references before the bitmaps are
                                // recycled, so it never holds recycled bitmaps.
                                SpenGLInView.Native_removeCanvasBitmap(this.nativeCanvas);
                                Iterator localIterator = this.mCanvasLayer.iterator();
                                while (localIterator.hasNext()) {
                                    Bitmap bit = (Bitmap) localIterator.next();
                                    if ((bit != null) && (!bit.isRecycled())) {
                                        bit.recycle();
                                    }
                                }
                                this.mCanvasLayer.clear();
                            }
                            // Allocates one ARGB_8888 bitmap per layer, registered natively by
                            // layer id. For example, a 1000 x 1500 page uses 6,000,000 bytes per
                            // layer.
                            for (int i = 0; i < pageDoc.getLayerCount(); i++) {
                                Bitmap oneLayer = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
                                SpenGLInView.Native_setCanvasBitmap(this.nativeCanvas, pageDoc.getLayerIdByIndex(i), oneLayer);
                                this.mCanvasLayer.add(oneLayer);
                            }
                        }
                        // The bitmap size feeds the scroll limits, so they are recomputed.
                        deltaZoomSizeChanged();
                    }
                }
            }
        }
    }

    /**
     * Same rebuild for the neighboring pages' layers. A null page is skipped, and its previous
     * bitmaps are kept.
     */
    private void createBitmap(SpenPageDoc prevPageDoc, SpenPageDoc nextPageDoc) {
        if (this.nativeCanvas != 0L) {
            if (prevPageDoc != null) {
                int prevBitmapWidth = prevPageDoc.getWidth();
                int prevBitmapHeight = prevPageDoc.getHeight();
                int prevLayerCount = prevPageDoc.getLayerCount();

                if ((this.mPrevCanvasLayer.isEmpty()) ||
                        (((Bitmap) this.mPrevCanvasLayer.get(0)).getWidth() != prevBitmapWidth) ||
                        (((Bitmap) this.mPrevCanvasLayer.get(0)).getHeight() != prevBitmapHeight) ||
                        (this.mPrevCanvasLayer.size() != prevLayerCount)) {

                    if (this.mPrevCanvasLayer.isEmpty() == false) {
                        SpenGLInView.Native_removePrevCanvasBitmap(this.nativeCanvas);
                        Iterator localIterator = this.mPrevCanvasLayer.iterator();
                        while (localIterator.hasNext()) {
                            Bitmap bit = (Bitmap) localIterator.next();
                            if ((bit != null) && (bit.isRecycled() == false)) {
                                bit.recycle();
                            }
                        }
                        this.mPrevCanvasLayer.clear();
                    }
                    for (int i = 0; i < prevLayerCount; i++) {
                        Bitmap oneLayer = Bitmap.createBitmap(prevBitmapWidth, prevBitmapHeight, Bitmap.Config.ARGB_8888);
                        SpenGLInView.Native_setPrevCanvasBitmap(this.nativeCanvas, prevPageDoc.getLayerIdByIndex(i), oneLayer);
                        this.mPrevCanvasLayer.add(oneLayer);
                    }
                }
            }
            if (nextPageDoc != null) {
                int nextBitmapWidth = nextPageDoc.getWidth();
                int nextBitmapHeight = nextPageDoc.getHeight();
                int nextLayerCount = nextPageDoc.getLayerCount();

                if ((this.mNextCanvasLayer.isEmpty()) ||
                        (((Bitmap) this.mNextCanvasLayer.get(0)).getWidth() != nextBitmapWidth) ||
                        (((Bitmap) this.mNextCanvasLayer.get(0)).getHeight() != nextBitmapHeight) ||
                        (this.mNextCanvasLayer.size() != nextLayerCount)) {

                    if (this.mNextCanvasLayer.isEmpty() == false) {
                        SpenGLInView.Native_removeNextCanvasBitmap(this.nativeCanvas);
                        Iterator localIterator = this.mNextCanvasLayer.iterator();
                        while (localIterator.hasNext()) {
                            Bitmap bit = (Bitmap) localIterator.next();
                            if ((bit != null) && (bit.isRecycled() == false)) {
                                bit.recycle();
                            }
                        }
                        this.mNextCanvasLayer.clear();
                    }
                    for (int i = 0; i < nextLayerCount; i++) {
                        Bitmap oneLayer = Bitmap.createBitmap(nextBitmapWidth, nextBitmapHeight, Bitmap.Config.ARGB_8888);
                        SpenGLInView.Native_setNextCanvasBitmap(this.nativeCanvas, nextPageDoc.getLayerIdByIndex(i), oneLayer);
                        this.mNextCanvasLayer.add(oneLayer);
                    }
                }
            }
        }
    }

    private void updateDottedLine() {
        if ((this.mDottedLineEnable) && (this.nativeCanvas != 0L)) {
            SpenGLInView.Native_updateDottedLine(this.nativeCanvas);
        }
    }

    /**
     * Maps each highlight rectangle into screen space: subtract the pan, scale by the ratio, clip
     * to the visible page, offset by the screen start, then clip to the screen. For example, a
     * left of 100 with a pan of 40 and a ratio of 2 gives 120 before clipping.
     */
    private void updateHighlight() {
        if ((this.mHighlightInfoList != null) && (this.nativeCanvas != 0L)) {
            int n = this.mHighlightInfoList.size();
            RectF rectOld = new RectF();
            for (int i = 0; i < n; i++) {
                SpenHighlightInfo highlightInfo = (SpenHighlightInfo) this.mHighlightInfoList.get(i);

                rectOld.left = ((highlightInfo.rect.left - this.mDeltaX) * this.mRatio);
                rectOld.top = ((highlightInfo.rect.top - this.mDeltaY) * this.mRatio);
                rectOld.right = ((highlightInfo.rect.right - this.mDeltaX) * this.mRatio);
                rectOld.bottom = ((highlightInfo.rect.bottom - this.mDeltaY) * this.mRatio);

                rectOld.intersect(0.0F, 0.0F, this.mRtoBmpItstScrWidth, this.mRtoBmpItstScrHeight);
                rectOld.offset(this.mScreenStartX, this.mScreenStartY);
                rectOld.intersect(0.0F, 0.0F, this.mScreenWidth, this.mScreenHeight);
                SpenGLInView.Native_updateHighLight(this.nativeCanvas, i, highlightInfo.rect, highlightInfo.size, highlightInfo.color);
            }
        }
    }

    /**
     * Refreshing is deferred through mUpdateHandler instead of running inline. Whether the drag is
     * still active is checked when the posted task runs, not when it is posted.
     */
    private void onPageAnimationEnd() {
        if ((this.nativeCanvas != 0L) && (this.mView != null) && (this.mUpdateHandler != null)) {
            this.mUpdateHandler.post(new Runnable() {
                public void run() {
                    if ((SpenGLInView.this.mPageDragHandler != null) && (SpenGLInView.this.mPageDragHandler.isWorking()) && (SpenGLInView.this.mPageDragHandler.isTap() == false)) {
                        SpenGLInView.this.finishAnimation();
                    } else {
                        SpenGLInView.this.onUpdateCanvas();
                    }
                }
            });
        }
    }

    /**
     * Only one drawing path runs, in priority order: native animation, non-tap page drag, image
     * animation, then a plain screen update. While a native animation runs, nothing is redrawn
     * here.
     */
    final void onUpdateCanvas() {
        if (this.nativeCanvas != 0L) {
            if (this.mPageDoc != null) {
                if (SpenGLInView.Native_isWorkingAnimation(this.nativeCanvas)) {
                    Log.i("SpenGLInView", "thread animation running...");
                } else if ((this.mPageDragHandler != null) && (this.mPageDragHandler.isWorking()) && (!this.mPageDragHandler.isTap())) {
                    this.mPageDragHandler.drawAnimation(null);
                } else if ((this.mImageAnimation != null) && (this.mImageAnimation.isWorking())) {
                    this.mImageAnimation.drawAnimation();
                } else {
                    SpenGLInView.Native_updateScreen(this.nativeCanvas);
                    if ((this.mScroll != null) && (this.mScroll.isScroll())) {
                        this.mScroll.invalidate();
                    }
                }
            } else {
                SpenGLInView.Native_updateScreen(this.nativeCanvas);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void createSurfaceTexture(int texId) {
        // Releases any earlier surface so only one surface and texture pair exists. The buffer
        // takes the screen size at creation time and is not resized on layout.
        releaseSurfaceTexture();
        this.mSurfaceTexture = new SurfaceTexture(texId);
        this.mSurfaceTexture.setDefaultBufferSize(this.mScreenWidth, this.mScreenHeight);
        this.mSurface = new Surface(this.mSurfaceTexture);
    }

    private void releaseSurfaceTexture() {
        if (this.mSurface != null) {
            this.mSurface.release();
        }
        if (this.mSurfaceTexture != null) {
            this.mSurfaceTexture.release();
        }
        this.mSurface = null;
        this.mSurfaceTexture = null;
    }

    @SuppressLint("WrongCall")
    private void preDrawing(RectF bounds) {
        if (this.nativeCanvas != 0L) {
            if (this.mSurface == null) {
                Log.d("SpenGLInView", "preDrawing - mSurface is null");
            } else {
                // Locks the whole surface. After posting, updateTexImage latches the frame into
                // the GL texture, so listener drawing becomes visible only after that call.
                Canvas canvas = this.mSurface.lockCanvas(null);
                if (this.mPreDrawListener != null) {
                    this.mPreDrawListener.onDraw(canvas, this.mDeltaX, this.mDeltaY, this.mRatio, this.mScreenStartX, this.mScreenStartY, bounds);
                }
                this.mSurface.unlockCanvasAndPost(canvas);
                this.mSurfaceTexture.updateTexImage();
            }
        }
    }

    @SuppressLint("WrongCall")
    private void postDrawing(RectF bounds) {
        if (this.nativeCanvas != 0L) {
            if (this.mSurface == null) {
                Log.d("SpenGLInView", "postDrawing - mSurface is null");
            } else {
                Canvas canvas = this.mSurface.lockCanvas(null);
                if (this.mPostDrawListener != null) {
                    this.mPostDrawListener.onDraw(canvas, this.mDeltaX, this.mDeltaY, this.mRatio, this.mScreenStartX, this.mScreenStartY, bounds);
                }
                this.mSurface.unlockCanvasAndPost(canvas);
                this.mSurfaceTexture.updateTexImage();
            }
        }
    }

    @Override
    public boolean setForceStretchView(boolean isStretch, int width, int height) {
        boolean result = true;
        if (this.nativeCanvas == 0L) {
            result = false;
        } else {
            SpenGLInView.StretchInfo stretchInfo = new SpenGLInView.StretchInfo();
            this.mIsStretch = isStretch;
            stretchInfo.isStretch = this.mIsStretch;
            this.mStretchWidth = width;
            stretchInfo.stretchWidth = this.mStretchWidth;
            this.mStretchHeight = height;
            stretchInfo.stretchHeight = this.mStretchHeight;
            // The ratios default to 1, so a zero bitmap size cannot cause a division by zero. For
            // example, a stretch width of 2000 over a bitmap width of 1000 gives an X ratio of
            // 2.0.
            this.mStretchYRatio = 1.0F;
            this.mStretchXRatio = 1.0F;

            if (this.mIsStretch) {
                if (this.mBitmapWidth > 0) {
                    this.mStretchXRatio = ((float) this.mStretchWidth / this.mBitmapWidth);
                }
                if (this.mBitmapHeight > 0) {
                    this.mStretchYRatio = ((float) this.mStretchHeight / this.mBitmapHeight);
                }
            }
            ArrayList stretchInfoList = new ArrayList();
            stretchInfoList.add(stretchInfo);
            // Native receives the settings as a one-element list, and the limits are then
            // recomputed for the stretched size.
            SpenGLInView.Native_command(this.nativeCanvas, 1, stretchInfoList, stretchInfoList.size());
            deltaZoomSizeChanged();
        }
        return result;
    }

    /**
     * Derives scroll limits and on-screen placement from bitmap size, screen size, zoom ratio and
     * stretch state. Call it again after any of these change.
     */
    final void getVariableForOnUpdateCanvas() {
        if (this.nativeCanvas != 0L) {
            if (this.mIsStretch) {
                // The largest pan that still fills the screen. For example, a bitmap width of
                // 1000, a screen width of 720 and a ratio of 1.5 give 1000 - 480 = 520. A page
                // smaller than the screen gives a negative value, which is clamped to 0 below.
                this.mMaxDeltaX = ((this.mStretchWidth - this.mScreenWidth / this.mRatio) / this.mStretchXRatio);
            } else {
                this.mMaxDeltaX = (this.mBitmapWidth - this.mScreenWidth / this.mRatio);
            }
            if (this.mMaxDeltaX < 0.0F) {
                this.mMaxDeltaX = 0.0F;
            }
            // Only the upper bound is enforced here; a negative delta is not raised to 0.
            if (this.mDeltaX > this.mMaxDeltaX) {
                this.mDeltaX = this.mMaxDeltaX;
            }

            if (this.mIsStretch) {
                this.mMaxDeltaY = ((this.mStretchHeight - this.mScreenHeight / this.mRatio) / this.mStretchYRatio);
            } else {
                this.mMaxDeltaY = (this.mBitmapHeight - this.mScreenHeight / this.mRatio);
            }

            if (this.mMaxDeltaY < 0.0F) {
                this.mMaxDeltaY = 0.0F;
            }
            if (this.mDeltaY > this.mMaxDeltaY) {
                this.mDeltaY = this.mMaxDeltaY;
            }

            if (this.mIsStretch) {
                this.mRatioBitmapWidth = ((int) (this.mBitmapWidth * this.mRatio * this.mStretchXRatio));
                this.mRatioBitmapHeight = ((int) (this.mBitmapHeight * this.mRatio * this.mStretchYRatio));
            } else {
                this.mRatioBitmapWidth = ((int) (this.mBitmapWidth * this.mRatio));
                this.mRatioBitmapHeight = ((int) (this.mBitmapHeight * this.mRatio));
            }
            // Visible page size is the zoomed bitmap clipped to the screen.
            this.mRtoBmpItstScrWidth = (this.mRatioBitmapWidth < this.mScreenWidth ? this.mRatioBitmapWidth : this.mScreenWidth);
            this.mRtoBmpItstScrHeight = (this.mRatioBitmapHeight < this.mScreenHeight ? this.mRatioBitmapHeight : this.mScreenHeight);
            // Centers the page horizontally. For example, a screen 1080 wide and a zoomed bitmap
            // 800 wide give a start of 140.
            this.mScreenStartX = ((int) ((this.mScreenWidth - this.mRtoBmpItstScrWidth) / 2.0F));
            // mScreenStartY is recomputed only when a note pad exists and is disabled; otherwise
            // it keeps its previous value.
            if ((this.mNotePad != null) && (!this.mNotePad.isEnabled())) {
                this.mScreenStartY = ((int) ((this.mScreenHeight - this.mRtoBmpItstScrHeight) / 2.0F));
            }
        }
    }

    /**
     * Limits must be recomputed before they are pushed to the gesture detector, scroll bar and
     * haptics, or those would receive stale values.
     */
    final void deltaZoomSizeChanged() {
        getVariableForOnUpdateCanvas();
        if (this.mSmartScaleGestureDetector != null) {
            this.mSmartScaleGestureDetector.onZoom(this.mDeltaX, this.mDeltaY, this.mRatio);
            this.mSmartScaleGestureDetector.setLimitHeight(this.mMaxDeltaX, this.mMaxDeltaY);
        }
        if (this.mScroll != null) {
            this.mScroll.setDeltaValue(this.mDeltaX, this.mDeltaY, this.mMaxDeltaX, this.mMaxDeltaY, this.mRatioBitmapWidth, this.mRatioBitmapHeight);
            this.mScroll.setScreenInfo(this.mRtoBmpItstScrWidth, this.mRtoBmpItstScrHeight, this.mScreenStartX, this.mScreenStartY);
        }
        if (this.mSpenHapticSound != null) {
            this.mSpenHapticSound.setScreenInfo(this.mRtoBmpItstScrWidth, this.mRtoBmpItstScrHeight, this.mScreenStartX, this.mScreenStartY);
        }
        Log.d("SpenGLInView", "onZoom. dx : " + this.mDeltaX + ", dy : " + this.mDeltaY + ", r : " + this.mRatio + ", MaxDx : " + this.mMaxDeltaX + ", MaxDy : " + this.mMaxDeltaY);
    }

    /**
     * Callback with a new pan and zoom. The values are stored first because the dotted line, the
     * highlights and the limit recalculation all read the fields.
     */
    private void onZoom(float dx, float dy, float r) {
        if (this.nativeCanvas != 0L) {
            this.mDeltaX = dx;
            this.mDeltaY = dy;
            this.mRatio = r;

            updateDottedLine();
            updateHighlight();

            // This may clamp mDeltaX and mDeltaY, so the drag handler and image animation below
            // get clamped values. The zoom listener still receives the raw dx, dy and r.
            deltaZoomSizeChanged();

            if (this.mPageDragHandler != null) {
                this.mPageDragHandler.setPanY(this.mDeltaY);
            }
            if (this.mImageAnimation != null) {
                this.mImageAnimation.setCanvasInformation(this.mScreenStartX, this.mScreenStartY, this.mDeltaX, this.mDeltaY, this.mRatio);
            }
            if (this.mZoomListener != null) {
                this.mZoomListener.onZoom(dx, dy, r);
            }

            if (this.mControl != null) {
                // Text box and shape controls are refit to the new zoom before their general
                // onZoom runs.
                if ((this.mControl instanceof SpenControlTextBox)) {
                    ((SpenControlTextBox) this.mControl).fitInternal(false);
                } else if ((this.mControl instanceof SpenControlShape)) {
                    ((SpenControlShape) this.mControl).fitInternal(false);
                }
                this.mControl.onZoom();
            }
        }
    }

    /**
     * Reports the picked color to the listener, first blending it with the pixel of an active text
     * box control so the reported color matches what is shown on screen.
     */
    private void onColorPickerChanged(int x, int y, int color) {
        Log.d("SpenGLInView", "onColorPickerChanged color" + color);
        if (this.mColorPickerListener != null) {
            if ((this.mControl != null) && ((this.mControl instanceof SpenTextBoxInterface))) {
                // Picker coordinates are relative to the page area, so the screen start offset is
                // added before reading the control's pixel.
                int bgColor = this.mControl.getPixel(this.mScreenStartX + x, this.mScreenStartY + y);
                // A background value of 0 (fully transparent) leaves the picked color unchanged.
                if (bgColor != 0) {
                    // Alpha-weighted blend of the box background over the picked color, always
                    // fully opaque. For example, a background with alpha 128 gives a weight of
                    // about 0.502; a background red of 255 over a picked red of 0 gives a red of
                    // 128.
                    float databg = Color.alpha(bgColor) / 255.0F;
                    float dataColor = 1.0F - databg;
                    color = Color.argb(255, (int) (Color.red(bgColor) * databg + Color.red(color) * dataColor),
                            (int) (Color.green(bgColor) * databg + Color.green(color) * dataColor),
                            (int) (Color.blue(bgColor) * databg + Color.blue(color) * dataColor));
                }
            }
            this.mColorPickerListener.onChanged(color, x, y);
        }
    }

    private void onProgressChanged(int current, int max) {
        if (this.mReplayListener != null) {
            this.mReplayListener.onProgressChanged(current, max);
        }
    }

    private void onCompleted() {
        Log.d("SpenGLInView", "Replay onCompleted");
        if (this.mReplayListener != null) {
            this.mReplayListener.onCompleted();
        }
    }
}
