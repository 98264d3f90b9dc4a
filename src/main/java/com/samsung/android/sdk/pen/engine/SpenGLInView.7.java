package com.samsung.android.sdk.pen.engine;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Java-side wrapper over a native canvas handle. Nearly every public method is a no-op, or returns
 * false, 0 or null, while nativeCanvas is 0, so calls made before the native canvas exists or
 * after it is released are ignored rather than failing.
 */
class SpenGLInView implements SpenInViewInterface {
    private boolean mDisableDoubleTapTextSelection;
    private boolean mIsHyperText;
    private ArrayList mHighlightInfoList = null;
    private boolean mDottedLineEnable = false;
    private SpenScrollBar mScroll = null;
    private boolean mIsToolTip = false;
    private boolean mIsTemporaryStroking = false;
    View mView;
    ViewGroup mParentLayout;
    SpenControlBase mControl;
    SpenStrokeFrame mStrokeFrame;
    SpenHapticSound mSpenHapticSound;
    SpenNotePad mNotePad;
    long nativeCanvas = 0;
    int mBitmapWidth = 0;
    int mBitmapHeight = 0;
    Context mContext = null;
    SpenPageDoc mPageDoc = null;
    ArrayList mCanvasLayer = null;
    int mStrokeFrameType = 0;
    boolean mIsStrokeDrawing;
    boolean mIsEraserDrawing;
    int mScreenStartX = 0;
    int mScreenStartY = 0;
    float mDeltaX;
    float mDeltaY;
    float mRatio;
    float mMaxDeltaX;
    float mMaxDeltaY;
    private SpenColorPickerListener mColorPickerListener = null;
    private SpenHoverListener mHoverListener = null;
    SpenPageEffectListener mPageEffectListener = null;
    SpenLongPressListener mLongPressListener = null;
    private SpenReplayListener mReplayListener = null;
    private SpenStrokeFrameListener mThisStrokeFrameListener = null;
    SpenTouchListener mTouchListener = null;
    SpenTouchListener mPreTouchListener = null;
    private SpenZoomListener mZoomListener = null;
    SpenSmartScaleGestureDetector mSmartScaleGestureDetector = null;
    private boolean mIsControlSelect = false;

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void retakeStrokeFrame(Activity activity, ViewGroup viewGroup, SpenObjectContainer spenObjectContainer, SpenStrokeFrameListener spenStrokeFrameListener) {
        // SpenError.ThrowUncheckedException throws, so this check stops the retake before any
        // argument is inspected when no valid page document is attached.
        if (this.mPageDoc == null || !this.mPageDoc.isValid()) {
            SpenError.ThrowUncheckedException(8, "The vies has not SpenPageDoc instance. please use to call setPageDoc.");
        }
        if (activity == null || viewGroup == null || spenObjectContainer == null || spenStrokeFrameListener == null) {
            throw new IllegalArgumentException("Arguments is null. activity = " + activity + " viewgroup = " + viewGroup + " stroke = " + spenObjectContainer + " listener = " + spenStrokeFrameListener);
        } else if (SpenEngineUtil.checkMDMCameraLock(this.mContext)) {
            if (SpenEngineUtil.isCameraInUse()) {
                spenStrokeFrameListener.onCanceled(34, spenObjectContainer);
            } else if (this.mNotePad == null || !this.mNotePad.isEnabled()) {
                // The container is hidden and the canvas redrawn before captureCurrentView runs
                // below, so the captured screen does not contain the frame being retaken.
                spenObjectContainer.setVisibility(false);
                update();
                if (this.mControl != null) {
                    // Control touches are blocked while the stroke frame is being set up and
                    // re-enabled 30 ms later by the posted runnable, so a tap landing during setup
                    // cannot reach the control.
                    this.mControl.setTouchEnabled(false);
                }
                Bitmap bitmap = null;
                // Only the first stroke of the frame decides whether a canvas bitmap is needed
                Iterator<SpenObjectBase> it = ((SpenObjectContainer) spenObjectContainer.getObject(0)).getObjectList().iterator();
                while (it.hasNext()) {
                    SpenObjectBase next = it.next();
                    // Type 1 is compared before the cast to SpenObjectStroke; any other object
                    // type is skipped without ending the loop.
                    if (next.getType() != 1) {
                        continue;
                    }
                    // Only a stroke drawn with this pen name gets a full-size ARGB_8888 canvas
                    // bitmap; for any other first stroke, bitmap stays null and is passed to
                    // retake as null.
                    if (((SpenObjectStroke) next).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                        try {
                            bitmap = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError unused) {
                            Log.e("SpenGLInView", "Out of memory error");
                            // On allocation failure the method returns with the container still
                            // hidden and control touches still disabled, because the re-enable
                            // runnable is only posted further down.
                            return;
                        }
                        if (bitmap != null) {
                            // Slot -100 is the same canvas bitmap slot that startZoomPad sets, so
                            // the native side draws into the bitmap handed to the stroke frame.
                            Native_setCanvasBitmap(this.nativeCanvas, -100, bitmap);
                        }
                    }
                    // The loop stops after the first stroke whether or not the pen matched.
                    break;
                }
                this.mStrokeFrame = new SpenStrokeFrame();
                this.mStrokeFrame.retake(activity, captureCurrentView(true), bitmap, this.mPageDoc.getWidth(), this.mPageDoc.getHeight(), this.mStrokeFrameType, spenObjectContainer, this.mThisStrokeFrameListener, getPan(), getZoomRatio(), getFrameStartPosition(), viewGroup);
                // The Handler is created on the calling thread's looper, so this method must run
                // on a thread that has one, normally the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        if (SpenGLInView.this.mControl != null) {
                            SpenGLInView.this.mControl.setTouchEnabled(true);
                        }
                    }
                }, 30L);
            }
        } else {
            spenStrokeFrameListener.onCanceled(34, spenObjectContainer);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setSmartScaleEnabled(boolean z, Rect rect, int i, int i2, float f) {
        if (this.nativeCanvas != 0) {
            // The null check on rect runs only when a native canvas exists, and it throws before
            // the detector null check is reached.
            if (rect == null) {
                SpenError.ThrowUncheckedException(7, " region instance must not be null");
            }
            if (this.mSmartScaleGestureDetector == null) {
                return;
            }
            this.mSmartScaleGestureDetector.enableSmartScale(z, rect, i, i2, f);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isSmartScaleEnabled() {
        if (this.nativeCanvas == 0 || this.mSmartScaleGestureDetector == null) {
            return false;
        }
        return this.mSmartScaleGestureDetector.isSmartScaleEnabled();
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setHorizontalSmartScrollEnabled(boolean z, Rect rect, Rect rect2, int i, int i2) {
        if (this.nativeCanvas != 0 && this.mSmartScaleGestureDetector != null) {
            this.mSmartScaleGestureDetector.enableHorizontalSmartScroll(z, rect, rect2, i, i2);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isHorizontalSmartScrollEnabled() {
        if (this.nativeCanvas == 0 || this.mSmartScaleGestureDetector == null) {
            return false;
        }
        return this.mSmartScaleGestureDetector.isHorizontalSmartScrollEnabled();
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setVerticalSmartScrollEnabled(boolean z, Rect rect, Rect rect2, int i, int i2) {
        if (this.nativeCanvas != 0 && this.mSmartScaleGestureDetector != null) {
            this.mSmartScaleGestureDetector.enableVerticalSmartScroll(z, rect, rect2, i, i2);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isVerticalSmartScrollEnabled() {
        if (this.nativeCanvas == 0 || this.mSmartScaleGestureDetector == null) {
            return false;
        }
        return this.mSmartScaleGestureDetector.isVerticalSmartScrollEnabled();
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setHyperTextViewEnabled(boolean z) {
        // The flag is stored only when the native call is made, so isHyperTextViewEnabled reports
        // false if it was set before the native canvas existed.
        if (this.nativeCanvas != 0) {
            this.mIsHyperText = z;
            Native_setHyperTextViewEnabled(this.nativeCanvas, this.mIsHyperText);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isHyperTextViewEnabled() {
        return this.mIsHyperText;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setToolTipEnabled(boolean z) {
        Log.d("SpenGLInView", "setToolTipEnabled=" + z);
        // The flag is kept even without a zoom pad, but it is not pushed to a zoom pad that is
        // attached later by this method.
        this.mIsToolTip = z;
        if (this.mNotePad != null) {
            this.mNotePad.setToolTipEnabled(this.mIsToolTip);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isToolTipEnabled() {
        return this.mIsToolTip;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setView(View view) {
        this.mView = view;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setParent(ViewGroup viewGroup) {
        // The scroll bar is added to the new parent only if it is not already attached somewhere,
        // which avoids the exception ViewGroup.addView throws for a child that already has a
        // parent.
        if (this.mScroll != null && this.mScroll.getParent() == null && viewGroup != null) {
            viewGroup.addView(this.mScroll);
        }
        this.mParentLayout = viewGroup;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setControl(SpenControlBase spenControlBase) {
        if (this.nativeCanvas != 0) {
            if (spenControlBase == null) {
                // ThrowUncheckedException throws, so a null control never reaches the code below
                // and the old control is left open.
                SpenError.ThrowUncheckedException(7, " control instance must not be null");
            }
            // Only one control is active at a time: the previous one is closed and dropped before
            // the new one is installed, and an active zoom pad is stopped.
            if (this.mControl != null) {
                this.mControl.close();
                this.mControl = null;
            }
            Log.d("SpenGLInView", "setControl");
            if (this.mNotePad != null && this.mNotePad.isEnabled()) {
                this.mNotePad.stop();
            }
            this.mIsControlSelect = true;
            this.mControl = spenControlBase;
            this.mControl.setListener(new BaseControlListener());
            this.mControl.fit();
            // Text boxes and shapes both get a text action listener and the current double-tap
            // selection setting; other control types only get the base listener.
            if (spenControlBase instanceof SpenControlTextBox) {
                ((SpenControlTextBox) spenControlBase).setActionListener(new OnTextActionListener());
                ((SpenControlTextBox) spenControlBase).setDisableDoubleTapTextSelection(this.mDisableDoubleTapTextSelection);
            } else if (spenControlBase instanceof SpenControlShape) {
                ((SpenControlShape) spenControlBase).setActionListener(new OnTextActionListener());
                ((SpenControlShape) spenControlBase).setDisableDoubleTapTextSelection(this.mDisableDoubleTapTextSelection);
            }
            if (this.mParentLayout != null) {
                // Without a parent layout the control is set and fitted but never added to the
                // view hierarchy.
                this.mParentLayout.addView(this.mControl);
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public SpenControlBase getControl() {
        if (this.nativeCanvas == 0) {
            return null;
        }
        return this.mControl;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public synchronized void closeControl() {
        if (this.nativeCanvas != 0 && this.mControl != null) {
            try {
                this.mControl.close();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void startReplay() {
        // Any open control is closed before replay, even when there is no native canvas.
        closeControl();
        if (this.nativeCanvas == 0) {
            return;
        }
        // Each replay call returns normally on native success; on failure the native layer's last
        // error code is rethrown as an unchecked exception.
        if (Native_startReplay(this.nativeCanvas)) {
            return;
        }
        SpenError.ThrowUncheckedException(SpenError.getError());
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void stopReplay() {
        if (this.nativeCanvas == 0) {
            return;
        }
        if (Native_stopReplay(this.nativeCanvas)) {
            return;
        }
        SpenError.ThrowUncheckedException(SpenError.getError());
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void pauseReplay() {
        if (this.nativeCanvas == 0) {
            return;
        }
        if (Native_pauseReplay(this.nativeCanvas)) {
            return;
        }
        SpenError.ThrowUncheckedException(SpenError.getError());
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void resumeReplay() {
        if (this.nativeCanvas == 0) {
            return;
        }
        if (Native_resumeReplay(this.nativeCanvas)) {
            return;
        }
        SpenError.ThrowUncheckedException(SpenError.getError());
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public int getReplayState() {
        if (this.nativeCanvas == 0) {
            // 0 is what a missing native canvas reports; it is not checked against the native
            // replay states.
            return 0;
        }
        return Native_getReplayState(this.nativeCanvas);
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setReplaySpeed(int i) {
        if (this.nativeCanvas == 0) {
            return;
        }
        if (Native_setReplaySpeed(this.nativeCanvas, i)) {
            return;
        }
        SpenError.ThrowUncheckedException(SpenError.getError());
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setReplayPosition(int i) {
        if (this.nativeCanvas == 0) {
            return;
        }
        if (Native_setReplayPosition(this.nativeCanvas, i)) {
            return;
        }
        SpenError.ThrowUncheckedException(SpenError.getError());
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setDottedLineEnabled(boolean z, int i, int i2, int i3, float[] fArr, float f) {
        if (this.nativeCanvas != 0) {
            // fArr is dereferenced for its length, so a null pattern array throws
            // NullPointerException before the native call.
            Native_setDottedLineEnabled(this.nativeCanvas, z, i, i2, i3, fArr, fArr.length, f);
            // The flag is updated only after the native call returns.
            this.mDottedLineEnable = z;
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isDottedLineEnabled() {
        return this.nativeCanvas == 0 ? false : this.mDottedLineEnable;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setHighlight(ArrayList arrayList) {
        if (this.nativeCanvas != 0) {
            // clearHighlight runs first so the native side never holds highlights from an earlier
            // list; passing null just clears.
            clearHighlight();
            // The caller's list is kept by reference, and every entry is cast to
            // SpenHighlightInfo, so other element types throw ClassCastException.
            this.mHighlightInfoList = arrayList;
            if (this.mHighlightInfoList != null) {
                int size = this.mHighlightInfoList.size();
                for (int i = 0; i < size; i++) {
                    SpenHighlightInfo spenHighlightInfo = (SpenHighlightInfo) this.mHighlightInfoList.get(i);
                    Native_setHighLight(this.nativeCanvas, spenHighlightInfo.rect, spenHighlightInfo.size, spenHighlightInfo.color);
                }
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void clearHighlight() {
        // The native clear is skipped when no list is stored, so highlights are only cleared
        // natively if they were set through setHighlight.
        if (this.nativeCanvas != 0 && this.mHighlightInfoList != null) {
            this.mHighlightInfoList = null;
            Native_clearHighLight(this.nativeCanvas);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void startTemporaryStroke() {
        if (this.nativeCanvas != 0) {
            // A temporary stroke and the zoom pad are not active together: the pad is stopped
            // first.
            if (this.mNotePad != null && this.mNotePad.isEnabled()) {
                this.mNotePad.stop();
            }
            this.mIsTemporaryStroking = true;
            Native_startTemporaryStroke(this.nativeCanvas);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void stopTemporaryStroke() {
        if (this.nativeCanvas != 0) {
            this.mIsTemporaryStroking = false;
            Native_stopTemporaryStroke(this.nativeCanvas);
            // The zoom pad is refreshed after the native temporary stroke ends, so it reflects the
            // final canvas content.
            updateNotepad();
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public ArrayList getTemporaryStroke() {
        if (this.nativeCanvas == 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        // The native side fills a fresh list on each call, so the caller owns the result; an empty
        // list means no temporary strokes, while null means no native canvas.
        Native_getTemporaryStroke(this.nativeCanvas, arrayList);
        return arrayList;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setScrollBarEnabled(boolean z) {
        if (this.nativeCanvas != 0 && this.mScroll != null) {
            this.mScroll.enableScroll(z);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isScrollBarEnabled() {
        if (this.nativeCanvas == 0 || this.mScroll == null) {
            return false;
        }
        return this.mScroll.isScroll();
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setHorizontalScrollBarEnabled(boolean z) {
        if (this.nativeCanvas != 0 && this.mScroll != null) {
            this.mScroll.enableHorizontalScroll(z);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isHorizontalScrollBarEnabled() {
        if (this.nativeCanvas == 0 || this.mScroll == null) {
            return false;
        }
        return this.mScroll.isHorizontalScroll();
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setVerticalScrollBarEnabled(boolean z) {
        if (this.nativeCanvas != 0 && this.mScroll != null) {
            this.mScroll.enableVerticalScroll(z);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isVerticalScrollBarEnabled() {
        if (this.nativeCanvas == 0 || this.mScroll == null) {
            return false;
        }
        return this.mScroll.isVerticalScroll();
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isEditableTextBox() {
        // Any editable control that implements SpenTextBoxInterface counts, not only
        // SpenControlTextBox; this does not depend on nativeCanvas.
        return this.mControl != null && (this.mControl instanceof SpenTextBoxInterface) && ((SpenTextBoxInterface) this.mControl).isEditable();
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public RectF getZoomPadBoxRect() {
        if (this.nativeCanvas != 0 && this.mNotePad != null) {
            return this.mNotePad.getStrokeBoxRectF();
        }
        return null;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public RectF getZoomPadRect() {
        if (this.nativeCanvas != 0 && this.mNotePad != null) {
            Log.d("ZoomPad", "getZoomPadRect [" + this.mNotePad.getPadRectF().left + ", " + this.mNotePad.getPadRectF().top + "]");
            return this.mNotePad.getPadRectF();
        }
        return null;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isZoomPadDrawing() {
        if (this.nativeCanvas == 0 || this.mNotePad == null) {
            return false;
        }
        return this.mNotePad.isStroking();
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setZoomPadBoxHeight(float f) {
        if (this.nativeCanvas != 0 && this.mNotePad != null) {
            Log.d("ZoomPad", "setZoomPadBoxHeight [" + f + "]");
            this.mNotePad.setBoxHeight(f);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public float getZoomPadBoxHeight() {
        if (this.nativeCanvas == 0 || this.mNotePad == null) {
            return 0.0f;
        }
        return this.mNotePad.getBoxHeight();
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setZoomPadBoxPosition(PointF pointF) {
        if (this.nativeCanvas != 0 && pointF != null && this.mNotePad != null) {
            Log.d("ZoomPad", "setZoomPadBoxPosition [" + pointF.x + ", " + pointF.y + "]");
            this.mNotePad.setBoxPosition(pointF.x, pointF.y);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public PointF getZoomPadBoxPosition() {
        PointF pointF;
        if (this.nativeCanvas != 0 && this.mNotePad != null) {
            // A new PointF is built on each call from the stroke box's top-left corner, so
            // changing it does not move the box.
            pointF = new PointF(0.0f, 0.0f);
            pointF.x = this.mNotePad.getStrokeBoxRectF().left;
            pointF.y = this.mNotePad.getStrokeBoxRectF().top;
            Log.d("ZoomPad", "getZoomPadBoxPosition [" + pointF.x + ", " + pointF.y + "]");
        } else {
            pointF = null;
        }
        return pointF;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setZoomPadPosition(PointF pointF) {
        if (this.nativeCanvas != 0 && pointF != null && this.mNotePad != null) {
            Log.d("ZoomPad", "setZoomPadPosition [" + pointF.x + ", " + pointF.y + "]");
            this.mNotePad.setPadPosition(pointF.x, pointF.y);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public PointF getZoomPadPosition() {
        PointF pointF;
        if (this.nativeCanvas != 0 && this.mNotePad != null) {
            pointF = new PointF(0.0f, 0.0f);
            pointF.x = this.mNotePad.getPadRectF().left;
            pointF.y = this.mNotePad.getPadRectF().top;
            Log.d("ZoomPad", "getZoomPadPosition [" + pointF.x + ", " + pointF.y + "]");
        } else {
            pointF = null;
        }
        return pointF;
    }

    final void resetEraserInfo() {
        // The flag is cleared directly; there is no native eraser call here.
        if (this.mIsEraserDrawing) {
            this.mIsEraserDrawing = false;
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void startZoomPad() {
        Log.d("SpenGLInView", "startZoomPad() called");
        // This starts only when the pad exists, a parent layout is set and the pad is not already
        // running; a second call while active does nothing.
        if (this.nativeCanvas != 0 && this.mNotePad != null && this.mParentLayout != null && !this.mNotePad.isEnabled()) {
            closeControl();
            // An active stroke frame blocks the zoom pad. The control has already been closed at
            // this point, even though the pad does not start.
            if (this.mStrokeFrame != null) {
                return;
            }
            // Eraser state, a temporary stroke and any in-progress stroke are ended before the pad
            // attaches, so no half-drawn input carries into the pad.
            resetEraserInfo();
            if (this.mIsTemporaryStroking) {
                stopTemporaryStroke();
            }
            cancelStroke();
            this.mParentLayout.addView(this.mNotePad);
            // This allocation is not guarded against OutOfMemoryError, unlike the one in
            // retakeStrokeFrame. The bitmap is the same size as the canvas and goes to native slot
            // -100 and to the pad as its reference.
            Bitmap createBitmap = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
            Native_setCanvasBitmap(this.nativeCanvas, -100, createBitmap);
            // This copies the whole first canvas layer into place from (0, 0) to (mBitmapWidth,
            // mBitmapHeight). mCanvasLayer must be non-null and non-empty.
            drawPartOfNativeLayer((Bitmap) this.mCanvasLayer.get(0), new RectF(0.0f, 0.0f, this.mBitmapWidth, this.mBitmapHeight));
            this.mNotePad.setScreenStart(this.mScreenStartX, this.mScreenStartY);
            // The pad receives screen origin, pan, pan limits and zoom ratio before start, so it
            // is positioned against the current view from its first frame.
            this.mNotePad.setPanAndZoom(this.mDeltaX, this.mDeltaY, this.mMaxDeltaX, this.mMaxDeltaY, this.mRatio);
            this.mNotePad.setLayer(this.mCanvasLayer);
            this.mNotePad.start(this.mParentLayout, this.mBitmapWidth, this.mBitmapHeight);
            this.mNotePad.setReference(createBitmap);
            // The native side is told the pad is active only after the pad has started.
            Native_setNotePadState(this.nativeCanvas, true);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void stopZoomPad() {
        if (this.nativeCanvas != 0 && this.mNotePad != null) {
            // Only the pad is stopped here; the native state flag set in startZoomPad is not
            // cleared by this method.
            this.mNotePad.stop();
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isZoomPadEnabled() {
        if (this.nativeCanvas == 0 || this.mNotePad == null) {
            return false;
        }
        return this.mNotePad.isEnabled();
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setZoomPadBoxHeightEnabled(boolean z) {
        if (this.nativeCanvas != 0 && this.mNotePad != null) {
            this.mNotePad.setBoxHeightEnabled(z);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setZoomPadButtonEnabled(boolean z, boolean z2, boolean z3, boolean z4, boolean z5) {
        if (this.nativeCanvas != 0 && this.mNotePad != null) {
            this.mNotePad.setButtonEnabled(z, z2, z3, z4, z5);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public Bitmap drawObjectList(ArrayList arrayList) {
        Bitmap bitmap;
        // Null or an empty list yields null without touching the native canvas.
        if (arrayList == null || arrayList.size() == 0) {
            return null;
        }
        RectF rectF = new RectF();
        Iterator<SpenObjectBase> it = arrayList.iterator();
        while (it.hasNext()) {
            // The output size is the union of the drawn rects, truncated to int. For example,
            // rects (10,10)-(30,20) and (25,5)-(50,40) join to 40 by 35; a width or height of 0
            // makes createBitmap throw, which is caught below.
            SpenEngineUtil.joinRect(rectF, it.next().getDrawnRect());
        }
        try {
            bitmap = Bitmap.createBitmap((int) rectF.width(), (int) rectF.height(), Bitmap.Config.ARGB_8888);
            // A false native result returns null without an error; only an exception raised while
            // creating or drawing is turned into error code 2.
            if (Native_drawObjectList(this.nativeCanvas, bitmap, arrayList, arrayList.size())) {
                return bitmap;
            }
        } catch (Exception unused) {
            Log.e("SpenGLInView", "Failed to create bitmap");
            SpenError.ThrowUncheckedException(2);
        }
        return null;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void cancelStroke() {
        if (this.nativeCanvas != 0) {
            // The Java drawing flag and the haptic feedback are reset before the native cancel, so
            // they match even if the native call fails.
            this.mIsStrokeDrawing = false;
            if (this.mSpenHapticSound != null) {
                this.mSpenHapticSound.cancelStroke();
            }
            Native_cancelStroke(this.nativeCanvas);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setPreTouchListener(SpenTouchListener spenTouchListener) {
        if (this.nativeCanvas != 0) {
            this.mPreTouchListener = spenTouchListener;
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setTouchListener(SpenTouchListener spenTouchListener) {
        if (this.nativeCanvas != 0) {
            this.mTouchListener = spenTouchListener;
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setHoverListener(SpenHoverListener spenHoverListener) {
        if (this.nativeCanvas != 0) {
            this.mHoverListener = spenHoverListener;
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setLongPressListener(SpenLongPressListener spenLongPressListener) {
        if (this.nativeCanvas != 0) {
            this.mLongPressListener = spenLongPressListener;
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setReplayListener(SpenReplayListener spenReplayListener) {
        if (this.nativeCanvas != 0) {
            this.mReplayListener = spenReplayListener;
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setColorPickerListener(SpenColorPickerListener spenColorPickerListener) {
        if (this.nativeCanvas != 0) {
            this.mColorPickerListener = spenColorPickerListener;
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setZoomListener(SpenZoomListener spenZoomListener) {
        if (this.nativeCanvas != 0) {
            this.mZoomListener = spenZoomListener;
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setPageEffectListener(SpenPageEffectListener spenPageEffectListener) {
        // This is the only listener setter that stores its value even without a native canvas.
        this.mPageEffectListener = spenPageEffectListener;
    }
}
