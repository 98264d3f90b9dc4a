/*
 * Hosts a pen drawing canvas as an Android View whose drawing, zoom and page state live in a
 * native engine reached through the nativeSimple handle; most public methods check that handle and
 * forward to a static Native_ call. The engine renders into two page-sized bitmaps, the canvas
 * layer and the floating layer. setPageDoc allocates them through createBitmap, and onDraw scales
 * them onto the view using the pan offset, zoom ratio and frame offsets that deltaZoomSizeChanged
 * derives. Each touch passes through control, haptic, gesture, scroll and cursor handling before
 * reaching the engine, with coordinates shifted between view space and the centred page frame
 * along the way. Pen, eraser, remover and selection settings update both the engine and the hover
 * pointer icon, and selecting objects builds a SpenControlBase that is added to the parent layout.
 * close releases the handle, bitmaps and receiver, after which the handle checks turn most calls
 * into no-ops.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.samsung.android.sdk.look.smartclip.SlookSmartClipCroppedArea;
import com.samsung.android.sdk.look.smartclip.SlookSmartClipDataElement;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface.SpenBackgroundColorChangeListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc.HistoryUpdateInfo;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;

public class SpenSimpleView extends View implements SpenSimpleViewInterface {
    /**
     * Capture flags are bit masks: CAPTURE_ALL is CAPTURE_BACKGROUND_COLOR |
     * CAPTURE_BACKGROUND_IMAGE | CAPTURE_FOREGROUND_ALL, since 268435456 + 16777216 + 273 =
     * 285212945.
     */
    public static final int CAPTURE_ALL = 285212945;
    public static final int CAPTURE_BACKGROUND_COLOR = 268435456;
    public static final int CAPTURE_BACKGROUND_IMAGE = 16777216;
    /**
     * CAPTURE_FOREGROUND_ALL combines the private image, textbox and stroke bits: 256 + 16 + 1 =
     * 273.
     */
    public static final int CAPTURE_FOREGROUND_ALL = 273;
    private static final int CAPTURE_IMAGE = 256;
    private static final int CAPTURE_STROKE = 1;
    private static final int CAPTURE_TEXTBOX = 16;
    private static final String TAG = "SpenSimpleView";
    private Paint mAntiAliasPaint;
    /**
     * Page size in pixels of the canvas and floating layer bitmaps, set by createBitmap; it stays
     * zero until a valid page has been set, which setTransparentBackgroundImage checks before
     * allocating its buffer.
     */
    private int mBitmapHeight;
    private int mBitmapWidth;
    private Paint mBlankPaint;
    private Paint mCirclePaint;
    SpenControlBase mControl;
    private boolean mHasTransparentBGColor;
    SpenPageDoc mPageDoc;
    /**
     * Zoom ratio last stored by onZoom; it scales page units to screen pixels in
     * deltaZoomSizeChanged, in both draw paths and in the eraser and remover cursor radius.
     */
    private float mRatio;
    /**
     * Objects behind the current selection or control; onSelectObject compares a new selection
     * against it, setControl takes it from the control, and closeControl drops it.
     */
    private ArrayList mSelectObjectList;
    private SpenHapticSound mSpenHapticSound;
    SpenZoomAnimation mSpenZoomAnimation;
    private Paint mTransparentBGColor;
    /**
     * Handle of the native engine returned by Native_init; it is zero before construction succeeds
     * and after close, and the public methods test it before any native call.
     */
    long nativeSimple;
    int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Offset of the page frame inside the view, so that a page smaller than the view is centred;
     * computed in deltaZoomSizeChanged and subtracted from touch coordinates for the helpers that
     * work in frame space.
     */
    int mScreenStartX = 0;
    int mScreenStartY = 0;
    /**
     * Size of the visible frame: the zoomed page size clipped to the view size, written by
     * deltaZoomSizeChanged and used for the letterbox bars and by captureCurrentView when it does
     * not capture the whole view.
     */
    int mRtoCvsItstFrmWidth = 0;
    int mRtoCvsItstFrmHeight = 0;
    /**
     * Last background opacity state reported to mBackgroundColorChangeListener; because it starts
     * at true, a page whose background is fully opaque triggers no first callback, while a
     * translucent one does.
     */
    private boolean mMagicPenEnabled = true;
    private boolean mIsSkipTouch = true;
    /**
     * Duration in milliseconds of the last fully processed touch event; onTouchEvent compares the
     * delay of each down event against this value plus 600.
     */
    private long mTouchProcessingTime = 0;
    private SpenScrollBar mScroll = null;
    private GestureDetector mGestureDetector = null;
    SpenSmartScaleGestureDetector mSmartScaleGestureDetector = null;
    SpenHoverPointerIconWrapper mHoverPointer = null;
    private SpenToolTip mToolTip = null;
    private boolean mIsToolTip = false;
    private DetachReceiver mDetachReceiver = null;
    /**
     * When setForceStretchView enables stretching, the page is drawn at mStretchWidth by
     * mStretchHeight instead of its own size, and mStretchRatio holds stretch size over page size
     * per axis.
     */
    boolean mIsStretch = false;
    private int mStretchWidth = 0;
    private int mStretchHeight = 0;
    PointF mStretchRatio = new PointF(1.0f, 1.0f);
    /**
     * Pan offset in page units stored by onZoom; it is the page point shown at the frame's
     * top-left corner, since the draw paths subtract it before scaling by the ratio.
     */
    private PointF mDelta = new PointF(0.0f, 0.0f);
    /**
     * True from a down event whose tool action is 2 or 8 until up, cancel or a second pointer;
     * setToolTypeAction uses it to cancel a stroke interrupted by a change of tool action.
     */
    private boolean mIsStrokeDrawing = false;
    /**
     * Set when setControl installs a control so that the rest of the current gesture is routed to
     * that control; onTouchControl clears it on the next down or up.
     */
    private boolean mIsControlSelect = false;
    private SpenBackgroundColorChangeListener mBackgroundColorChangeListener = null;
    private SpenPenChangeListener mPenChangeListener = null;
    private SpenRemoverChangeListener mRemoverChangeListener = null;
    private SpenColorPickerListener mColorPickerListener = null;
    private SpenTouchListener mTouchListener = null;
    private SpenTouchListener mPreTouchListener = null;
    private SpenSelectionChangeListener mSelectionChangeListener = null;
    SpenLongPressListener mLongPressListener = null;
    private SpenZoomListener mZoomListener = null;
    SpenPenDetachmentListener mPenDetachmentListener = null;
    SpenControlListener mControlListener = null;
    private OrientationEventListener mOrientationListener = null;
    private SpenEraserChangeListener mEraserChangeListener = null;
    SpenZoomAnimationListener mZoomAnimationListener = null;
    private SpenSetPageDocListener mSpenSetPageDocListener = null;
    /**
     * Page-sized bitmaps handed to the engine by createBitmap; the engine draws into them and
     * updateCanvas copies them onto the view, canvas layer first and floating layer on top.
     */
    private Bitmap mFloatingLayer = null;
    private Bitmap mCanvasLayer = null;
    /**
     * View-space centre of the eraser or remover outline; -100 places it off screen, and together
     * with a negative mRemoverRadius it hides the outline in updateCursor.
     */
    private PointF mCirclePoint = new PointF(-100.0f, -100.0f);
    private float mRemoverRadius = 0.0f;
    /**
     * Page-sized buffer passed to the engine by setTransparentBackgroundImage; updateCanvas draws
     * it under the canvas layer.
     */
    private Bitmap mTransparentBGImageBmp = null;

    /**
     * Forwards broadcasts from the receiver registered by setPenDetachmentListener, passing the
     * penInsert extra, which defaults to false when absent; intents with no action, or arriving
     * with no listener set, are ignored.
     */
    private class DetachReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && mPenDetachmentListener != null) {
                Log.d(SpenSimpleView.TAG, "PenDetachReceiver");
                mPenDetachmentListener.onPenDetached(intent.getBooleanExtra("penInsert", false));
            }
        }
    }

    /**
     * Each native method takes the engine handle as its first argument; the Java callers pass
     * nativeSimple only after checking that it is non-zero.
     */
    private static native void Native_cancelStroke(long j);

    private static native boolean Native_captureCurrentView(long j, Bitmap bitmap, boolean z);

    private static native boolean Native_capturePage(long j, Bitmap bitmap, int i);

    private static native boolean Native_construct(long j, Context context, SpenSimpleView spenSimpleView);

    private static native void Native_enablePenCurve(long j, boolean z);

    private static native void Native_enableZoom(long j, boolean z);

    private static native void Native_finalize(long j);

    private static native String Native_getAdvancedPenSetting(long j);

    private static native int Native_getBlankColor(long j);

    private static native float Native_getEraserSize(long j);

    private static native int Native_getEraserType(long j);

    private static native float Native_getMaxZoomRatio(long j);

    private static native float Native_getMinZoomRatio(long j);

    private static native void Native_getPan(long j, PointF pointF);

    private static native int Native_getPenColor(long j);

    private static native float Native_getPenSize(long j);

    private static native String Native_getPenStyle(long j);

    private static native float Native_getRemoverSize(long j);

    private static native int Native_getRemoverType(long j);

    private static native int Native_getSelectionType(long j);

    private static native int Native_getToolTypeAction(long j, int i);

    private static native float Native_getZoomRatio(long j);

    private static native long Native_init();

    private static native boolean Native_isPenCurve(long j);

    private static native boolean Native_isZoomable(long j);

    private static native boolean Native_onTouch(long j, MotionEvent motionEvent, int i);

    private static native void Native_setAdvancedPenSetting(long j, String str);

    private static native void Native_setBlankColor(long j, int i);

    private static native void Native_setCanvasBitmap(long j, Bitmap bitmap);

    private static native void Native_setEraserSize(long j, float f);

    private static native void Native_setEraserType(long j, int i);

    private static native void Native_setFloatingBitmap(long j, Bitmap bitmap);

    private static native boolean Native_setForceStretchView(long j, boolean z, int i, int i2);

    private static native boolean Native_setMaxZoomRatio(long j, float f);

    private static native boolean Native_setMinZoomRatio(long j, float f);

    private static native boolean Native_setPageDoc(long j, SpenPageDoc spenPageDoc, boolean z);

    private static native void Native_setPan(long j, float f, float f2, boolean z);

    private static native void Native_setPenColor(long j, int i);

    private static native void Native_setPenSize(long j, float f);

    private static native boolean Native_setPenStyle(long j, String str);

    private static native void Native_setRemoverSize(long j, float f);

    private static native void Native_setRemoverType(long j, int i);

    static native void Native_setScreenOrientation(long j, int i);

    private static native void Native_setScreenSize(long j, int i, int i2);

    private static native void Native_setSelectionType(long j, int i);

    private static native void Native_setToolTypeAction(long j, int i, int i2);

    private static native boolean Native_setTransparentBackgroundColor(long j, boolean z, int i);

    private static native boolean Native_setTransparentBackgroundImage(long j, Bitmap bitmap, int i, Bitmap bitmap2);

    private static native void Native_setZoom(long j, float f, float f2, float f3);

    private static native void Native_update(long j);

    private static native boolean Native_updateRedo(long j, HistoryUpdateInfo[] historyUpdateInfoArr, int i);

    private static native boolean Native_updateUndo(long j, HistoryUpdateInfo[] historyUpdateInfoArr, int i);

    /**
     * All three constructors defer to construct, so every inflation path gets the native engine
     * and the helper objects.
     */
    public SpenSimpleView(Context context) {
        super(context);
        construct(context);
    }

    public SpenSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        construct(context);
    }

    public SpenSimpleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        construct(context);
    }

    /**
     * Creates the native engine first, then the Java-side helpers that need the context. A zero
     * handle or a failed Native_construct is reported through SpenError.ThrowUncheckedException,
     * and the return after the first report keeps the rest of construction from running on a zero
     * handle.
     */
    private void construct(Context context) {
        nativeSimple = Native_init();
        Log.d(TAG, "nativeSimple = " + nativeSimple);
        if (nativeSimple == 0) {
            SpenError.ThrowUncheckedException(8, " : nativeSimple must not be null");
            return;
        }
        if (!Native_construct(nativeSimple, context, this)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
        this.mSpenHapticSound = new SpenHapticSound(context);
        this.mScroll = new SpenScrollBar(context);
        this.mHoverPointer = new SpenHoverPointerIconWrapper(context);
        this.mToolTip = new SpenToolTip(context);
        // Gesture callbacks go to listener objects that hold this view; onTouchEvent feeds these
        // detectors frame-relative coordinates.
        this.mGestureDetector = new GestureDetector(context, new OnGestureListener(this));
        this.mGestureDetector.setOnDoubleTapListener(new OnDoubleTapListener(this));
        this.mSmartScaleGestureDetector = new SpenSmartScaleGestureDetector(context, context.getResources().getDisplayMetrics().densityDpi);
        this.mSmartScaleGestureDetector.setListener(new OnSmartScaleGestureDetectorListener(this));
        // Watches the device angle and pushes display rotation changes to the engine while the
        // handle is live.
        this.mOrientationListener = new OrientationEventListener(context) {
            public void onOrientationChanged(int orientation) {
                boolean rotated = false;
                if (SpenSimpleView.this.nativeSimple != 0) {
                    Rect rect = new Rect();
                    SpenSimpleView.this.getGlobalVisibleRect(rect);
                    int rotation = SpenSimpleView.this.getDisplay().getRotation();
                    // rotated becomes true when the sensor angle lies in one of three bands while
                    // the display rotation differs from the value paired with that band: 31 to 149
                    // with 1, 211 to 329 with 3, above 320 or below 40 with 0. For example an
                    // angle of 90 with rotation 0 counts as rotated, and an unknown angle of -1
                    // falls in the last band.
                    if ((orientation > 30 && orientation < 150 && rotation != 1) || ((orientation > 210 && orientation < 330 && rotation != 3) || ((orientation > 320 || orientation < 40) && rotation != 0))) {
                        rotated = true;
                    }
                    // Acts only when the view's visible rectangle starts at the left screen edge;
                    // the engine then gets the current display rotation, and the pinch state and
                    // any zoom animation are reset.
                    if (rotated && rect.left == 0) {
                        SpenSimpleView.Native_setScreenOrientation(SpenSimpleView.this.nativeSimple, rotation);
                        SpenSimpleView.this.mSmartScaleGestureDetector.initialize();
                        SpenSimpleView.this.mSpenZoomAnimation.close();
                    }
                }
            }
        };
        // Orientation events keep arriving from here until close disables the listener.
        this.mOrientationListener.enable();
        // Bitmap filtering plus anti-aliasing, used when the transparent background image and
        // canvas layer are scaled onto the view.
        this.mAntiAliasPaint = new Paint(2);
        this.mAntiAliasPaint.setAntiAlias(true);
        this.mBlankPaint = new Paint();
        this.mBlankPaint.setStyle(Paint.Style.FILL);
        // Fills the area around the page frame in updateCanvasLayer; setBlankColor replaces this
        // colour.
        this.mBlankPaint.setColor(-15910321);
        this.mCirclePaint = new Paint();
        this.mCirclePaint.setAntiAlias(true);
        // Outline paint for the eraser and remover cursor; onTouchCursor sets its stroke width to
        // twice the zoom ratio.
        this.mCirclePaint.setStyle(Paint.Style.STROKE);
        this.mCirclePaint.setColor(-16777216);
        this.mTransparentBGColor = new Paint();
        // Colour 0 until setTransparentBackgroundColor supplies one; it is drawn under the page
        // only while mHasTransparentBGColor is set.
        this.mTransparentBGColor.setColor(0);
        this.mSpenZoomAnimation = new SpenZoomAnimation(new OnZoomAnimationListener(this));
    }

    /**
     * Releases resources in a fixed order: unregisters the pen receiver, frees the native engine
     * and zeroes its handle so later calls become no-ops, recycles the three bitmaps, closes
     * haptic feedback and stops orientation events. Each step checks its field first and clears
     * it, so a second call finds nothing left to release.
     */
    public void close() {
        if (this.mDetachReceiver != null) {
            getContext().unregisterReceiver(this.mDetachReceiver);
            this.mDetachReceiver = null;
        }
        if (this.nativeSimple != 0) {
            Native_finalize(this.nativeSimple);
            this.nativeSimple = 0;
        }
        if (!(this.mCanvasLayer == null || this.mCanvasLayer.isRecycled())) {
            this.mCanvasLayer.recycle();
            this.mCanvasLayer = null;
        }
        if (!(this.mFloatingLayer == null || this.mFloatingLayer.isRecycled())) {
            this.mFloatingLayer.recycle();
            this.mFloatingLayer = null;
        }
        if (!(this.mTransparentBGImageBmp == null || this.mTransparentBGImageBmp.isRecycled())) {
            this.mTransparentBGImageBmp.recycle();
            this.mTransparentBGImageBmp = null;
        }
        if (this.mSpenHapticSound != null) {
            this.mSpenHapticSound.close();
            this.mSpenHapticSound = null;
        }
        if (this.mOrientationListener != null) {
            this.mOrientationListener.disable();
            this.mOrientationListener = null;
        }
    }

    /**
     * Ignores null info or a closed engine. The hover icon is redrawn only when tooltips are on
     * and none of the four MotionEvent tool types (finger, stylus, mouse, eraser) is mapped to
     * action 5; the pen hover point is also set only when the stylus is mapped to action 2 or 8.
     */
    public void setPenSettingInfo(SpenSettingPenInfo penSettingInfo) {
        if (this.nativeSimple != 0 && penSettingInfo != null) {
            if (this.mIsToolTip && this.mHoverPointer != null && this.mToolTip != null && getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableImage(penSettingInfo.name, penSettingInfo.color, penSettingInfo.size));
                if (getToolTypeAction(2) == 2 || getToolTypeAction(2) == 8) {
                    this.mHoverPointer.setPenHoverPoint(penSettingInfo.name);
                }
            }
            // Engine settings are applied before haptic sound reads the pen size back from the
            // engine, so the sound uses the size the engine holds; listeners are told of the
            // change last.
            Native_setPenStyle(this.nativeSimple, penSettingInfo.name);
            Native_setPenColor(this.nativeSimple, penSettingInfo.color);
            Native_setPenSize(this.nativeSimple, penSettingInfo.size);
            Native_enablePenCurve(this.nativeSimple, penSettingInfo.isCurvable);
            Native_setAdvancedPenSetting(this.nativeSimple, penSettingInfo.advancedSetting);
            if (this.mSpenHapticSound != null) {
                this.mSpenHapticSound.setPenSize(penSettingInfo.name, Native_getPenSize(this.nativeSimple));
            }
            if (this.mPenChangeListener != null) {
                this.mPenChangeListener.onChanged(penSettingInfo);
            }
        }
    }

    /**
     * Builds a new info object from the engine state on each call; returns null when the engine is
     * closed.
     */
    public SpenSettingPenInfo getPenSettingInfo() {
        if (this.nativeSimple == 0) {
            return null;
        }
        SpenSettingPenInfo penInfo = new SpenSettingPenInfo();
        penInfo.name = Native_getPenStyle(this.nativeSimple);
        penInfo.size = Native_getPenSize(this.nativeSimple);
        penInfo.color = Native_getPenColor(this.nativeSimple);
        penInfo.isCurvable = Native_isPenCurve(this.nativeSimple);
        penInfo.advancedSetting = Native_getAdvancedPenSetting(this.nativeSimple);
        return penInfo;
    }

    /**
     * Remover type 0 uses a 20-unit icon and type 1 a 40-unit icon, the same sizes onTouchCursor
     * uses for the on-screen circle; under stretch the icon is also scaled by mStretchRatio. Other
     * types leave the current icon in place. The same tooltip conditions as for the pen apply.
     */
    public void setRemoverSettingInfo(SpenSettingRemoverInfo removerInfo) {
        if (this.nativeSimple != 0 && removerInfo != null) {
            if (this.mIsToolTip && this.mHoverPointer != null && this.mToolTip != null && getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                if (removerInfo.type == 0) {
                    if (this.mIsStretch) {
                        this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(20.0f, this.mStretchRatio.x, this.mStretchRatio.y));
                    } else {
                        this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(20));
                    }
                } else if (removerInfo.type == 1) {
                    if (this.mIsStretch) {
                        this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(40.0f, this.mStretchRatio.x, this.mStretchRatio.y));
                    } else {
                        this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(40));
                    }
                }
            }
            Native_setRemoverType(this.nativeSimple, removerInfo.type);
            Native_setRemoverSize(this.nativeSimple, removerInfo.size);
            // Haptic sound reads the remover size back from the engine rather than using
            // removerInfo.size.
            if (this.mSpenHapticSound != null) {
                this.mSpenHapticSound.setRemoverSize(Native_getRemoverSize(this.nativeSimple));
            }
            if (this.mRemoverChangeListener != null) {
                this.mRemoverChangeListener.onChanged(removerInfo);
            }
        }
    }

    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        if (this.nativeSimple == 0) {
            return null;
        }
        SpenSettingRemoverInfo removerInfo = new SpenSettingRemoverInfo();
        removerInfo.type = Native_getRemoverType(this.nativeSimple);
        removerInfo.size = Native_getRemoverSize(this.nativeSimple);
        return removerInfo;
    }

    /**
     * Switching a tool type to a different action while a stroke is being drawn cancels that
     * stroke first. The hover icon then follows the new action: 2 and 8 show the current pen, 3 an
     * eraser at size 20, 4 the remover by its type, 5 the hover image, 6 the current selection
     * type, and any other value clears it. The scroll bar and engine are updated last.
     */
    public void setToolTypeAction(int toolType, int toolTypeAction) {
        if (this.nativeSimple != 0) {
            if (this.mIsStrokeDrawing && toolTypeAction != getToolTypeAction(toolType)) {
                cancelStroke();
            }
            if (this.mIsToolTip && this.mHoverPointer != null && this.mToolTip != null) {
                if (!(toolTypeAction == 2 || toolTypeAction == 8)) {
                    if (toolTypeAction == 3) {
                        this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableEraserImage(20.0f));
                        this.mHoverPointer.setPenHoverPoint(null);
                    } else if (toolTypeAction == 4) {
                        int removerType = Native_getRemoverType(this.nativeSimple);
                        if (removerType == 0) {
                            if (this.mIsStretch) {
                                this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(20.0f, this.mStretchRatio.x, this.mStretchRatio.y));
                            } else {
                                this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(20));
                            }
                        } else if (removerType == 1) {
                            if (this.mIsStretch) {
                                this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(40.0f, this.mStretchRatio.x, this.mStretchRatio.y));
                            } else {
                                this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(40));
                            }
                        }
                        this.mHoverPointer.setPenHoverPoint(null);
                    } else if (toolTypeAction == 5) {
                        this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableHoverImage());
                        this.mHoverPointer.setPenHoverPoint(null);
                    } else if (toolTypeAction == 6) {
                        this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableSelectionImage(Native_getSelectionType(this.nativeSimple)));
                        this.mHoverPointer.setPenHoverPoint(null);
                    } else {
                        this.mHoverPointer.setPointerDrawable(null);
                        this.mHoverPointer.setPenHoverPoint(null);
                    }
                } else {
                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableImage(Native_getPenStyle(this.nativeSimple), Native_getPenColor(this.nativeSimple), Native_getPenSize(this.nativeSimple)));
                    this.mHoverPointer.setPenHoverPoint(Native_getPenStyle(this.nativeSimple));
                }
            }
            this.mScroll.setToolTypeAction(toolType, toolTypeAction);
            Native_setToolTypeAction(this.nativeSimple, toolType, toolTypeAction);
        }
    }

    /**
     * Returns 0 when the engine is closed, a value none of the hover, cursor or stroke checks in
     * this class match.
     */
    public int getToolTypeAction(int toolType) {
        if (this.nativeSimple != 0) {
            return Native_getToolTypeAction(this.nativeSimple, toolType);
        }
        Log.e(TAG, "Native canvas is null!");
        return 0;
    }

    /**
     * Page size comes from the page document rather than the layer bitmaps, so it is 0 while no
     * page is set.
     */
    public int getCanvasWidth() {
        return this.mPageDoc != null ? this.mPageDoc.getWidth() : 0;
    }

    public int getCanvasHeight() {
        return this.mPageDoc != null ? this.mPageDoc.getHeight() : 0;
    }

    /**
     * Drops the selected list before closing the control; an IllegalArgumentException from close
     * is printed, not rethrown, and the mControl field keeps its reference.
     */
    public void closeControl() {
        if (this.nativeSimple != 0) {
            this.mSelectObjectList = null;
            if (this.mControl != null) {
                try {
                    this.mControl.close();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null key leaves the listener unchanged. With a valid page, the current background state is
     * reported at once if it differs from the last one; the state is true only when the alpha byte
     * is 255, so a background of 0x80FFFFFF gives 128 and reports false.
     */
    public void setBackgroundColorChangeListener(Object key, SpenBackgroundColorChangeListener listener) {
        if (key != null) {
            Log.d(TAG, "setBackgroundColorListener");
            this.mBackgroundColorChangeListener = listener;
            if (!(this.mPageDoc == null || !this.mPageDoc.isValid() || this.mBackgroundColorChangeListener == null)) {
                boolean curEnabled = ((this.mPageDoc.getBackgroundColor() >> 24) & 255) == 255;
                Log.d(TAG, "Listener enable: " + curEnabled + ", mMagicPenEnabled: " + this.mMagicPenEnabled);
                if (curEnabled != this.mMagicPenEnabled) {
                    this.mBackgroundColorChangeListener.onChanged(curEnabled);
                    this.mMagicPenEnabled = curEnabled;
                }
            }
        }
    }

    /**
     * Returns true when the page is already current or the engine accepts it, false otherwise. A
     * null page clears the engine's page and returns false. A new valid page first closes any
     * control and allocates the layer bitmaps so the engine draws into buffers of the new size,
     * and is stored before the native call; if the engine rejects it, mPageDoc goes back to null
     * while the new bitmaps stay.
     */
    public boolean setPageDoc(SpenPageDoc pageDoc, boolean pageIsCreated) {
        boolean z = false;
        if (this.nativeSimple != 0) {
            if (pageDoc == null) {
                Log.e(TAG, "setPageDoc is closed");
                Native_setPageDoc(this.nativeSimple, null, pageIsCreated);
                this.mPageDoc = null;
            } else if (pageDoc.equals(this.mPageDoc)) {
                Log.e(TAG, "setPageDoc is same");
                z = true;
            } else if (pageDoc.isValid()) {
                if (this.mSpenHapticSound != null) {
                    this.mSpenHapticSound.registerPensoundSolution();
                }
                closeControl();
                createBitmap(pageDoc);
                this.mPageDoc = pageDoc;
                if (Native_setPageDoc(this.nativeSimple, pageDoc, pageIsCreated)) {
                    // Same opacity check as in setBackgroundColorChangeListener, run against the
                    // new page after the engine accepts it.
                    if (!(this.mPageDoc == null || !this.mPageDoc.isValid() || this.mBackgroundColorChangeListener == null)) {
                        boolean curEnabled = ((this.mPageDoc.getBackgroundColor() >> 24) & 255) == 255;
                        Log.d(TAG, "setPageDoc enable: " + curEnabled + ", mMagicPenEnabled: " + this.mMagicPenEnabled);
                        if (curEnabled != this.mMagicPenEnabled) {
                            this.mBackgroundColorChangeListener.onChanged(curEnabled);
                            this.mMagicPenEnabled = curEnabled;
                        }
                    }
                    z = true;
                } else {
                    Log.e(TAG, "setPageDoc failed");
                    this.mPageDoc = null;
                }
            } else {
                Log.e(TAG, "setPageDoc is closed");
            }
        }
        return z;
    }

    public void setZoomable(boolean zoomable) {
        if (this.nativeSimple != 0) {
            Native_enableZoom(this.nativeSimple, zoomable);
        }
    }

    public boolean isZoomable() {
        if (this.nativeSimple == 0) {
            return false;
        }
        return Native_isZoomable(this.nativeSimple);
    }

    public void setZoom(float ratio, float fixedX, float fixedY) {
        if (this.nativeSimple != 0) {
            Native_setZoom(this.nativeSimple, ratio, fixedX, fixedY);
        }
    }

    public float getZoomRatio() {
        if (this.nativeSimple != 0) {
            return Native_getZoomRatio(this.nativeSimple);
        }
        Log.e(TAG, "Native canvas is null!");
        return 0.0f;
    }

    public boolean setMaxZoomRatio(float maxRatio) {
        if (this.nativeSimple != 0) {
            return Native_setMaxZoomRatio(this.nativeSimple, maxRatio);
        }
        Log.e(TAG, "Native canvas is null!");
        return false;
    }

    public float getMaxZoomRatio() {
        if (this.nativeSimple != 0) {
            return Native_getMaxZoomRatio(this.nativeSimple);
        }
        Log.e(TAG, "Native canvas is null!");
        return 0.0f;
    }

    public boolean setMinZoomRatio(float minRatio) {
        if (this.nativeSimple != 0) {
            return Native_setMinZoomRatio(this.nativeSimple, minRatio);
        }
        Log.e(TAG, "Native canvas is null!");
        return false;
    }

    public float getMinZoomRatio() {
        if (this.nativeSimple != 0) {
            return Native_getMinZoomRatio(this.nativeSimple);
        }
        Log.e(TAG, "Native canvas is null!");
        return 0.0f;
    }

    /**
     * Unlike getPan, which returns null when closed, a null argument here is reported through
     * SpenError; a closed engine returns silently before that check.
     */
    public void setPan(PointF position) {
        if (this.nativeSimple == 0) {
            return;
        }
        if (position == null) {
            SpenError.ThrowUncheckedException(7, " position instance must not be null");
        } else {
            Native_setPan(this.nativeSimple, position.x, position.y, true);
        }
    }

    /**
     * Returns a new PointF filled by the engine, or null when closed; onSelectObject skips an
     * object's screen rect when it gets null.
     */
    public PointF getPan() {
        if (this.nativeSimple != 0) {
            PointF position = new PointF();
            Native_getPan(this.nativeSimple, position);
            return position;
        }
        Log.e(TAG, "Native canvas is null!");
        return null;
    }

    /**
     * Keeps the Java paint and the engine in step: the paint fills the letterbox bars in
     * updateCanvasLayer, and the engine receives the same colour value.
     */
    public void setBlankColor(int color) {
        if (this.nativeSimple != 0) {
            this.mBlankPaint.setColor(color);
            Native_setBlankColor(this.nativeSimple, color);
        }
    }

    public int getBlankColor() {
        if (this.nativeSimple != 0) {
            return Native_getBlankColor(this.nativeSimple);
        }
        Log.e(TAG, "Native canvas is null!");
        return 0;
    }

    public void setPenChangeListener(SpenPenChangeListener listener) {
        this.mPenChangeListener = listener;
    }

    public void setRemoverChangeListener(SpenRemoverChangeListener listener) {
        this.mRemoverChangeListener = listener;
    }

    /**
     * Routes a touch through stages, each able to end it: while a zoom animation runs only the
     * gesture detector sees it, then an open control, then the pre-touch listener, then haptic
     * feedback. Otherwise the event goes to the helpers in frame coordinates, to the engine in
     * view coordinates and to the touch listener in frame coordinates, and is shifted back so the
     * caller sees its original location. Returns true whenever the engine exists.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        if (this.nativeSimple == 0) {
            return false;
        }
        // The first pointer's MotionEvent tool type is mapped to its action once, and that action
        // is reused by every stage.
        int touchToolType = getToolTypeAction(event.getToolType(0));
        // Runs before any stage can consume the event, so stroke tracking starts even for down
        // events a control or listener consumes.
        OnPreTouch(event, touchToolType);
        if (this.mSpenZoomAnimation != null && this.mSpenZoomAnimation.isWorking()) {
            event.offsetLocation((float) (-this.mScreenStartX), (float) (-this.mScreenStartY));
            this.mGestureDetector.onTouchEvent(event);
            return true;
        } else if (onTouchControl(event, touchToolType)) {
            return true;
        } else {
            // On a down event, a delay between the touch and its handling longer than the previous
            // processing time plus 600 ms sets mIsSkipTouch; for example 50 ms processing and a
            // down handled 700 ms after it happened gives 700 > 650. The processing time is then
            // reset to 0.
            int action = event.getAction() & 0xff;
            if (action == 0) {
                long diffTime = SystemClock.uptimeMillis() - event.getDownTime();
                this.mIsSkipTouch = diffTime > this.mTouchProcessingTime + 600;
                if (this.mIsSkipTouch) {
                    long eventTime = event.getEventTime();
                    long downTime = event.getDownTime();
                    long systemTime = SystemClock.uptimeMillis();
                    Log.v(TAG, "skiptouch action = " + action + " eventTime = " + eventTime + " downTime = " + downTime + " systemTime = " + systemTime + " diffTime = " + diffTime + " mTouchProcessingTime = " + this.mTouchProcessingTime);
                }
                this.mTouchProcessingTime = 0;
            }
            long startTime = SystemClock.uptimeMillis();
            Log.v(TAG, "Performance touch process start");
            if (this.mPreTouchListener == null || !this.mPreTouchListener.onTouch(this, event)) {
                long pretime = SystemClock.uptimeMillis();
                if (this.mSpenHapticSound == null || !this.mSpenHapticSound.onTouchHaptic(event, touchToolType)) {
                    // The helpers work in frame coordinates, so the event is shifted by the frame
                    // offset; with mScreenStartX 150 a touch at x 200 becomes 50.
                    event.offsetLocation((float) (-this.mScreenStartX), (float) (-this.mScreenStartY));
                    onTouchCursor(event, touchToolType);
                    this.mGestureDetector.onTouchEvent(event);
                    this.mSmartScaleGestureDetector.onTouchEvent(event);
                    this.mScroll.onTouch(event);
                    // The engine is handed the unshifted view coordinates.
                    event.offsetLocation((float) this.mScreenStartX, (float) this.mScreenStartY);
                    Native_onTouch(this.nativeSimple, event, event.getToolType(0));
                    OnPostTouch(event, touchToolType);
                    long postime = SystemClock.uptimeMillis();
                    // Shifted into frame coordinates again for the touch listener, then restored
                    // at the end of this path.
                    event.offsetLocation((float) (-this.mScreenStartX), (float) (-this.mScreenStartY));
                    if (this.mTouchListener != null) {
                        this.mTouchListener.onTouch(this, event);
                    }
                    long posttime = SystemClock.uptimeMillis();
                    // Recorded so the next down event can be measured against the cost of this
                    // one.
                    this.mTouchProcessingTime = SystemClock.uptimeMillis() - startTime;
                    Log.v(TAG, "Performance touch process end total = " + (SystemClock.uptimeMillis() - startTime) + " ms pretouch = " + (pretime - startTime) + " ms spenview = " + (postime - pretime) + " ms posttouch = " + (posttime - postime) + " ms action = " + action);
                    event.offsetLocation((float) this.mScreenStartX, (float) this.mScreenStartY);
                    return true;
                }
                return true;
            }
            Log.v(TAG, "Performance pretouch listener has consumed action = " + action);
            return true;
        }
    }

    /**
     * The view size is known only after layout; it is passed to the scroll bar and the engine, and
     * nothing, including the superclass call, runs before the engine exists.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.nativeSimple != 0) {
            this.mScreenWidth = right - left;
            this.mScreenHeight = bottom - top;
            this.mScroll.setScreenSize(this.mScreenWidth, this.mScreenHeight);
            Native_setScreenSize(this.nativeSimple, this.mScreenWidth, this.mScreenHeight);
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Moves the scroll bar into this view's parent so it is drawn as a sibling; it is removed from
     * any earlier parent first, because ViewGroup.addView rejects a child that already has a
     * parent.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parentLayout = getParent();
        if (this.mScroll.getParent() != null) {
            ((ViewGroup) this.mScroll.getParent()).removeView(this.mScroll);
        }
        if (parentLayout != null) {
            ((ViewGroup) parentLayout).addView(this.mScroll);
        }
    }

    /**
     * After the engine refreshes, rechecks the page background opacity and notifies the listener
     * only when it changed since the last report.
     */
    public void update() {
        if (this.nativeSimple != 0) {
            Native_update(this.nativeSimple);
            if (!(this.mPageDoc == null || !this.mPageDoc.isValid() || this.mBackgroundColorChangeListener == null)) {
                boolean curEnabled = ((this.mPageDoc.getBackgroundColor() >> 24) & 255) == 255;
                Log.d(TAG, "Update enable: " + curEnabled + ", mMagicPenEnabled: " + this.mMagicPenEnabled);
                if (curEnabled != this.mMagicPenEnabled) {
                    this.mBackgroundColorChangeListener.onChanged(curEnabled);
                    this.mMagicPenEnabled = curEnabled;
                }
            }
        }
    }

    /**
     * A null or empty array is logged and ignored; otherwise the engine receives the array
     * together with its length.
     */
    public void updateUndo(HistoryUpdateInfo[] userDataList) {
        if (this.nativeSimple != 0) {
            if (userDataList == null || userDataList.length == 0) {
                Log.e(TAG, "The parameter 'userDataList' cannot be null.");
            } else {
                Native_updateUndo(this.nativeSimple, userDataList, userDataList.length);
            }
        }
    }

    public void updateRedo(HistoryUpdateInfo[] userDataList) {
        if (this.nativeSimple != 0) {
            if (userDataList == null || userDataList.length == 0) {
                Log.e(TAG, "The parameter 'userDataList' cannot be null.");
            } else {
                Native_updateRedo(this.nativeSimple, userDataList, userDataList.length);
            }
        }
    }

    public void setScrollBarEnabled(boolean scroll) {
        this.mScroll.enableScroll(scroll);
    }

    public boolean isScrollBarEnabled() {
        return this.mScroll.isScroll();
    }

    /**
     * The view background cannot be set: each of the four background setters reports SpenError
     * code 13 instead of changing it.
     */
    @Deprecated
    public void setBackground(Drawable background) {
        SpenError.ThrowUncheckedException(13, " : setBackground not supported");
    }

    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        SpenError.ThrowUncheckedException(13, " : setBackgroundDrawable not supported");
    }

    @Deprecated
    public void setBackgroundColor(int color) {
        SpenError.ThrowUncheckedException(13, " : setBackgroundColor not supported");
    }

    @Deprecated
    public void setBackgroundResource(int resId) {
        SpenError.ThrowUncheckedException(13, " : setBackgroundResource not supported");
    }

    public void setColorPickerListener(SpenColorPickerListener listener) {
        this.mColorPickerListener = listener;
    }

    public void setPreTouchListener(SpenTouchListener listener) {
        this.mPreTouchListener = listener;
    }

    public void setTouchListener(SpenTouchListener listener) {
        this.mTouchListener = listener;
    }

    /**
     * Renders the full page at page size, then scales it; a 1000 by 2000 page at scale 0.5 gives a
     * 500 by 1000 bitmap, and the full-size bitmap is recycled after scaling. Returns null when
     * closed or when the engine reports failure; a bitmap allocation error, including one from a
     * zero page size with no page set, goes through SpenError.
     */
    public Bitmap capturePage(float scale, int selectBoxRemove) {
        if (this.nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return null;
        }
        try {
            int width = getCanvasWidth();
            int height = getCanvasHeight();
            Bitmap captureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (Native_capturePage(this.nativeSimple, captureBitmap, selectBoxRemove)) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(captureBitmap, (int) (((float) width) * scale), (int) (((float) height) * scale), true);
                captureBitmap.recycle();
                return scaledBitmap;
            }
        } catch (Throwable e) {
            Log.e(TAG, "Failed to create bitmap");
            SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
        }
        return null;
    }

    /**
     * The whole-view capture uses the view size; otherwise only the visible frame is captured, and
     * the canvas is translated by the frame offset so updateCanvasLayer, which draws in view
     * coordinates, puts the frame at the bitmap origin. The canvas layer is drawn over what the
     * engine wrote into the bitmap.
     */
    public Bitmap captureCurrentView(boolean wholeview) {
        if (this.nativeSimple == 0) {
            Log.e(TAG, "Native canvas is null!");
            return null;
        } else if (this.mScreenWidth == 0 || this.mScreenHeight == 0) {
            Log.e(TAG, "Not yet to create view");
            SpenError.ThrowUncheckedException(4, " : ScreenWidth or ScreenHeight is zero.");
            return null;
        } else {
            Bitmap captureBitmap = null;
            try {
                if (wholeview) {
                    captureBitmap = Bitmap.createBitmap(this.mScreenWidth, this.mScreenHeight, Bitmap.Config.ARGB_8888);
                } else {
                    captureBitmap = Bitmap.createBitmap(this.mRtoCvsItstFrmWidth, this.mRtoCvsItstFrmHeight, Bitmap.Config.ARGB_8888);
                }
                Native_captureCurrentView(this.nativeSimple, captureBitmap, wholeview);
            } catch (Throwable e) {
                Log.e(TAG, "Failed to create bitmap");
                SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
            }
            Canvas canvas = new Canvas(captureBitmap);
            if (!wholeview) {
                canvas.translate((float) (-this.mScreenStartX), (float) (-this.mScreenStartY));
            }
            updateCanvasLayer(canvas);
            return captureBitmap;
        }
    }

    /**
     * Requires a page first, because the buffer takes the page bitmap size. The engine receives
     * the source bitmap, the opacity and this buffer, and updateCanvas later draws the buffer
     * under the page layers.
     */
    public boolean setTransparentBackgroundImage(Bitmap bmp, int imgOpacity) {
        if (this.nativeSimple == 0) {
            return false;
        }
        if (this.mBitmapWidth == 0 || this.mBitmapHeight == 0) {
            Log.e(TAG, "Do not set pagedoc");
            return false;
        }
        try {
            this.mTransparentBGImageBmp = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            Log.e(TAG, "Failed to create bitmap");
            SpenError.ThrowUncheckedException(2);
        }
        return Native_setTransparentBackgroundImage(this.nativeSimple, bmp, imgOpacity, this.mTransparentBGImageBmp);
    }

    /**
     * The flag and paint control the Java-side fill in updateCanvas; the engine is given the same
     * two values.
     */
    public boolean setTransparentBackgroundColor(boolean isColor, int color) {
        if (this.nativeSimple == 0) {
            return false;
        }
        this.mHasTransparentBGColor = isColor;
        this.mTransparentBGColor.setColor(color);
        return Native_setTransparentBackgroundColor(this.nativeSimple, isColor, color);
    }

    public void setToolTipEnabled(boolean enable) {
        Log.d(TAG, "setToolTipEnabled=" + enable);
        this.mIsToolTip = enable;
    }

    public boolean isToolTipEnabled() {
        return this.mIsToolTip;
    }

    /**
     * Clears the stroke flag together with the engine's in-progress stroke.
     */
    public void cancelStroke() {
        if (this.nativeSimple != 0) {
            this.mIsStrokeDrawing = false;
            Native_cancelStroke(this.nativeSimple);
        }
    }

    public void setSelectionChangeListener(SpenSelectionChangeListener listener) {
        this.mSelectionChangeListener = listener;
    }

    public void setLongPressListener(SpenLongPressListener listener) {
        this.mLongPressListener = listener;
    }

    public void setZoomListener(SpenZoomListener zoomListener) {
        this.mZoomListener = zoomListener;
    }

    /**
     * The receiver is registered only once, on the first non-null listener; clearing the listener
     * later keeps the receiver registered, where it ignores broadcasts until close unregisters it.
     */
    public void setPenDetachmentListener(SpenPenDetachmentListener penDetachmentListener) {
        this.mPenDetachmentListener = penDetachmentListener;
        if (this.mPenDetachmentListener != null && this.mDetachReceiver == null) {
            IntentFilter mIntentFilter = new IntentFilter("com.samsung.pen.INSERT");
            mIntentFilter.addAction("com.samsung.pen.INSERT");
            this.mDetachReceiver = new DetachReceiver();
            getContext().registerReceiver(this.mDetachReceiver, mIntentFilter);
        }
    }

    /**
     * A closed engine returns quietly, while null info is reported through SpenError. The hover
     * icon follows the same tooltip conditions as the pen settings.
     */
    public void setSelectionSettingInfo(SpenSettingSelectionInfo selectionInfo) {
        if (this.nativeSimple == 0) {
            return;
        }
        if (selectionInfo == null) {
            SpenError.ThrowUncheckedException(7, " info instance must not be null");
            return;
        }
        if (this.mIsToolTip && this.mHoverPointer != null && this.mToolTip != null && getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
            this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableSelectionImage(selectionInfo.type));
        }
        Native_setSelectionType(this.nativeSimple, selectionInfo.type);
        if (this.mSelectionChangeListener != null) {
            this.mSelectionChangeListener.onChanged(selectionInfo);
        }
    }

    public SpenSettingSelectionInfo getSelectionSettingInfo() {
        if (this.nativeSimple == 0) {
            return null;
        }
        SpenSettingSelectionInfo info = new SpenSettingSelectionInfo();
        info.type = Native_getSelectionType(this.nativeSimple);
        return info;
    }

    /**
     * Replaces any current control, marks it as selected so the rest of the current gesture goes
     * to it, lets it fit itself and takes over its object list. A null control is reported through
     * SpenError. The control is added to this view's parent, so with no parent it is stored but
     * not shown.
     */
    public void setControl(SpenControlBase control) {
        if (control == null) {
            SpenError.ThrowUncheckedException(7, " control instance must not be null");
            return;
        }
        if (this.mControl != null) {
            this.mControl.close();
            this.mControl = null;
        }
        Log.d(TAG, "setControl");
        this.mIsControlSelect = true;
        this.mControl = control;
        this.mControl.setListener(new BaseControlListener(this));
        this.mControl.fit();
        this.mSelectObjectList = this.mControl.getObjectList();
        ViewGroup parentLayout = (ViewGroup) getParent();
        if (parentLayout != null) {
            parentLayout.addView(this.mControl);
        }
    }

    public SpenControlBase getControl() {
        return this.mControl;
    }

    public void setControlListener(SpenControlListener listener) {
        this.mControlListener = listener;
    }

    /**
     * Stretch ratios are stretch size over page size; a stretch width of 1500 on a 1000-wide page
     * gives 1.5, and without a page the previous ratios stay. Disabling keeps the ratios, but
     * every use of them is gated on mIsStretch.
     */
    public boolean setForceStretchView(boolean enable, int width, int height) {
        if (this.nativeSimple == 0) {
            return false;
        }
        this.mIsStretch = enable;
        this.mStretchWidth = width;
        this.mStretchHeight = height;
        if (this.mIsStretch) {
            float documentWidth = getCanvasWidth();
            float documentHeight = getCanvasHeight();
            if (documentWidth > 0.0f) {
                this.mStretchRatio.x = ((float) this.mStretchWidth) / documentWidth;
            }
            if (documentHeight > 0.0f) {
                this.mStretchRatio.y = ((float) this.mStretchHeight) / documentHeight;
            }
        }
        return Native_setForceStretchView(this.nativeSimple, this.mIsStretch, this.mStretchWidth, this.mStretchHeight);
    }

    /**
     * The crop area arrives in screen coordinates and is shifted by this view's screen position
     * into view coordinates before the page searches it for objects of type 1; with no page the
     * result is 0.
     */
    public int extractSmartClipData(SlookSmartClipDataElement dataElement, SlookSmartClipCroppedArea selectArea) {
        if (this.mPageDoc == null) {
            return 0;
        }
        Rect cropRect = selectArea.getRect();
        Point viewPoint = SpenEngineUtil.getScreenPointOfView(this);
        cropRect.offset(-viewPoint.x, -viewPoint.y);
        return SpenEngineUtil.extractSmartClipData(this.mPageDoc.findObjectInRect(1, new RectF(cropRect), true), dataElement);
    }

    /**
     * All drawing is done by updateCanvas from the current zoom and frame state.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateCanvas(canvas);
    }

    /**
     * With tooltips on, forwards hover to the pointer icon, and on hover enter (action 9) tells
     * the control when its first object is still contained in the page. Returns true in every
     * case, so hover is consumed even with tooltips off.
     */
    public boolean onHoverEvent(MotionEvent event) {
        if (this.mIsToolTip && this.mHoverPointer != null) {
            this.mHoverPointer.onHoverEvent(event);
            if (event.getAction() == 9 && this.mControl != null && this.mControl.getObjectList() != null && this.mPageDoc != null && this.mPageDoc.isObjectContained((SpenObjectBase) this.mControl.getObjectList().get(0))) {
                this.mControl.onCanvasHoverEnter();
            }
        }
        return true;
    }

    /**
     * Unlike the remover, whose icon uses fixed sizes, the eraser icon size follows
     * eraserInfo.size, scaled by mStretchRatio under stretch; haptic sound reads the size back
     * from the engine.
     */
    public void setEraserSettingInfo(SpenSettingEraserInfo eraserInfo) {
        if (this.nativeSimple != 0 && eraserInfo != null) {
            if (this.mIsToolTip && this.mHoverPointer != null && this.mToolTip != null && getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                if (this.mIsStretch) {
                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableEraserImage(eraserInfo.size, this.mStretchRatio.x, this.mStretchRatio.y));
                } else {
                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableEraserImage(eraserInfo.size));
                }
            }
            Native_setEraserType(this.nativeSimple, eraserInfo.type);
            Native_setEraserSize(this.nativeSimple, eraserInfo.size);
            if (this.mSpenHapticSound != null) {
                this.mSpenHapticSound.setEraserSize(Native_getEraserSize(this.nativeSimple));
            }
            if (this.mEraserChangeListener != null) {
                this.mEraserChangeListener.onChanged(eraserInfo);
            }
        }
    }

    public SpenSettingEraserInfo getEraserSettingInfo() {
        if (this.nativeSimple == 0) {
            return null;
        }
        SpenSettingEraserInfo info = new SpenSettingEraserInfo();
        info.size = Native_getEraserSize(this.nativeSimple);
        info.type = Native_getEraserType(this.nativeSimple);
        return info;
    }

    /**
     * This setter and setZoomAnimationListener ignore calls after close, unlike the other listener
     * setters, which always store the listener.
     */
    public void setEraserChangeListener(SpenEraserChangeListener listener) {
        if (this.nativeSimple != 0) {
            this.mEraserChangeListener = listener;
        }
    }

    public void setZoomAnimationListener(SpenZoomAnimationListener listener) {
        if (this.nativeSimple != 0) {
            this.mZoomAnimationListener = listener;
        }
    }

    public void setDoubleTapZoomable(boolean enable) {
        if (this.nativeSimple != 0 && this.mSpenZoomAnimation != null) {
            this.mSpenZoomAnimation.setDoubleTapEnable(enable);
        }
    }

    /**
     * Frame offset as computed by deltaZoomSizeChanged; null when the engine is closed.
     */
    public PointF getFrameStartPosition() {
        return this.nativeSimple == 0 ? null : new PointF((float) this.mScreenStartX, (float) this.mScreenStartY);
    }

    public void setSetPageDocListener(SpenSetPageDocListener listener) {
        this.mSpenSetPageDocListener = listener;
    }

    /**
     * Looks up a string by name in the pen package's resources; returns null when the package or
     * the name is not found.
     */
    private String getResourceString(String _key) {
        String _ret = null;
        try {
            PackageManager mPackageManager = getContext().getPackageManager();
            Resources resources = mPackageManager.getResourcesForApplication(Spen.getSpenPackageName());
            int resid = resources.getIdentifier(_key, "string", Spen.getSpenPackageName());
            if (resid != 0) {
                _ret = resources.getString(resid);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return _ret;
    }

    /**
     * Shows a short toast whose text comes from getResourceString and is null when the lookup
     * fails.
     */
    private void onShowRemoverMessage() {
        Log.d(TAG, "onShowRemoverMessage");
        Toast toast = Toast.makeText(getContext(), getResourceString("pen_string_unable_to_erase_heavy_lines"), 0);
        toast.show();
    }

    /**
     * Stores the pan offset and ratio and recomputes the frame geometry before notifying the zoom
     * listener, so the listener already sees the updated frame offset and size.
     */
    private void onZoom(float x, float y, float ratio) {
        this.mDelta.x = x;
        this.mDelta.y = y;
        this.mRatio = ratio;
        deltaZoomSizeChanged();
        if (this.mZoomListener != null) {
            this.mZoomListener.onZoom(x, y, ratio);
        }
    }

    /**
     * Derives the pan limits, the zoomed page size and the centred frame from page size, view size
     * and ratio, then pushes them to the scroll bar, pinch detector and haptic helper. Example:
     * page 1000 by 2000, view 800 by 1200, ratio 0.5: the limits 1000 - 1600 and 2000 - 2400 clamp
     * to 0, the zoomed page is 500 by 1000 and fits in the view, so the frame is 500 by 1000 at
     * offset (150, 100).
     */
    final void deltaZoomSizeChanged() {
        float zoomCanvasWidth;
        float zoomCanvasHeight;
        // Largest pan that still fills the view, in page units; under stretch the view width is
        // compared with the stretched width and the difference is divided back by the stretch
        // ratio.
        float maxDeltaX = ((float) this.mBitmapWidth) - (((float) this.mScreenWidth) / this.mRatio);
        if (this.mIsStretch) {
            maxDeltaX = (((float) this.mStretchWidth) - (((float) this.mScreenWidth) / this.mRatio)) / this.mStretchRatio.x;
        }
        if (maxDeltaX < 0.0f) {
            maxDeltaX = 0.0f;
        }
        float maxDeltaY = ((float) this.mBitmapHeight) - (((float) this.mScreenHeight) / this.mRatio);
        if (this.mIsStretch) {
            maxDeltaY = (((float) this.mStretchHeight) - (((float) this.mScreenHeight) / this.mRatio)) / this.mStretchRatio.y;
        }
        if (maxDeltaY < 0.0f) {
            maxDeltaY = 0.0f;
        }
        // At ratio 2 the same page becomes 2000 by 4000, the pan limits are 600 and 1400, the
        // frame clips to the 800 by 1200 view and both offsets are 0.
        int canvasWidth = (int) (((float) this.mBitmapWidth) * this.mRatio);
        int canvasHeight = (int) (((float) this.mBitmapHeight) * this.mRatio);
        if (this.mIsStretch) {
            canvasWidth = (int) ((((float) this.mBitmapWidth) * this.mRatio) * this.mStretchRatio.x);
            canvasHeight = (int) ((((float) this.mBitmapHeight) * this.mRatio) * this.mStretchRatio.y);
        }
        if (canvasWidth < this.mScreenWidth) {
            zoomCanvasWidth = (float) canvasWidth;
        } else {
            zoomCanvasWidth = (float) this.mScreenWidth;
        }
        this.mRtoCvsItstFrmWidth = (int) zoomCanvasWidth;
        if (canvasHeight < this.mScreenHeight) {
            zoomCanvasHeight = (float) canvasHeight;
        } else {
            zoomCanvasHeight = (float) this.mScreenHeight;
        }
        this.mRtoCvsItstFrmHeight = (int) zoomCanvasHeight;
        // Half the leftover space on each axis centres the frame; the offset is 0 once the zoomed
        // page fills the view.
        this.mScreenStartX = (int) (((float) (this.mScreenWidth - this.mRtoCvsItstFrmWidth)) / 2.0f);
        this.mScreenStartY = (int) (((float) (this.mScreenHeight - this.mRtoCvsItstFrmHeight)) / 2.0f);
        this.mScroll.setDeltaValue(this.mDelta.x, this.mDelta.y, maxDeltaX, maxDeltaY, canvasWidth, canvasHeight);
        this.mScroll.setScreenInfo(this.mRtoCvsItstFrmWidth, this.mRtoCvsItstFrmHeight, this.mScreenStartX, this.mScreenStartY);
        this.mSmartScaleGestureDetector.onZoom(this.mDelta.x, this.mDelta.y, this.mRatio);
        this.mSmartScaleGestureDetector.setLimitHeight(maxDeltaX, maxDeltaY);
        if (this.mSpenHapticSound != null) {
            this.mSpenHapticSound.setScreenInfo(this.mRtoCvsItstFrmWidth, this.mRtoCvsItstFrmHeight, this.mScreenStartX, this.mScreenStartY);
        }
    }

    /**
     * Hands the colour and position to the listener in (color, x, y) order.
     */
    private void onColorPickerChanged(int x, int y, int color) {
        Log.d(TAG, "onColorPickerChanged color" + color);
        if (this.mColorPickerListener != null) {
            this.mColorPickerListener.onChanged(color, x, y);
        }
    }

    /**
     * Builds a control for the objects the engine reports as selected. Returns false when the
     * selection is refused or unusable (same list on a down event, control not accepting touch,
     * null or empty list, null object, failed page selection, unsupported type) and true when a
     * control was installed or the control listener declined one.
     */
    private boolean onSelectObject(ArrayList objectList, int touchType, int action, float x, float y, int toolType) {
        Log.d(TAG, "onSelectObject");
        // A down event reselecting the list of the open control is ignored, so the control keeps
        // handling that touch.
        if (this.mControl != null && action == 0 && this.mSelectObjectList != null && objectList.equals(this.mSelectObjectList)) {
            return false;
        }
        // An open control is closed only when it accepts touch; a control that does not is kept
        // and the new selection is refused.
        if (this.mControl != null) {
            if (this.mControl.isTouchEnabled()) {
                closeControl();
            } else {
                return false;
            }
        }
        // The previous list is emptied in place before the new one replaces it.
        if (!(this.mSelectObjectList == null || this.mSelectObjectList.isEmpty())) {
            this.mSelectObjectList.clear();
        }
        this.mSelectObjectList = objectList;
        if (objectList == null) {
            Log.d(TAG, "onSelectObject ObjectList is nulll");
            return false;
        } else if (objectList.size() == 0) {
            Log.d(TAG, "onSelectObject : selected list size is zero.");
            return false;
        } else {
            ArrayList<Rect> listRect = new ArrayList<>();
            ArrayList listContextMenu = new ArrayList();
            ArrayList<Integer> listStyle = new ArrayList<>();
            PointF point = new PointF(x, y);
            SpenControlBase control = null;
            RectF objectScreenPointRect = new RectF();
            Rect boundaryRect = new Rect(0, 0, 0, 0);
            Log.d(TAG, "onSelectObject : objectList.size() =" + objectList.size());
            int i = 0;
            while (i < objectList.size()) {
                SpenObjectBase object = (SpenObjectBase) objectList.get(i);
                if (object == null) {
                    Log.d(TAG, "onSelectObject : object is null.");
                    return false;
                }
                Rect objectRect = new Rect();
                // Each object's page rect is converted to screen pixels with the current pan and
                // zoom and rounded; the rects are passed to the control listener.
                PointF pan = getPan();
                if (pan != null) {
                    SpenEngineUtil.relativeCoordinate(objectScreenPointRect, object.getRect(), pan.x, pan.y, getZoomRatio());
                    objectScreenPointRect.round(objectRect);
                    listRect.add(objectRect);
                    boundaryRect.union(objectRect);
                }
                i++;
            }
            Log.d(TAG, "onSelectObject : boundaryRect finished");
            // Style 0 is the default; the control listener may change it or fill the context menu
            // before the control reads both.
            listStyle.add(Integer.valueOf(0));
            // With more than one object the control listener is consulted before anything is
            // selected in the page; a false from onCreated stops the control but still reports the
            // event as handled. The page selection is set only when nothing is selected yet.
            if (objectList.size() > 1) {
                if (this.mControlListener != null && !this.mControlListener.onCreated(objectList, listRect, listContextMenu, listStyle, action, point)) {
                    return true;
                }
                if (this.mPageDoc.getSelectedObjectCount() == 0) {
                    try {
                        this.mPageDoc.selectObject(objectList);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "selectObject : object is not in current layer");
                        return false;
                    } catch (IllegalStateException e2) {
                        Log.e(TAG, "selectObject : pageDoc is not loaded");
                        return false;
                    }
                }
                SpenControlList l_control = new SpenControlList(getContext(), this.mPageDoc);
                l_control.setStyle(((Integer) listStyle.get(0)).intValue());
                l_control.setContextMenu(listContextMenu);
                l_control.setObject(objectList);
                setControl(l_control);
                return true;
            } else {
                // A single object is selected in the page first, and only type 1 gets a control;
                // other types are logged and, after the listener is consulted, return false.
                SpenObjectBase object2 = (SpenObjectBase) objectList.get(0);
                if (this.mPageDoc.getSelectedObjectCount() == 0) {
                    try {
                        this.mPageDoc.selectObject(object2);
                    } catch (IllegalArgumentException e3) {
                        Log.e(TAG, "selectObject : object is not in current layer");
                        return false;
                    } catch (IllegalStateException e22) {
                        Log.e(TAG, "selectObject : pageDoc is not loaded");
                        return false;
                    }
                }
                switch (object2.getType()) {
                    case 1:
                        Log.d(TAG, "TYPE_STROKE");
                        SpenControlStroke s_control = new SpenControlStroke(getContext(), this.mPageDoc);
                        s_control.setObject((SpenObjectStroke) object2);
                        control = s_control;
                        break;
                    default:
                        Log.e(TAG, "Do not support object in SpenSimpleView");
                        break;
                }
                if (this.mControlListener != null && !this.mControlListener.onCreated(objectList, listRect, listContextMenu, listStyle, action, point)) {
                    return true;
                }
                if (control == null) {
                    return false;
                }
                control.setStyle(((Integer) listStyle.get(0)).intValue());
                control.setContextMenu(listContextMenu);
                control.setFocusable(true);
                control.requestFocus();
                control.setNextFocusDownId(240784);
                // The focus listener is empty, so focus changes on the control trigger nothing
                // here.
                control.setOnFocusChangeListener(new OnFocusChangeListener() {
                    public void onFocusChange(View view, boolean focusgained) {
                    }
                });
                setControl(control);
                return true;
            }
        }
    }

    /**
     * Returns false, letting normal processing continue, when there is no control, it ignores
     * touch or its style is 3. Otherwise the event is consumed: during the gesture that created
     * the control it goes to the control, a later up or action 212 closes the control, and the
     * gesture detector still sees the event in frame coordinates. Down or action 211 first clears
     * the selection flag, so a new gesture ends with the control closing.
     */
    private boolean onTouchControl(MotionEvent event, int touchToolType) {
        if (event.getActionMasked() == 0 || event.getActionMasked() == 211) {
            this.mIsControlSelect = false;
        }
        if (this.mControl == null || !this.mControl.isTouchEnabled() || this.mControl.getStyle() == 3) {
            return false;
        }
        if (this.mIsControlSelect) {
            if (event.getActionMasked() == 1) {
                this.mIsControlSelect = false;
            }
            this.mControl.onTouchEvent(event);
            // After the control has seen the event, its action is rewritten to 2 (ACTION_MOVE), so
            // the gesture detector receives it as a move rather than as the original action.
            event.setAction(2);
        } else if (event.getActionMasked() == 1 || event.getActionMasked() == 212) {
            closeControl();
        }
        event.offsetLocation((float) (-this.mScreenStartX), (float) (-this.mScreenStartY));
        if (this.mGestureDetector == null) {
            return true;
        }
        this.mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Maintains the eraser and remover outline for tool actions 3 and 4: up, cancel or a second
     * pointer hide it, and other events set its radius and move it to the touch point in view
     * coordinates. Eraser size 30 at ratio 2 gives radius 30; remover type 1 at ratio 0.5 gives
     * 10. A stylus down with action 2 or 8 also clears the hover icon while tooltips are on.
     * Always returns false.
     */
    private boolean onTouchCursor(MotionEvent event, int touchToolType) {
        int action = event.getActionMasked();
        int removerType = Native_getRemoverType(this.nativeSimple);
        if (action == 0 && this.mIsToolTip && event.getToolType(0) == 2 && (touchToolType == 2 || touchToolType == 8)) {
            this.mHoverPointer.setPointerDrawable(null);
        }
        if (touchToolType == 3 || touchToolType == 4) {
            if (action == 1 || action == 3 || action == 5) {
                this.mRemoverRadius = -100.0f;
                this.mCirclePoint.x = -100.0f;
                this.mCirclePoint.y = -100.0f;
            } else {
                if (touchToolType == 3) {
                    this.mRemoverRadius = (Native_getEraserSize(this.nativeSimple) * this.mRatio) / 2.0f;
                } else if (touchToolType == 4) {
                    if (removerType == 0) {
                        this.mRemoverRadius = (20.0f * this.mRatio) / 2.0f;
                    } else if (removerType == 1) {
                        this.mRemoverRadius = (40.0f * this.mRatio) / 2.0f;
                    }
                }
                this.mCirclePoint.x = event.getX() + ((float) this.mScreenStartX);
                this.mCirclePoint.y = event.getY() + ((float) this.mScreenStartY);
                this.mCirclePaint.setStrokeWidth(2.0f * this.mRatio);
            }
        }
        return false;
    }

    /**
     * Allocates the floating and canvas layers at the page size, hands each to the engine and then
     * recomputes the frame geometry. Nothing is reallocated when the size matches the previous
     * page and the page reports no layer change. A zero width or height is reported through
     * SpenError, and old bitmaps are recycled before their replacements are created.
     */
    private void createBitmap(SpenPageDoc pageDoc) {
        if (this.nativeSimple != 0 && pageDoc != null && pageDoc.isValid()) {
            int oldWidth = this.mBitmapWidth;
            int oldHeight = this.mBitmapHeight;
            this.mBitmapWidth = pageDoc.getWidth();
            this.mBitmapHeight = pageDoc.getHeight();
            if (this.mBitmapWidth == 0) {
                SpenError.ThrowUncheckedException(6, "The width of pageDoc is 0");
            } else if (this.mBitmapHeight == 0) {
                SpenError.ThrowUncheckedException(6, "The height of pageDoc is 0");
            } else if (oldWidth != this.mBitmapWidth || oldHeight != this.mBitmapHeight || pageDoc.isLayerChanged()) {
                Log.d(TAG, "createBitmap Width=" + this.mBitmapWidth + " Height=" + this.mBitmapHeight + " IsLayerChanged=" + pageDoc.isLayerChanged());
                if (this.mFloatingLayer != null) {
                    this.mFloatingLayer.recycle();
                    this.mFloatingLayer = null;
                }
                try {
                    this.mFloatingLayer = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
                } catch (Throwable e) {
                    Log.e(TAG, "Failed to create bitmap");
                    SpenError.ThrowUncheckedException(2);
                }
                Native_setFloatingBitmap(this.nativeSimple, this.mFloatingLayer);
                if (this.mCanvasLayer != null) {
                    this.mCanvasLayer.recycle();
                    this.mCanvasLayer = null;
                }
                try {
                    this.mCanvasLayer = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
                } catch (Throwable e) {
                    Log.e(TAG, "Failed to create bitmap");
                    SpenError.ThrowUncheckedException(2);
                }
                Native_setCanvasBitmap(this.nativeSimple, this.mCanvasLayer);
                deltaZoomSizeChanged();
            }
        }
    }

    /**
     * postInvalidate may be called off the UI thread; the rect and flag are not consulted, so the
     * whole view is redrawn.
     */
    private void onUpdateCanvas(RectF rect, boolean simpleOnly) {
        postInvalidate();
    }

    /**
     * Works out where the page lands in the view, then paints back to front: transparent
     * background colour, transparent background image, letterbox and canvas layer, floating layer,
     * cursor outline.
     */
    private void updateCanvas(Canvas canvas) {
        long startTime = System.nanoTime();
        Rect bitmapRect = new Rect(0, 0, this.mBitmapWidth, this.mBitmapHeight);
        RectF canvasRect = new RectF(0.0f, 0.0f, (float) this.mBitmapWidth, (float) this.mBitmapHeight);
        if (this.mIsStretch) {
            // Under stretch each page edge is shifted by the pan, scaled by zoom and stretch and
            // offset by the frame start; delta.x 100, ratio 2, stretch 1.5 and start 0 put the
            // left edge at -300.
            canvasRect.left = ((0.0f - this.mDelta.x) * this.mRatio) * this.mStretchRatio.x;
            canvasRect.left += (float) this.mScreenStartX;
            canvasRect.right = ((((float) this.mBitmapWidth) - this.mDelta.x) * this.mRatio) * this.mStretchRatio.x;
            canvasRect.right += (float) this.mScreenStartX;
            canvasRect.top = ((0.0f - this.mDelta.y) * this.mRatio) * this.mStretchRatio.y;
            canvasRect.top += (float) this.mScreenStartY;
            canvasRect.bottom = ((((float) this.mBitmapHeight) - this.mDelta.y) * this.mRatio) * this.mStretchRatio.y;
            canvasRect.bottom += (float) this.mScreenStartY;
        } else {
            RectF screenPointRect = new RectF();
            // Without stretch, SpenEngineUtil.relativeCoordinate maps the page rect from page to
            // frame coordinates, and the frame offset is then added.
            SpenEngineUtil.relativeCoordinate(screenPointRect, canvasRect, this.mDelta.x, this.mDelta.y, this.mRatio);
            canvasRect.set(((float) this.mScreenStartX) + screenPointRect.left, ((float) this.mScreenStartY) + screenPointRect.top, ((float) this.mScreenStartX) + screenPointRect.right, ((float) this.mScreenStartY) + screenPointRect.bottom);
        }
        if (this.mHasTransparentBGColor) {
            canvas.drawRect(canvasRect, this.mTransparentBGColor);
        }
        if (!(this.mTransparentBGImageBmp == null || this.mTransparentBGImageBmp.isRecycled())) {
            // Rewriting a pixel marks the bitmap as modified so content drawn natively is picked up
            this.mTransparentBGImageBmp.setPixel(0, 0, this.mTransparentBGImageBmp.getPixel(0, 0));
            canvas.drawBitmap(this.mTransparentBGImageBmp, bitmapRect, canvasRect, this.mAntiAliasPaint);
        }
        updateCanvasLayer(canvas);
        updateFloatingLayer(canvas, bitmapRect, canvasRect);
        updateCursor(canvas);
        long finishTime = System.nanoTime();
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("Performance updateCanvas total = ");
        strBuffer.append((finishTime - startTime) / 1000);
        strBuffer.append(" us");
        Log.v(TAG, strBuffer.toString());
    }

    private void updateFloatingLayer(Canvas canvas, Rect bitmapRect, RectF canvasRect) {
        if (this.mFloatingLayer != null && !this.mFloatingLayer.isRecycled()) {
            this.mFloatingLayer.setPixel(0, 0, this.mFloatingLayer.getPixel(0, 0));
            // Drawn with no paint, so unlike the canvas layer it gets no bitmap filtering when
            // scaled.
            canvas.drawBitmap(this.mFloatingLayer, bitmapRect, canvasRect, null);
        }
    }

    /**
     * Paints the blank colour outside the frame, then the canvas layer. Left and right bars appear
     * only when the frame is narrower than the view, the top bar when mScreenStartY is positive
     * and the bottom bar whenever the frame ends above the view's bottom. It computes the page
     * rect itself because captureCurrentView calls it without updateCanvas.
     */
    private void updateCanvasLayer(Canvas canvas) {
        if (this.mCanvasLayer != null && !this.mCanvasLayer.isRecycled()) {
            float scaledCanvasWidth = (float) this.mRtoCvsItstFrmWidth;
            float scaledCanvasHeight = (float) this.mRtoCvsItstFrmHeight;
            if (this.mScreenStartX > 0) {
                canvas.drawRect(0.0f, 0.0f, (float) this.mScreenStartX, (float) this.mScreenHeight, this.mBlankPaint);
                canvas.drawRect(((float) this.mScreenStartX) + scaledCanvasWidth, 0.0f, (float) this.mScreenWidth, (float) this.mScreenHeight, this.mBlankPaint);
            }
            if (this.mScreenStartY > 0) {
                canvas.drawRect(0.0f, 0.0f, (float) this.mScreenWidth, (float) this.mScreenStartY, this.mBlankPaint);
            }
            // With a start of 100 and a 1000-high frame the frame ends at 1100 in a 1200-high
            // view, leaving a 100-pixel bottom bar.
            if (((float) this.mScreenStartY) + scaledCanvasHeight < ((float) this.mScreenHeight)) {
                canvas.drawRect(0.0f, ((float) this.mScreenStartY) + scaledCanvasHeight, (float) this.mScreenWidth, (float) this.mScreenHeight, this.mBlankPaint);
            }
            Rect bitmapRect = new Rect(0, 0, this.mBitmapWidth, this.mBitmapHeight);
            RectF canvasRect = new RectF(0.0f, 0.0f, (float) this.mBitmapWidth, (float) this.mBitmapHeight);
            if (this.mIsStretch) {
                canvasRect.left = ((0.0f - this.mDelta.x) * this.mRatio) * this.mStretchRatio.x;
                canvasRect.left += (float) this.mScreenStartX;
                canvasRect.right = ((((float) this.mBitmapWidth) - this.mDelta.x) * this.mRatio) * this.mStretchRatio.x;
                canvasRect.right += (float) this.mScreenStartX;
                canvasRect.top = ((0.0f - this.mDelta.y) * this.mRatio) * this.mStretchRatio.y;
                canvasRect.top += (float) this.mScreenStartY;
                canvasRect.bottom = ((((float) this.mBitmapHeight) - this.mDelta.y) * this.mRatio) * this.mStretchRatio.y;
                canvasRect.bottom += (float) this.mScreenStartY;
            } else {
                RectF screenPointRect = new RectF();
                SpenEngineUtil.relativeCoordinate(screenPointRect, canvasRect, this.mDelta.x, this.mDelta.y, this.mRatio);
                canvasRect.set(((float) this.mScreenStartX) + screenPointRect.left, ((float) this.mScreenStartY) + screenPointRect.top, ((float) this.mScreenStartX) + screenPointRect.right, ((float) this.mScreenStartY) + screenPointRect.bottom);
            }
            this.mCanvasLayer.setPixel(0, 0, this.mCanvasLayer.getPixel(0, 0));
            canvas.drawBitmap(this.mCanvasLayer, bitmapRect, canvasRect, this.mAntiAliasPaint);
        }
    }

    /**
     * A negative radius hides the outline; under stretch the circle becomes an oval whose
     * half-axes are the radius times each stretch ratio.
     */
    private void updateCursor(Canvas canvas) {
        if (this.mRemoverRadius >= 0.0f) {
            if (this.mIsStretch) {
                float rectWidth = this.mRemoverRadius * this.mStretchRatio.x;
                float rectHeigth = this.mRemoverRadius * this.mStretchRatio.y;
                canvas.drawOval(new RectF(this.mCirclePoint.x - rectWidth, this.mCirclePoint.y - rectHeigth, this.mCirclePoint.x + rectWidth, this.mCirclePoint.y + rectHeigth), this.mCirclePaint);
                return;
            }
            canvas.drawCircle(this.mCirclePoint.x, this.mCirclePoint.y, this.mRemoverRadius, this.mCirclePaint);
        }
    }

    /**
     * Only a down event with tool action 2 or 8 starts stroke tracking; every other event leaves
     * the flag unchanged.
     */
    private void OnPreTouch(MotionEvent event, int touchToolType) {
        switch (event.getActionMasked()) {
            case 0:
                if (touchToolType == 2 || touchToolType == 8) {
                    this.mIsStrokeDrawing = true;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Up, cancel and second-pointer down end stroke tracking, the same events that hide the cursor
     * outline in onTouchCursor.
     */
    private void OnPostTouch(MotionEvent event, int touchToolType) {
        switch (event.getActionMasked()) {
            case 1:
            case 3:
            case 5:
                this.mIsStrokeDrawing = false;
                return;
            default:
                return;
        }
    }

    /**
     * Passes the current page to the listener; the page index argument is only received.
     */
    private void onPageDocCompleted(int pageIdx) {
        Log.d(TAG, "onPageDocCompleted");
        if (this.mSpenSetPageDocListener != null) {
            this.mSpenSetPageDocListener.onCompleted(this.mPageDoc);
        }
    }
}
