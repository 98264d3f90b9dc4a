package com.samsung.android.sdk.pen.engine;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenControlUtil;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

class SpenGLInView
implements SpenInViewInterface
{
    private static final boolean DBG = "eng".equals(Build.TYPE);
    SpenControlBase mControl;
    boolean mIsSkipTouch;
    boolean mIsLongPressEnable;
    private long mTouchProcessingTime;
    SpenTouchListener mPreTouchListener;
    SpenGLPageDragHandler mPageDragHandler;
    float mDeltaX;
    float mDeltaY;
    float mRatio;
    private SpenTextMeasure mTextMeasure;
    SpenGLImageAnimation mImageAnimation;
    SpenNotePad mNotePad;
    SpenHapticSound mSpenHapticSound;
    SpenZoomAnimation mSpenZoomAnimation;
    SpenStrokeFrame mStrokeFrame;
    Path mTouchPath;
    int mBitmapWidth = 0;
    int mBitmapHeight = 0;
    int mScreenWidth = 0;
    int mScreenHeight = 0;
    int mScreenStartX = 0;
    int mScreenStartY = 0;
    int mRatioBitmapWidth = 0;
    int mRtoBmpItstScrWidth = 0;
    int mRtoBmpItstScrHeight = 0;
    SpenPageDoc mPageDoc = null;
    SpenPageDoc mPrevPageDoc = null;
    SpenPageDoc mNextPageDoc = null;
    ArrayList mCanvasLayer = null;
    ArrayList mPrevCanvasLayer = null;
    ArrayList mNextCanvasLayer = null;
    private SpenHoverListener mHoverListener = null;
    SpenTextChangeListener mTextChangeListener = null;
    SpenShapeChangeListener mShapeChangeListener = null;
    SpenTouchListener mTouchListener = null;
    private GestureDetector mGestureDetector = null;
    SpenSmartScaleGestureDetector mSmartScaleGestureDetector = null;
    private SpenScrollBar mScroll = null;
    SpenHoverPointerIconWrapper mHoverPointer = null;
    private boolean mIsToolTip = false;
    private boolean mIsControlSelect;
    View mView;
    private DisplayInfo mDisplayInfo;
    boolean mIsStrokeDrawing;
    boolean mIsEraserDrawing;
    private boolean mIsTouchPre;
    private Timer mShapeRecognitionTimer;
    SpenMorphingAnimationHandler mMorphingAnimationHandler;
    private boolean mIsDrawingCachePageDocCompleted;
    long nativeCanvas;

    private boolean onTextCueButtonDown(MotionEvent motionEvent, int toolType) {
        if (motionEvent.getAction() != 0 || toolType != 7) {
            return false;
        }
        // The touch point is packed into the right/bottom corner of a rect anchored at 0,0 so the
        // rect-based absoluteCoordinate can map one screen point into page space. Only
        // right/bottom are read back.
        RectF rectF = new RectF(0.0f, 0.0f, motionEvent.getX() - this.mScreenStartX, motionEvent.getY() - this.mScreenStartY);
        SpenEngineUtil.absoluteCoordinate(rectF, rectF, this.mDeltaX, this.mDeltaY, this.mRatio);
        PointF pointF = new PointF(rectF.right, rectF.bottom);
        SpenObjectShape spenObjectShape = null;
        if (this.mPageDoc != null) {
            spenObjectShape = (SpenObjectShape)this.mPageDoc.findTopObjectAtPosition(66, pointF.x, pointF.y);
        }
        if (spenObjectShape == null) {
            return false;
        }
        if (this.mControl != null) {
            // With a control open, the more-button test runs only when that control is not an
            // editable text box for the same object. Otherwise the touch is left for the text box
            // itself and the method returns false.
            if (!(this.mControl instanceof SpenTextBoxInterface) || !this.mControl.getObjectBase().equals(spenObjectShape) || !((SpenTextBoxInterface)this.mControl).isEditable()) {
                PointF localPoint = new PointF(pointF.x, pointF.y);
                float rotation = spenObjectShape.getRotation();
                RectF textRect = new RectF();
                SpenEngineUtil.getTextRegionRect(spenObjectShape, textRect);
                // The point is rotated back by (360 - rotation) about the text region's centre,
                // which puts it in the object's unrotated frame. The coordinates are truncated to
                // int first, so sub-pixel precision is lost.
                if (rotation != 0.0) {
                    localPoint = SpenControlUtil.getRotatePoint((int)localPoint.x, (int)localPoint.y, textRect.centerX(), textRect.centerY(), 360.0f - spenObjectShape.getRotation());
                }
                // After this offset the point is relative to the text region's top-left corner, so
                // it can be compared directly against textRect.width()/height().
                localPoint.offset(-textRect.left, -textRect.top);
                if (this.mTextMeasure == null) {
                    this.mTextMeasure = new SpenTextMeasure();
                }
                this.mTextMeasure.setObjectText(spenObjectShape);
                float minHeight = this.mTextMeasure.getMinHeight();
                // The hit margin scales with the shorter screen side. For example, shortSide 1080
                // and density 3 give 5*3 + 54*1080/1280 = 15 + 45.56, about 60.6 px from the right
                // and bottom edges.
                int shortSide = this.mDisplayInfo.width < this.mDisplayInfo.height ? this.mDisplayInfo.width : this.mDisplayInfo.height;
                boolean consumed = false;
                // The more button sits in the bottom-right corner of the text region when the text overflows.
                if (minHeight > textRect.height() && localPoint.x > textRect.width() - 5.0f * this.mDisplayInfo.density - 54 * shortSide / 1280.0f && localPoint.x <= textRect.width() && localPoint.y > textRect.height() - 5.0f * this.mDisplayInfo.density - 54 * shortSide / 1280.0f && localPoint.y <= textRect.height()) {
                    if (spenObjectShape.getType() == 2) {
                        if (this.mTextChangeListener != null) {
                            this.mTextChangeListener.onMoreButtonDown((SpenObjectTextBox)spenObjectShape);
                            consumed = true;
                        } else {
                            consumed = false;
                        }
                    } else if (spenObjectShape.getType() == 7) {
                        if (this.mShapeChangeListener != null) {
                            this.mShapeChangeListener.onTextMoreButtonDown(spenObjectShape);
                            consumed = true;
                        } else {
                            consumed = false;
                        }
                    }
                }
                // The measurer is released and cleared on every call, so each press builds a fresh
                // one. Nothing from a previous object's text carries over.
                try {
                    this.mTextMeasure.finalize();
                } catch (Throwable e) {
                    Log.d("SpenGLInView", "text measure finalize fail");
                }
                this.mTextMeasure = null;
                return consumed;
            }
            return false;
        }
        // This path is taken when no control is open and applies the same corner hit test as
        // above.
        PointF localPoint = new PointF(pointF.x, pointF.y);
        float rotation = spenObjectShape.getRotation();
        RectF textRect = new RectF();
        SpenEngineUtil.getTextRegionRect(spenObjectShape, textRect);
        if (rotation != 0.0) {
            localPoint = SpenControlUtil.getRotatePoint((int)localPoint.x, (int)localPoint.y, textRect.centerX(), textRect.centerY(), 360.0f - spenObjectShape.getRotation());
        }
        localPoint.offset(-textRect.left, -textRect.top);
        if (this.mTextMeasure == null) {
            this.mTextMeasure = new SpenTextMeasure();
        }
        this.mTextMeasure.setObjectText(spenObjectShape);
        float minHeight = this.mTextMeasure.getMinHeight();
        int shortSide = this.mDisplayInfo.width < this.mDisplayInfo.height ? this.mDisplayInfo.width : this.mDisplayInfo.height;
        boolean consumed = false;
        // The button counts only when the text is taller than its region and the point lies inside
        // the bottom-right square of the margin size, edges inclusive on the far side.
        if (minHeight > textRect.height() && localPoint.x > textRect.width() - 5.0f * this.mDisplayInfo.density - 54 * shortSide / 1280.0f && localPoint.x <= textRect.width() && localPoint.y > textRect.height() - 5.0f * this.mDisplayInfo.density - 54 * shortSide / 1280.0f && localPoint.y <= textRect.height()) {
            // Type 2 is cast to SpenObjectTextBox for the text listener, and type 7 goes to the
            // shape listener. Any other type, or a missing listener, leaves the press unconsumed.
            if (spenObjectShape.getType() == 2) {
                if (this.mTextChangeListener != null) {
                    this.mTextChangeListener.onMoreButtonDown((SpenObjectTextBox)spenObjectShape);
                    consumed = true;
                } else {
                    consumed = false;
                }
            } else if (spenObjectShape.getType() == 7) {
                if (this.mShapeChangeListener != null) {
                    this.mShapeChangeListener.onTextMoreButtonDown(spenObjectShape);
                    consumed = true;
                } else {
                    consumed = false;
                }
            }
        }
        try {
            this.mTextMeasure.finalize();
        } catch (Throwable e) {
            Log.d("SpenGLInView", "text measure finalize fail");
        }
        this.mTextMeasure = null;
        return consumed;
    }

    private boolean onTouchControl(MotionEvent motionEvent, int toolType) {
        boolean consumed = true;
        int actionMasked = motionEvent.getActionMasked();
        // mIsTouchPre is recomputed on every event and is true only while the tool action is 7.
        this.mIsTouchPre = false;
        if (toolType == 7) {
            this.mIsTouchPre = true;
        }
        // Selection state is cleared at the start of each gesture (action 0 or 211), so a stale
        // selection never carries into a new stroke.
        if (actionMasked == 0 || actionMasked == 211) {
            this.mIsControlSelect = false;
        }
        // When this returns false, the event is left untouched and unshifted, and the normal touch
        // path handles it.
        if (this.mControl == null || !this.mControl.isTouchEnabled() || this.mControl.getStyle() == 3) return false;
        if (this.mIsControlSelect) {
            if (actionMasked == 1) {
                this.mIsControlSelect = false;
            }
            // The event goes to the control in raw view coordinates, before the screen-start
            // offset below.
            this.mControl.onTouchEvent(motionEvent);
            // After the control has seen the event, it is rewritten as a move (2). The gesture
            // detector below then never sees the original down or up for a selected control.
            motionEvent.setAction(2);
        } else if (actionMasked == 1 || actionMasked == 212) {
            this.closeControl();
            this.mIsTouchPre = false;
        }
        // This method shifts the event to canvas-local coordinates only on the path that returns
        // true. The caller then returns immediately, so the event is never offset twice.
        motionEvent.offsetLocation(-this.mScreenStartX, -this.mScreenStartY);
        if (this.mGestureDetector == null) return consumed;
        this.mGestureDetector.onTouchEvent(motionEvent);
        return consumed;
    }

    @Override
    public void updateUndo(SpenPageDoc.HistoryUpdateInfo[] undoDataList) {
        // A zero handle means no native canvas exists, and every public entry point becomes a
        // no-op.
        if (this.nativeCanvas == 0) {
            return;
        }
        if (undoDataList == null || undoDataList.length == 0) {
            Log.e("SpenGLInView", "The parameter 'userDataList' cannot be null.");
            return;
        }
        // Any in-progress stroke frame is cancelled before the undo is applied to the page.
        if (this.mStrokeFrame != null) {
            this.cancelStrokeFrame();
        }
        // The page bitmap is (re)created before the native history replay, because the replay
        // draws into it.
        this.createBitmap(this.mPageDoc);
        // A native failure surfaces as an unchecked exception carrying the native error code. The
        // control refit and notepad update then do not run.
        if (!SpenGLInView.Native_updateUndo(this.nativeCanvas, undoDataList, undoDataList.length)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
        this.fitControlToObject();
        this.updateNotepad();
    }

    @Override
    public void updateRedo(SpenPageDoc.HistoryUpdateInfo[] redoDataList) {
        if (this.nativeCanvas == 0) {
            return;
        }
        if (redoDataList == null || redoDataList.length == 0) {
            Log.e("SpenGLInView", "The parameter 'userDataList' cannot be null.");
            return;
        }
        this.createBitmap(this.mPageDoc);
        if (!SpenGLInView.Native_updateRedo(this.nativeCanvas, redoDataList, redoDataList.length)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
        this.fitControlToObject();
        this.updateNotepad();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return true;
        }
        if (this.nativeCanvas == 0) {
            return true;
        }
        // While a zoom animation runs, only the gesture detector sees the event, in canvas-local
        // coordinates. Drawing and listeners are bypassed.
        if (this.mSpenZoomAnimation != null && this.mSpenZoomAnimation.isWorking()) {
            motionEvent.offsetLocation(-this.mScreenStartX, -this.mScreenStartY);
            if (this.mGestureDetector != null) {
                this.mGestureDetector.onTouchEvent(motionEvent);
            }
            return true;
        }
        // An enabled notepad swallows all canvas touches.
        if (this.mNotePad != null && this.mNotePad.isEnabled()) {
            return true;
        }
        int action = motionEvent.getAction() & 255;
        if (action == 0) {
            // A down event delivered late is dropped together with its whole gesture. The
            // allowance is 600 ms plus the time the previous gesture took to process; for example,
            // 150 ms of processing makes the limit 750 ms.
            long elapsed = SystemClock.uptimeMillis() - motionEvent.getDownTime();
            this.mIsSkipTouch = elapsed > 600 + this.mTouchProcessingTime;
            // Any running native, image, forced page-drag or morphing animation also makes the new
            // gesture skipped.
            if (SpenGLInView.Native_isWorkingAnimation(this.nativeCanvas) || this.mImageAnimation != null && this.mImageAnimation.isWorking() || this.mPageDragHandler != null && this.mPageDragHandler.isForceWorking() || this.mMorphingAnimationHandler.isRunning()) {
                this.mIsSkipTouch = true;
            }
            if (this.mIsSkipTouch) {
                Log.v("SpenGLInView", "skiptouch action = " + action + " eventTime = " + motionEvent.getEventTime() + " downTime = " + motionEvent.getDownTime() + " systemTime = " + SystemClock.uptimeMillis() + " diffTime = " + elapsed + " mTouchProcessingTime = " + this.mTouchProcessingTime);
            }
            // The processing time is consumed here, so each down is measured against only the
            // gesture just before it.
            this.mTouchProcessingTime = 0;
        }
        // The native layer maps the first pointer's tool type to the action codes tested
        // throughout this method.
        int toolTypeAction = SpenGLInView.Native_getToolTypeAction(this.nativeCanvas, motionEvent.getToolType(0));
        // Text-cue and control handling run before the skip check, so a skipped gesture can still
        // reach an open control.
        if (this.onTextCueButtonDown(motionEvent, toolTypeAction)) {
            return true;
        }
        if (this.onTouchControl(motionEvent, toolTypeAction)) {
            return true;
        }
        if (this.mIsSkipTouch) {
            return true;
        }
        // Stroke-path tracking and page drag see raw view coordinates; the offset below is applied
        // after them.
        this.onTouchLongPressSkip(motionEvent, toolTypeAction);
        this.onTouchPageDrag(motionEvent, toolTypeAction);
        // From here on, detectors, the scroll bar, listeners and the native canvas all receive
        // canvas-local coordinates.
        motionEvent.offsetLocation(-this.mScreenStartX, -this.mScreenStartY);
        if (this.mSmartScaleGestureDetector != null) {
            this.mSmartScaleGestureDetector.onTouchEvent(motionEvent);
        }
        if (this.mScroll != null) {
            this.mScroll.onTouch(motionEvent);
        }
        if (this.mGestureDetector != null) {
            this.mGestureDetector.onTouchEvent(motionEvent);
        }
        long startTime = SystemClock.uptimeMillis();
        Log.v("SpenGLInView", "Performance touch process start");
        // A consuming pre-touch listener stops the event before haptics, recognition and native
        // drawing.
        if (this.mPreTouchListener != null && this.mPreTouchListener.onTouch(this.mView, motionEvent)) {
            Log.v("SpenGLInView", "Performance pretouch listener has consumed action = " + action);
            return true;
        }
        long preTouchEndTime = SystemClock.uptimeMillis();
        if (this.mSpenHapticSound != null && this.mSpenHapticSound.onTouchHaptic(motionEvent, toolTypeAction)) {
            return true;
        }
        // On a pen down with tooltips on, the hover pointer icon is cleared for pen-draw actions 2
        // and 8.
        if (action == 0 && this.mIsToolTip && motionEvent.getToolType(0) == 2 && (toolTypeAction == 2 || toolTypeAction == 8)) {
            this.mHoverPointer.setPointerDrawable(null);
        }
        this.onTouchRecognition(motionEvent, toolTypeAction);
        // While a page drag is active, its up event is withheld from the native canvas. Every
        // other action still reaches it.
        if (!this.mPageDragHandler.isWorking() || action != 1) {
            if (DBG) {
                this.printTrace(motionEvent);
            }
            SpenGLInView.Native_onTouch(this.nativeCanvas, motionEvent, motionEvent.getToolType(0));
        }
        long spenViewEndTime = SystemClock.uptimeMillis();
        if (this.mTouchListener != null && this.mTouchListener.onTouch(this.mView, motionEvent)) {
            long postTouchEndTime = SystemClock.uptimeMillis();
            // This timing feeds the late-down threshold of the next gesture.
            this.mTouchProcessingTime = SystemClock.uptimeMillis() - startTime;
            Log.v("SpenGLInView", "Performance touch process end total = " + (SystemClock.uptimeMillis() - startTime) + " ms pretouch = " + (preTouchEndTime - startTime) + " ms spenview = " + (spenViewEndTime - preTouchEndTime) + " ms posttouch = " + (postTouchEndTime - spenViewEndTime) + " ms action = " + action);
            return true;
        }
        long postTouchEndTime = SystemClock.uptimeMillis();
        this.mTouchProcessingTime = SystemClock.uptimeMillis() - startTime;
        Log.v("SpenGLInView", "Performance touch process end total = " + (SystemClock.uptimeMillis() - startTime) + " ms pretouch = " + (preTouchEndTime - startTime) + " ms spenview = " + (spenViewEndTime - preTouchEndTime) + " ms posttouch = " + (postTouchEndTime - spenViewEndTime) + " ms action = " + action);
        return true;
    }

    private boolean onTouchLongPressSkip(MotionEvent motionEvent, int toolType) {
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 0) {
            if (toolType == 2 || toolType == 8) {
                this.mIsStrokeDrawing = true;
                // The path restarts at each down for stroke (2, 8) or eraser (3, 4) actions. Later
                // events extend it only while one of these flags is set.
                this.mTouchPath.reset();
                this.mTouchPath.moveTo(motionEvent.getX(), motionEvent.getY());
            } else if (toolType == 3 || toolType == 4) {
                this.mIsEraserDrawing = true;
                this.mTouchPath.reset();
                this.mTouchPath.moveTo(motionEvent.getX(), motionEvent.getY());
            }
        } else if (this.mIsStrokeDrawing || this.mIsEraserDrawing) {
            if (actionMasked == 2) {
                this.mTouchPath.lineTo(motionEvent.getX(), motionEvent.getY());
            } else if (actionMasked == 1 || actionMasked == 3 || actionMasked == 5 || actionMasked == 211 || actionMasked == 212 || actionMasked == 213) {
                this.mIsStrokeDrawing = false;
                this.mIsEraserDrawing = false;
            }
        }
        return false;
    }

    private boolean onTouchRecognition(MotionEvent motionEvent, int toolType) {
        int actionMasked = motionEvent.getActionMasked();
        // A new down with action 8 cancels any pending recognition, so only the most recent
        // stroke's timer can fire.
        if (actionMasked == 0 && toolType == 8) {
            if (this.mShapeRecognitionTimer != null) {
                this.mShapeRecognitionTimer.cancel();
                this.mShapeRecognitionTimer = null;
            }
            this.startTemporaryStroke();
        } else if (actionMasked == 1 && toolType == 8) {
            // Recognition fires 600 ms after the up unless another down arrives first. The task
            // clears the timer itself before posting message 4.
            TimerTask timerTask = new TimerTask(){

                public void run() {
                    if (SpenGLInView.this.mShapeRecognitionTimer != null) {
                        SpenGLInView.this.mShapeRecognitionTimer.cancel();
                        SpenGLInView.this.mShapeRecognitionTimer = null;
                    }
                    if (SpenGLInView.this.mGLInViewHandler != null) {
                        SpenGLInView.this.mGLInViewHandler.sendMessage(SpenGLInView.this.mGLInViewHandler.obtainMessage(4));
                    }
                }
            };
            if (this.mShapeRecognitionTimer == null) {
                this.mShapeRecognitionTimer = new Timer();
            }
            Log.d("SpenGLInView", "Recognition Start Timer!!");
            this.mShapeRecognitionTimer.schedule(timerTask, 600);
        }
        return false;
    }

    private boolean onTouchPageDrag(MotionEvent motionEvent, int toolType) {
        // Page dragging is considered only for action 1, when the scaled page is no wider than the
        // screen and the page cache is complete.
        if (toolType == 1 && this.mRatioBitmapWidth <= this.mScreenWidth && this.mIsDrawingCachePageDocCompleted) {
            // Screen, canvas and neighbouring-page state are pushed to the handler once per
            // gesture, on its down.
            if (motionEvent.getAction() == 0 && this.mPageDragHandler != null) {
                this.mPageDragHandler.setScreenResolution(this.mScreenWidth, this.mScreenHeight);
                this.mPageDragHandler.setCanvasInfo(this.mScreenStartX, this.mScreenStartY, this.mRtoBmpItstScrWidth, this.mRtoBmpItstScrHeight);
                this.mPageDragHandler.setPageDoc(this.mPrevPageDoc, this.mPageDoc, this.mNextPageDoc, this.mPrevCanvasLayer, this.mCanvasLayer, this.mNextCanvasLayer);
            }
            // Dragging needs at least one neighbouring page. Only the vertical pan is passed on.
            if ((this.mPrevPageDoc != null || this.mNextPageDoc != null) && this.mPageDragHandler != null) {
                PointF pointF = this.getPan();
                if (pointF != null) {
                    this.mPageDragHandler.onTouch(motionEvent, pointF.y);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onHoverEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return true;
        }
        if (this.nativeCanvas == 0) {
            return true;
        }
        // Hovering with a pen mapped to anything other than action 1 ends an active page drag.
        if (this.mPageDragHandler != null && this.mPageDragHandler.isWorking() && SpenGLInView.Native_getToolTypeAction(this.nativeCanvas, 2) != 1) {
            this.mPageDragHandler.finish(true);
        }
        // Hyper-text hover works on a copy, which is recycled here so the original event stays
        // unchanged for the steps below.
        MotionEvent hoverCopy = MotionEvent.obtain(motionEvent);
        if (hoverCopy != null) {
            this.onHoverHyperText(hoverCopy);
            if (this.mTextMeasure != null) {
                try {
                    this.mTextMeasure.finalize();
                } catch (Throwable e) {
                    Log.d("SpenGLInView", "text measure finalize fail");
                    e.printStackTrace();
                }
                this.mTextMeasure = null;
            }
            hoverCopy.recycle();
        }
        if (this.mIsToolTip && this.mHoverPointer != null) {
            this.mHoverPointer.onHoverEvent(motionEvent);
            // On hover enter, the control is told only if its first object still belongs to the
            // current page.
            if (motionEvent.getAction() == 9 && this.mControl != null && this.mControl.getObjectList() != null && this.mPageDoc != null && this.mPageDoc.isObjectContained((SpenObjectBase)this.mControl.getObjectList().get(0))) {
                this.mControl.onCanvasHoverEnter();
            }
        }
        int action = motionEvent.getAction();
        if (action == 9) {
            // Hover uses a tighter allowance than touch: 100 ms plus the last processing time,
            // measured from the event time rather than the down time.
            long elapsed = SystemClock.uptimeMillis() - motionEvent.getEventTime();
            this.mIsSkipTouch = elapsed > 100 + this.mTouchProcessingTime;
            if (this.mIsSkipTouch) {
                Log.d("SpenGLInView", "skiptouch hover action = " + action + " eventTime = " + motionEvent.getEventTime() + " downTime = " + motionEvent.getDownTime() + " systemTime = " + SystemClock.uptimeMillis() + " diffTime = " + elapsed);
            }
        }
        if (this.mIsSkipTouch) {
            return true;
        }
        SpenGLInView.Native_onHover(this.nativeCanvas, motionEvent, motionEvent.getToolType(0));
        // Smart-scale hover runs only when no control is open.
        if (this.mControl == null && this.mSmartScaleGestureDetector != null) {
            this.mSmartScaleGestureDetector.onHoverEvent(motionEvent);
        }
        if (this.mHoverListener != null) {
            this.mHoverListener.onHover(this.mView, motionEvent);
        }
        return true;
    }

    @Override
    public boolean isLongPressEnabled() {
        if (this.nativeCanvas == 0) {
            return false;
        }
        return this.mIsLongPressEnable;
    }

    @Override
    public boolean setLongPressEnabled(boolean enable) {
        if (this.nativeCanvas == 0) {
            return false;
        }
        this.mIsLongPressEnable = enable;
        return true;
    }

    @Override
    public boolean isTextCursorEnabled() {
        if (this.nativeCanvas == 0) {
            return false;
        }
        return SpenTextBox.mHoverCursorEnable;
    }

    @Override
    public boolean setTextCursorEnabled(boolean enable) {
        if (this.nativeCanvas == 0) {
            return false;
        }
        SpenTextBox.mHoverCursorEnable = enable;
        return true;
    }

    @Override
    public Bitmap captureCurrentView(boolean applyZoomScale) {
        if (this.nativeCanvas == 0) {
            return null;
        }
        if (this.mScreenWidth == 0 || this.mScreenHeight == 0) {
            Log.e("SpenGLInView", "Not yet to create view");
            SpenError.ThrowUncheckedException(4, " : ScreenWidth or ScreenHeight is zero.");
            return null;
        }
        SpenGLInView.Native_updateScreen(this.nativeCanvas);
        Bitmap bitmap = null;
        try {
            // With zoom applied the capture is screen-sized. Without zoom it covers the part of
            // the scaled bitmap that intersects the screen, at a 1:1 ratio.
            if (applyZoomScale) {
                bitmap = Bitmap.createBitmap(this.mScreenWidth, this.mScreenHeight, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(this.mRtoBmpItstScrWidth, this.mRtoBmpItstScrHeight, Bitmap.Config.ARGB_8888);
            }
        } catch (Throwable throwable) {
            Log.e("SpenGLInView", "Failed to create bitmap");
            SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
        }
        if (applyZoomScale) {
            ArrayList<Bitmap> arrayList = new ArrayList<Bitmap>();
            arrayList.add(bitmap);
            SpenGLInView.Native_command(this.nativeCanvas, 11, arrayList, arrayList.size());
        } else {
            BitmapInfo bitmapInfo = new BitmapInfo();
            bitmapInfo.bitmap = bitmap;
            bitmapInfo.rect = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
            bitmapInfo.ratioX = 1.0f;
            bitmapInfo.ratioY = 1.0f;
            ArrayList<BitmapInfo> arrayList = new ArrayList<BitmapInfo>();
            arrayList.add(bitmapInfo);
            SpenGLInView.Native_command(this.nativeCanvas, 2, arrayList, arrayList.size());
        }
        return bitmap;
    }

    @Override
    public boolean setTransparentBackgroundImage(Bitmap backgroundImage, int backgroundColor, int mappingType, int alphaLevel, boolean multiplyColor) {
        if (this.nativeCanvas == 0) {
            return false;
        }
        return SpenGLInView.Native_setTransparentBackgroundImage(this.nativeCanvas, backgroundImage, backgroundColor, mappingType, alphaLevel, multiplyColor);
    }

    @Override
    public boolean setTransparentBackgroundColor(boolean isColor, int color) {
        if (this.nativeCanvas == 0) {
            return false;
        }
        return SpenGLInView.Native_setTransparentBackgroundColor(this.nativeCanvas, isColor, color);
    }

    @Override
    public Bitmap capturePage(float ratio) {
        Bitmap bitmap = null;
        // An empty layer list, or a null first layer, means there is nothing to capture, and the
        // method returns null.
        if (this.mCanvasLayer.size() == 0 || this.mCanvasLayer.get(0) == null) {
            return null;
        }
        try {
            bitmap = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (Throwable throwable) {
            Log.e("SpenGLInView", "Failed to create bitmap");
            SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
        }
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(bitmap);
        arrayList.add(285212672);
        SpenGLInView.Native_command(this.nativeCanvas, 9, arrayList, arrayList.size());
        // The output size is truncated to int; for example, a 1440x2560 page at ratio 0.5 gives
        // 720x1280. A ratio that yields a zero dimension makes createScaledBitmap throw.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(this.mBitmapWidth * ratio), (int)(this.mBitmapHeight * ratio), true);
        // The full-size intermediate is recycled here, so only the scaled copy is handed to the
        // caller.
        bitmap.recycle();
        return scaledBitmap;
    }

}
