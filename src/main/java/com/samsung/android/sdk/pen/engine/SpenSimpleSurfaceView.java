/*
 * Hosts a native pen-drawing engine inside an Android SurfaceView and bridges it to Java callers.
 * construct obtains the handle nativeSimple and builds the helpers; most public methods return
 * early when that handle is 0, as after a failed init or after close. Settings setters push values
 * to the engine, refresh the hover pointer image when tool tips are on and then notify the
 * matching client listener. Touch events pass the pre-touch listener, an open selection control,
 * haptics, gesture detectors and scroll bar before the engine and the post-touch listener. The
 * private on* callbacks recompute the on-screen canvas frame and create selection controls.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc.HistoryUpdateInfo;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;

public class SpenSimpleSurfaceView extends SurfaceView
        implements SpenSimpleViewInterface
{
    /**
     * Capture flags occupy separate bits (0x10000000, 0x01000000, 0x100, 0x10, 0x1) so they
     * combine with OR; CAPTURE_FOREGROUND_ALL is 1|256|16 = 273 and CAPTURE_ALL adds both
     * background bits for 285212945. capturePage passes the combined value to the engine.
     */
    public static final int CAPTURE_BACKGROUND_COLOR = 268435456;
    public static final int CAPTURE_BACKGROUND_IMAGE = 16777216;
    private static final int CAPTURE_IMAGE = 256;
    private static final int CAPTURE_STROKE = 1;
    private static final int CAPTURE_TEXTBOX = 16;
    public static final int CAPTURE_FOREGROUND_ALL =
            CAPTURE_STROKE | CAPTURE_IMAGE | CAPTURE_TEXTBOX;
    public static final int CAPTURE_ALL = CAPTURE_FOREGROUND_ALL | CAPTURE_BACKGROUND_IMAGE | CAPTURE_BACKGROUND_COLOR;
    private static final String TAG = "SpenSimpleSurfaceView";

    /**
     * Handle returned by Native_init; 0 means the engine was never created or close has released
     * it, and most methods test for 0 before any native call.
     */
    long nativeSimple;

    private SpenSimpleSurfaceView$HolderCallback mHolderCallback = null;
    /**
     * Screen size in pixels, taken from the layout bounds in onLayout; onZoom, the double-tap zoom
     * and the capture methods read it.
     */
    int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Top-left offset of the canvas frame inside the view, centred by onZoom; touch coordinates
     * are shifted by it before gesture detectors and touch listeners see them.
     */
    int mScreenStartX = 0;
    int mScreenStartY = 0;
    /**
     * Size of the screen area the zoomed canvas covers, capped at the screen size; set by onZoom
     * and used for captures and the controls' frame rectangle.
     */
    int mRtoCvsItstFrmWidth = 0;
    int mRtoCvsItstFrmHeight = 0;
    /**
     * Last enabled state sent to the background colour listener; it starts true, so the first
     * notification fires only when a page turns out non-opaque without a background image.
     */
    private boolean mMagicPenEnabled = true; // For SettingView
    /**
     * Set on each ACTION_DOWN that arrives more than 600 ms plus the previous processing time
     * after its down time.
     */
    private boolean mIsSkipTouch = true; //save is skip Touch.
    /**
     * Duration in milliseconds of the last full pass through onTouchEvent, used as slack in the
     * skip-touch check and reset on each down.
     */
    private long mTouchProcessingTime = 0;
    private SpenScrollBar mScroll = null;
    private GestureDetector mGestureDetector = null;
    SpenSmartScaleGestureDetector mSmartScaleGestureDetector = null;
    SpenHoverPointerIconWrapper mHoverPointer = null;
    private SpenToolTip mToolTip = null;
    private boolean mIsToolTip = false;
    private SpenSimpleSurfaceView$DetachReceiver mDetachReceiver = null;
    /**
     * mIsStretch, the stretch size and mStretchRatio are set by setForceStretchView; the ratio is
     * stretch size over canvas size per axis and scales hover images, pan limits and the zoomed
     * frame while stretching is on.
     */
    boolean mIsStretch = false;
    private int mStretchWidth = 0;
    private int mStretchHeight = 0;
    PointF mStretchRatio = new PointF(1.0f, 1.0f);
    /**
     * True from an ACTION_DOWN whose tool action is 2 or 8 until up, cancel or a second pointer
     * goes down; setToolTypeAction cancels the stroke if the action changes meanwhile.
     */
    private boolean mIsStrokeDrawing = false;
    /**
     * Set by setControl and cleared when a new gesture starts or the current one ends; while true,
     * touches go to the control instead of closing it.
     */
    private boolean mIsControlSelect = false;
    private SpenSettingViewPenInterface.SpenBackgroundColorChangeListener mBackgroundColorChangeListener = null;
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
    OrientationEventListener mOrientationListener = null;
    private SpenEraserChangeListener mEraserChangeListener = null;
    SpenZoomAnimationListener mZoomAnimationListener = null;
    private SpenSetPageDocListener mSpenSetPageDocListener = null;
    /**
     * Current page; null until setPageDoc succeeds, and null again after setPageDoc(null) or a
     * rejected page.
     */
    SpenPageDoc mPageDoc;
    /**
     * Selection control currently shown, added as a sibling view in this view's parent; the
     * control listener's onClosed sets it back to null.
     */
    SpenControlBase mControl;

    /**
     * Objects of the current selection, compared in onSelectObject to detect a repeated press on
     * the same selection.
     */
    private ArrayList mSelectObjectList;
    private SpenHapticSound mSpenHapticSound;
    SpenZoomAnimation mSpenZoomAnimation;

    /**
     * Each constructor runs the superclass constructor and then construct.
     */
    public SpenSimpleSurfaceView(Context context)
    {
        super(context);
        construct(context);
    }

    public SpenSimpleSurfaceView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        construct(context);
    }

    public SpenSimpleSurfaceView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        construct(context);
    }

    /**
     * Native_init must yield a non-zero handle before anything else; the engine is then
     * constructed with the context and this view, and only afterwards are the Java helpers built.
     */
    private void construct(Context context){
        this.nativeSimple = Native_init();
        Log.d(TAG, "nativeSimple = " + this.nativeSimple);
        if (this.nativeSimple == 0L) {
            SpenError.ThrowUncheckedException(8, " : nativeSimple must not be null");
            return;
        }
        if (!Native_construct(this.nativeSimple, context, this))
            SpenError.ThrowUncheckedException(SpenError.getError());
        this.mSpenHapticSound = new SpenHapticSound(context);
        this.mScroll = new SpenScrollBar(context);
        this.mHoverPointer = new SpenHoverPointerIconWrapper(context);
        this.mToolTip = new SpenToolTip(context);
        // Gesture callbacks get coordinates already shifted into the canvas frame, because
        // onTouchEvent offsets the event before feeding the detectors.
        this.mGestureDetector = new GestureDetector(context, new SpenSimpleSurfaceView$OnGestureListener(this));
        this.mGestureDetector.setOnDoubleTapListener(new SpenSimpleSurfaceView$OnDoubleTapListener(this));
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.mSmartScaleGestureDetector = new SpenSmartScaleGestureDetector(context,
                displayMetrics.densityDpi);
        this.mSmartScaleGestureDetector.setListener(new SpenSimpleSurfaceView$OnSmartScaleGestureDetectorListener(this));
        // Registering the holder callback lets it receive this surface's created, changed and
        // destroyed events.
        SurfaceHolder surfaceHolder = getHolder();
        this.mHolderCallback = new SpenSimpleSurfaceView$HolderCallback(this);
        surfaceHolder.addCallback(mHolderCallback);
        surfaceHolder.setFormat(1);
        this.mOrientationListener = new OrientationEventListener(context)
        {
            public void onOrientationChanged(int orientation)
            {
                // Rounds the sensor angle to the nearest multiple of 90: 44 gives 0, 100 gives 90,
                // 350 gives 360 (not wrapped to 0), and ORIENTATION_UNKNOWN (-1) gives 0.
                SpenSimpleSurfaceView.Native_setScreenOrientation(nativeSimple,
                        (orientation + 45) / 90 * 90);
            }
        };
        this.mOrientationListener.enable();
        // Seeds the engine with orientation 0 so it has a value before the first sensor reading.
        this.mOrientationListener.onOrientationChanged(0);
        mSpenZoomAnimation = new SpenZoomAnimation(new SpenSimpleSurfaceView$OnZoomAnimationListener(this));
    }

    /**
     * Releases resources in order: the pen-detachment receiver, the native engine (the handle
     * becomes 0, so guarded methods turn into no-ops), haptic sound, the holder callback and the
     * orientation listener.
     */
    public void close(){
        if (this.mDetachReceiver != null) {
            getContext().unregisterReceiver(this.mDetachReceiver);
            this.mDetachReceiver = null;
        }
        if (this.nativeSimple != 0L) {
            Native_finalize(this.nativeSimple);
            this.nativeSimple = 0L;
        }
        if (this.mSpenHapticSound != null) {
            this.mSpenHapticSound.close();
            this.mSpenHapticSound = null;
        }
        getHolder().removeCallback(this.mHolderCallback);
        this.mHolderCallback = null;
        this.mOrientationListener.disable();
        this.mOrientationListener = null;
    }

    public void setPenSettingInfo(SpenSettingPenInfo penInfo){
        if ((this.nativeSimple == 0L) || (penInfo == null)) {
            return;
        }
        // The hover image is refreshed only when tool tips are on and none of the finger, stylus,
        // mouse and eraser tool types (1 to 4) maps to action 5.
        if ((this.mIsToolTip) && (this.mHoverPointer != null) && (this.mToolTip != null)
                && ((getToolTypeAction(1) != 5))
                && (getToolTypeAction(2) != 5)
                && (getToolTypeAction(4) != 5)
                && (getToolTypeAction(3) != 5)) {
            this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableImage(penInfo.name, penInfo.color, penInfo.size));
            // The pen hover point is set only when the stylus tool type maps to action 2 or 8.
            if ((getToolTypeAction(2) == 2) || (getToolTypeAction(2) == 8))
                this.mHoverPointer.setPenHoverPoint(penInfo.name);
        }
        // Values reach the engine in a fixed order: style, colour, size, curve, advanced settings;
        // the haptic helper then gets the size as the engine reports it after setting.
        Native_setPenStyle(this.nativeSimple, penInfo.name);
        Native_setPenColor(this.nativeSimple, penInfo.color);
        Native_setPenSize(this.nativeSimple, penInfo.size);
        Native_enablePenCurve(this.nativeSimple, penInfo.isCurvable);
        Native_setAdvancedPenSetting(this.nativeSimple, penInfo.advancedSetting);
        if (this.mSpenHapticSound != null)
            this.mSpenHapticSound.setPenSize(penInfo.name,
                    Native_getPenSize(this.nativeSimple));
        // The listener receives the caller's object, not a read-back from the engine.
        if (this.mPenChangeListener != null)
            this.mPenChangeListener.onChanged(penInfo);
    }

    public SpenSettingPenInfo getPenSettingInfo(){
        if (this.nativeSimple == 0L){
            return null;
        }
        // A new object is filled from the engine on each call; changing it has no effect until it
        // is passed to setPenSettingInfo.
        SpenSettingPenInfo penInfo = new SpenSettingPenInfo();
        penInfo.name = Native_getPenStyle(this.nativeSimple);
        penInfo.size = Native_getPenSize(this.nativeSimple);
        penInfo.color = Native_getPenColor(this.nativeSimple);
        penInfo.isCurvable = Native_isPenCurve(this.nativeSimple);
        penInfo.advancedSetting = Native_getAdvancedPenSetting(this.nativeSimple);
        return penInfo;
    }

    public void setRemoverSettingInfo(SpenSettingRemoverInfo removerInfo){
        if ((this.nativeSimple == 0L) || (removerInfo == null)) {
            return;
        }
        if (this.mIsToolTip && this.mHoverPointer != null && this.mToolTip != null && getToolTypeAction(1) != 5 &&
                getToolTypeAction(2) != 5 &&
                getToolTypeAction(4) != 5 &&
                getToolTypeAction(3) != 5) {
            // Remover type 0 shows an image of size 20 and type 1 one of size 40, scaled per axis
            // by the stretch ratio when stretching; any other type keeps the current image.
            if (removerInfo.type == 0) {
                if (this.mIsStretch) {
                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(20.000000F, this.mStretchRatio.x, this.mStretchRatio.y));
                } else {
                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(20));
                }
            } else if (removerInfo.type == 1) {
                if (this.mIsStretch) {
                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(40.000000F, this.mStretchRatio.x, this.mStretchRatio.y));
                } else {
                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableRemoverImage(40));
                }
            }
        }

        Native_setRemoverType(this.nativeSimple, removerInfo.type);
        Native_setRemoverSize(this.nativeSimple, removerInfo.size);
        // Haptics get the remover size read back from the engine rather than the requested one.
        if (this.mSpenHapticSound != null)
            this.mSpenHapticSound.setRemoverSize(Native_getRemoverSize(this.nativeSimple));
        if (this.mRemoverChangeListener != null)
            this.mRemoverChangeListener.onChanged(removerInfo);
    }

    public SpenSettingRemoverInfo getRemoverSettingInfo(){
        if (this.nativeSimple == 0L){
            return null;
        }
        // Fresh object per call, filled with the engine's current type and size.
        SpenSettingRemoverInfo removerInfo = new SpenSettingRemoverInfo();
        removerInfo.type = Native_getRemoverType(this.nativeSimple);
        removerInfo.size = Native_getRemoverSize(this.nativeSimple);
        return removerInfo;
    }

    public void setToolTypeAction(int toolType, int action){
        if (this.nativeSimple == 0L){
            return;
        }
        // A stroke in progress is cancelled before this tool type's action changes, so it is not
        // completed under the new action; setting the same action keeps the stroke.
        if ((this.mIsStrokeDrawing) && (action != getToolTypeAction(toolType))) {
            cancelStroke();
        }
        if ((this.mIsToolTip) && (this.mHoverPointer != null) && (this.mToolTip != null)) {
            // Actions 2 and 8 show the current pen image and set the pen hover point; 3, 4, 5 and
            // 6 show the eraser, remover, hover and selection images; any other action clears the
            // image. Only the pen actions keep a hover point.
            if ((action != 2) && (action != 8)) {
                if (action == 3) {
                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableEraserImage(20.000000F));
                    this.mHoverPointer.setPenHoverPoint(null);
                } else if (action == 4) {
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
                } else if (action == 5) {
                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableHoverImage());
                    this.mHoverPointer.setPenHoverPoint(null);
                } else if (action == 6) {
                    this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableSelectionImage(Native_getSelectionType(this.nativeSimple)));
                    this.mHoverPointer.setPenHoverPoint(null);
                } else {
                    this.mHoverPointer.setPointerDrawable(null);
                    this.mHoverPointer.setPenHoverPoint(null);
                }
            } else {
                this.mHoverPointer.setPointerDrawable(this
                        .mToolTip.getDrawableImage(
                                Native_getPenStyle(this.nativeSimple),
                                Native_getPenColor(this.nativeSimple),
                                Native_getPenSize(this.nativeSimple)));
                this.mHoverPointer.setPenHoverPoint(Native_getPenStyle(this.nativeSimple));
            }
        }
        // The scroll bar is told before the engine, both with the same tool type and action.
        this.mScroll.setToolTypeAction(toolType, action);
        Native_setToolTypeAction(this.nativeSimple, toolType, action);
    }

    /**
     * Returns 0 when the engine is gone, so callers comparing against action values then see
     * action 0.
     */
    public int getToolTypeAction(int toolType){
        if (this.nativeSimple == 0L){
            Log.e(TAG, "Native canvas is null!");
            return 0;
        }
        return Native_getToolTypeAction(this.nativeSimple, toolType);
    }

    /**
     * Canvas size is the page size, or 0 when no page is set.
     */
    public int getCanvasWidth(){
        if (this.mPageDoc == null){
            return 0;
        }
        return this.mPageDoc.getWidth();
    }

    public int getCanvasHeight()
    {
        if (this.mPageDoc == null){
            return 0;
        }
        return this.mPageDoc.getHeight();
    }

    /**
     * The selection list is dropped before closing the control; an IllegalArgumentException from
     * close is printed and otherwise ignored.
     */
    public void closeControl(){
        if (this.nativeSimple == 0L){
            return;
        }
        this.mSelectObjectList = null;
        if (this.mControl != null)
            try
            {
                this.mControl.close();
                return;
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
    }

    public void setBackgroundColorChangeListener(Object settingView, SpenSettingViewPenInterface.SpenBackgroundColorChangeListener listener){
        if (settingView != null) {
            Log.d(TAG, "setBackgroundColorListener");
            this.mBackgroundColorChangeListener = listener;
            if ((this.mPageDoc != null) && (this.mPageDoc.isValid()) &&
                    (this.mBackgroundColorChangeListener != null)) {
                // The alpha byte of the background colour decides: alpha 255 (e.g. 0xFF000000)
                // enables, while alpha 128 enables only if the page has a background image. The
                // listener is called only when the result differs from the last reported state.
                boolean opaque = ((this.mPageDoc.getBackgroundColor() >> 24 & 0xFF) == 255);
                boolean enabled = opaque;
                if (!opaque) {
                    enabled = opaque;
                    if (this.mPageDoc.hasBackgroundImage()) {
                        enabled = true;
                    }
                }
                Log.d(TAG, "Listener enable: " + enabled + ", mMagicPenEnabled: " + this.mMagicPenEnabled);
                if (enabled != this.mMagicPenEnabled) {
                    this.mBackgroundColorChangeListener.onChanged(enabled);
                    this.mMagicPenEnabled = enabled;
                }
            }
        }
    }

    /**
     * Returns true when the page is attached or already current, false otherwise; null detaches
     * the current page from the engine and also returns false.
     */
    public boolean setPageDoc(SpenPageDoc pageDoc, boolean isUpdate)
    {
        if (this.nativeSimple == 0L) {
            return false;
        }
        if (pageDoc == null) {
            Log.e(TAG, "setPageDoc is closed");
            Native_setPageDoc(this.nativeSimple, null, isUpdate);
            this.mPageDoc = null;
            return false;
        }
        // The same page is not reloaded, so isUpdate has no effect in that case.
        if (pageDoc.equals(this.mPageDoc)) {
            Log.e(TAG, "setPageDoc is same");
            return true;
        }
        if (!pageDoc.isValid()) {
            Log.e(TAG, "setPageDoc is closed");
            return false;
        }
        if (this.mSpenHapticSound != null) {
            this.mSpenHapticSound.registerPensoundSolution();
        }
        // Any open control is closed before the engine switches pages, so no control stays bound
        // to the old page.
        closeControl();
        // mPageDoc is set before the native call and reset to null if the engine rejects the page,
        // leaving no page rather than the previous one.
        this.mPageDoc = pageDoc;
        if (!Native_setPageDoc(this.nativeSimple, pageDoc, isUpdate)) {
            Log.e(TAG, "setPageDoc failed");
            this.mPageDoc = null;
            return false;
        }
        if ((this.mPageDoc != null) && (this.mPageDoc.isValid()) &&
                (this.mBackgroundColorChangeListener != null)) {
            // Same opacity rule as in setBackgroundColorChangeListener, applied to the newly
            // attached page.
            boolean opaque = ((this.mPageDoc.getBackgroundColor() >> 24 & 0xFF) == 255);
            boolean enabled = opaque;
            if (!opaque) {
                enabled = opaque;
                if (this.mPageDoc.hasBackgroundImage()) {
                    enabled = true;
                }
            }
            Log.d(TAG, "setPageDoc enable: " + enabled + ", mMagicPenEnabled: " + this.mMagicPenEnabled);
            if (enabled != this.mMagicPenEnabled) {
                this.mBackgroundColorChangeListener.onChanged(enabled);
                this.mMagicPenEnabled = enabled;
            }
        }
        return true;
    }

    /**
     * Zoom enabling and the ratio limits below are stored only in the engine; without an engine
     * the setters do nothing or return false and the getters return 0 or false.
     */
    public void setZoomable(boolean zoomable){
        if (this.nativeSimple == 0L){
            return;
        }
        Native_enableZoom(this.nativeSimple, zoomable);
    }

    public boolean isZoomable(){
        if (this.nativeSimple == 0L){
            return false;
        }
        return Native_isZoomable(this.nativeSimple);
    }

    public void setZoom(float centerX, float centerY, float ratio){
        if (this.nativeSimple == 0L){
            return;
        }
        Native_setZoom(this.nativeSimple, centerX, centerY, ratio);
    }

    public float getZoomRatio(){
        if (this.nativeSimple == 0L){
            Log.e(TAG, "Native canvas is null!");
            return 0.0F;
        }
        return Native_getZoomRatio(this.nativeSimple);
    }

    public boolean setMaxZoomRatio(float ratio){
        if (this.nativeSimple == 0L){
            Log.e(TAG, "Native canvas is null!");
            return false;
        }
        return Native_setMaxZoomRatio(this.nativeSimple, ratio);
    }

    public float getMaxZoomRatio(){
        if (this.nativeSimple == 0L){
            Log.e(TAG, "Native canvas is null!");
            return 0.0F;
        }
        return Native_getMaxZoomRatio(this.nativeSimple);
    }

    public boolean setMinZoomRatio(float ratio){
        if (this.nativeSimple == 0L){
            Log.e(TAG, "Native canvas is null!");
            return false;
        }
        return Native_setMinZoomRatio(this.nativeSimple, ratio);
    }

    public float getMinZoomRatio(){
        if (this.nativeSimple == 0L){
            Log.e(TAG, "Native canvas is null!");
            return 0.0F;
        }
        return Native_getMinZoomRatio(this.nativeSimple);
    }

    /**
     * position must not be null, since its fields are read directly.
     */
    public void setPan(PointF position){
        if (this.nativeSimple == 0L){
            return;
        }
        Native_setPan(this.nativeSimple, position.x, position.y, true);
    }

    /**
     * Returns a new point filled by the engine on each call, or null when the engine is gone;
     * onRequestScroll and onSelectObject check for that null.
     */
    public PointF getPan(){
        if (this.nativeSimple == 0L){
            Log.e(TAG, "Native canvas is null!");
            return null;
        }
        PointF pan = new PointF();
        Native_getPan(this.nativeSimple, pan);
        return pan;
    }

    public void setBlankColor(int color){
        if (this.nativeSimple == 0L){
            return;
        }
        Native_setBlankColor(this.nativeSimple, color);
    }

    public int getBlankColor(){
        if (this.nativeSimple == 0L) {
            Log.e(TAG, "Native canvas is null!");
            return 0;
        }
        return Native_getBlankColor(this.nativeSimple);
    }

    public void setPenChangeListener(SpenPenChangeListener listener){
        this.mPenChangeListener = listener;
    }

    public void setRemoverChangeListener(SpenRemoverChangeListener listener){
        this.mRemoverChangeListener = listener;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event)
    {
        if (this.nativeSimple == 0L) {
            return false;
        }
        // The action mapped to the first pointer's tool type is read once and shared by the
        // pre/post-touch hooks, haptics and the control.
        int toolTypeAction = getToolTypeAction(event.getToolType(0));
        // Stroke tracking runs before any early return, so a down event always updates
        // mIsStrokeDrawing.
        OnPreTouch(event, toolTypeAction);
        // During a zoom animation only the gesture detector sees the event, in frame coordinates,
        // and the engine receives nothing.
        if ((this.mSpenZoomAnimation != null) && (this.mSpenZoomAnimation.isWorking())) {
            event.offsetLocation(-this.mScreenStartX, -this.mScreenStartY);
            this.mGestureDetector.onTouchEvent(event);
            return true;
        }
        // An open control consumes the event completely when onTouchControl accepts it.
        if (onTouchControl(event, toolTypeAction)){
            return true;
        }
        invalidate(0, 0, 0, 0);
        // Masked action 0 is ACTION_DOWN: a down arriving more than 600 ms plus the last
        // processing time after its down time sets the skip flag; e.g. 50 ms processing and a 700
        // ms delay give 700 > 650, so true.
        int action = event.getAction() & 0xFF;
        if (action == 0){
            long diffTime = SystemClock.uptimeMillis() - event.getDownTime();
            this.mIsSkipTouch = diffTime > 600L + this.mTouchProcessingTime;
            if (this.mIsSkipTouch) {
                Log.v(TAG, "skiptouch action = " + action + " eventTime = " + event.getEventTime() + " downTime = " + event
                        .getDownTime() + " systemTime = " + SystemClock.uptimeMillis() + " diffTime = " + diffTime + " mTouchProcessingTime = " + this.mTouchProcessingTime);
            }
            this.mTouchProcessingTime = 0L;
        }
        long startTime = SystemClock.uptimeMillis();
        Log.v(TAG, "Performance touch process start");
        // A pre-touch listener returning true consumes the event before haptics, detectors and the
        // engine see it; haptics can likewise consume it.
        if ((this.mPreTouchListener != null) && (this.mPreTouchListener.onTouch(this, event)))
        {
            Log.v(TAG, "Performance pretouch listener has consumed action = " + action);
            return true;
        }
        long preTouchEndTime = SystemClock.uptimeMillis();
        if ((this.mSpenHapticSound != null) && (this.mSpenHapticSound.onTouchHaptic(event, toolTypeAction))) {
            return true;
        }
        // Detectors and the scroll bar work in frame coordinates, so the event is shifted by the
        // frame origin and shifted back for the engine, which takes view coordinates.
        event.offsetLocation(-this.mScreenStartX, -this.mScreenStartY);
        this.mGestureDetector.onTouchEvent(event);
        this.mSmartScaleGestureDetector.onTouchEvent(event);

        this.mScroll.onTouch(event);
        event.offsetLocation(this.mScreenStartX, this.mScreenStartY);
        Native_onTouch(this.nativeSimple, event, event.getToolType(0));
        OnPostTouch(event, toolTypeAction);
        long viewEndTime = SystemClock.uptimeMillis();
        // The post-touch listener also gets frame coordinates; the last offset restores the
        // caller's event, and every event that reaches the engine is reported as handled.
        event.offsetLocation(-this.mScreenStartX, -this.mScreenStartY);
        if (this.mTouchListener != null) {
            this.mTouchListener.onTouch(this, event);
        }
        long postTouchEndTime = SystemClock.uptimeMillis();
        // Stored for the next down's skip-touch check.
        this.mTouchProcessingTime = (SystemClock.uptimeMillis() - startTime);
        Log.v(TAG, "Performance touch process end total = " + (
                SystemClock.uptimeMillis() - startTime) + " ms pretouch = " + (preTouchEndTime - startTime) + " ms spenview = " + (viewEndTime - preTouchEndTime) + " ms posttouch = " + (postTouchEndTime - viewEndTime) + " ms action = " + action);
        event.offsetLocation(this.mScreenStartX, this.mScreenStartY);
        return true;
    }
    /**
     * Screen size comes straight from the layout bounds; the scroll bar and engine get it before
     * the superclass lays out.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        if (this.nativeSimple == 0L) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        this.mScreenWidth = width;
        this.mScreenHeight = height;
        this.mScroll.setScreenSize(width, height);
        Native_setScreenSize(this.nativeSimple, width, height);
        super.onLayout(changed, left, top, right, bottom);
    }
    /**
     * The scroll bar lives as a sibling in this view's parent; it is first removed from any
     * earlier parent because Android refuses to add a view that already has one.
     */
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        ViewParent scrollParent = this.mScroll.getParent();
        if (scrollParent != null)
            ((ViewGroup)scrollParent).removeView(this.mScroll);
        if (parent != null)
            ((ViewGroup)parent).addView(this.mScroll);
    }

    /**
     * After the engine redraws, the opacity check runs again so the background listener hears of a
     * changed page colour or image.
     */
    public void update(){
        if (this.nativeSimple == 0L){
            return;
        }
        Native_update(this.nativeSimple);
        if ((this.mPageDoc != null) && (this.mPageDoc.isValid()) &&
                (this.mBackgroundColorChangeListener != null)) {
            boolean opaque = ((this.mPageDoc.getBackgroundColor() >> 24 & 0xFF) == 255);
            boolean enabled = opaque;
            if (!opaque) {
                enabled = opaque;
                if (this.mPageDoc.hasBackgroundImage()) {
                    enabled = true;
                }
            }
            Log.d(TAG, "Update enable: " + enabled + ", mMagicPenEnabled: " + this.mMagicPenEnabled);
            if (enabled != this.mMagicPenEnabled) {
                this.mBackgroundColorChangeListener.onChanged(enabled);
                this.mMagicPenEnabled = enabled;
            }
        }
    }

    /**
     * A null or empty list is rejected with an error log; otherwise any open control is closed
     * before the engine replays the entries, given the array and its length.
     */
    public void updateUndo(SpenPageDoc.HistoryUpdateInfo[] userDataList){
        if (this.nativeSimple == 0L){
            return;
        }
        if ((userDataList == null) || (userDataList.length == 0)) {
            Log.e(TAG, "The parameter 'userDataList' cannot be null.");
            return;
        }
        closeControl();
        Native_updateUndo(this.nativeSimple, userDataList, userDataList.length);
    }

    public void updateRedo(SpenPageDoc.HistoryUpdateInfo[] userDataList){
        if (this.nativeSimple == 0L){
            return;
        }
        if ((userDataList == null) || (userDataList.length == 0)) {
            Log.e(TAG, "The parameter 'userDataList' cannot be null.");
            return;
        }
        closeControl();
        Native_updateRedo(this.nativeSimple, userDataList, userDataList.length);
    }

    /**
     * No engine check here: the scroll bar exists from construction onward.
     */
    public void setScrollBarEnabled(boolean enabled){
        this.mScroll.enableScroll(enabled);
    }

    public boolean isScrollBarEnabled(){
        return this.mScroll.isScroll();
    }

    /**
     * Each View background setter calls SpenError.ThrowUncheckedException with code 13 and never
     * sets a background.
     */
    public void setBackground(Drawable background){
        SpenError.ThrowUncheckedException(13, " : setBackground not supported");
    }

    public void setBackgroundDrawable(Drawable background){
        SpenError.ThrowUncheckedException(13, " : setBackgroundDrawable not supported");
    }

    public void setBackgroundColor(int color){
        SpenError.ThrowUncheckedException(13, " : setBackgroundColor not supported");
    }

    public void setBackgroundResource(int resId){
        SpenError.ThrowUncheckedException(13, " : setBackgroundResource not supported");
    }

    public void setColorPickerListener(SpenColorPickerListener listener){
        this.mColorPickerListener = listener;
    }

    public void setPreTouchListener(SpenTouchListener listener){
        this.mPreTouchListener = listener;
    }

    public void setTouchListener(SpenTouchListener listener){
        this.mTouchListener = listener;
    }

    /**
     * Allocates a bitmap at full canvas size, lets the engine draw the parts selected by the type
     * flags, then scales by ratio and recycles the full-size one; e.g. a 720x1280 page at ratio
     * 0.5 returns 360x640. A false engine result gives null, and any Throwable during allocation
     * or scaling becomes an unchecked error with code 2.
     */
    public Bitmap capturePage(float ratio, int type){
        if (this.nativeSimple == 0L){
            Log.e(TAG, "Native canvas is null!");
            return null;
        }
        Bitmap pageBitmap;
        try
        {
            int canvasWidth = getCanvasWidth();
            int canvasHeight = getCanvasHeight();
            pageBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            if (Native_capturePage(this.nativeSimple, pageBitmap, type))
            {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(pageBitmap, (int)(canvasWidth * ratio), (int)(canvasHeight * ratio), true);
                pageBitmap.recycle();
                return scaledBitmap;
            }
            return null;
        }
        catch (Throwable e)
        {
            Log.e(TAG, "Failed to create bitmap");
            SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
        }
        return null;
    }

    /**
     * With includeBlank the bitmap is the whole screen, otherwise only the frame the canvas
     * covers. Layout must have run, since a zero screen size raises code 4; if onZoom has not yet
     * set a frame size, the allocation fails and is reported as code 2.
     */
    public Bitmap captureCurrentView(boolean includeBlank){
        if (this.nativeSimple == 0L){
            Log.e(TAG, "Native canvas is null!");
            return null;
        }
        if ((mScreenWidth == 0) || (mScreenHeight == 0)) {
            Log.e(TAG, "Not yet to create view");
            SpenError.ThrowUncheckedException(4, " : ScreenWidth or ScreenHeight is zero.");
            return null;
        }
        Bitmap bitmap;
        try
        {
            if (!includeBlank){
                bitmap = Bitmap.createBitmap(this.mRtoCvsItstFrmWidth, this.mRtoCvsItstFrmHeight, Bitmap.Config.ARGB_8888);
            }
            else{
                bitmap = Bitmap.createBitmap(this.mScreenWidth, this.mScreenHeight, Bitmap.Config.ARGB_8888);
            }
            Native_captureCurrentView(this.nativeSimple, bitmap, includeBlank);
            return bitmap;
        }
        catch (Throwable e)
        {
            Log.e(TAG, "Failed to create bitmap");
            SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
        }
        return null;
    }

    /**
     * Both transparent-background setters return false without an engine, otherwise the engine's
     * result.
     */
    public boolean setTransparentBackgroundImage(Bitmap bitmap, int mode){
        if (this.nativeSimple == 0L){
            return false;
        }
        return Native_setTransparentBackgroundImage(this.nativeSimple, bitmap, mode);
    }

    public boolean setTransparentBackgroundColor(boolean enabled, int color){
        if (this.nativeSimple == 0L){
            return false;
        }
        return Native_setTransparentBackgroundColor(this.nativeSimple, enabled, color);
    }

    /**
     * Tool tips gate every hover image update in the settings setters and in onHoverEvent.
     */
    public void setToolTipEnabled(boolean enabled){
        Log.d(TAG, "setToolTipEnabled=" + enabled);
        this.mIsToolTip = enabled;
    }

    public boolean isToolTipEnabled(){
        return this.mIsToolTip;
    }

    public void cancelStroke(){
        if (this.nativeSimple == 0L){
            return;
        }
        // The stroke flag is cleared before the engine discards the stroke.
        this.mIsStrokeDrawing = false;
        Native_cancelStroke(this.nativeSimple);
    }

    public void setSelectionChangeListener(SpenSelectionChangeListener listener){
        this.mSelectionChangeListener = listener;
    }

    public void setLongPressListener(SpenLongPressListener listener){
        this.mLongPressListener = listener;
    }

    public void setZoomListener(SpenZoomListener listener){
        this.mZoomListener = listener;
    }

    /**
     * The receiver is registered once, for the first non-null listener, and stays registered until
     * close even if the listener is later cleared.
     */
    public void setPenDetachmentListener(SpenPenDetachmentListener listener){
        this.mPenDetachmentListener = listener;
        if (this.mPenDetachmentListener != null) {
            if (this.mDetachReceiver == null) {
                IntentFilter intentFilter = new IntentFilter("com.samsung.pen.INSERT");
                intentFilter.addAction("com.samsung.pen.INSERT");
                this.mDetachReceiver = new SpenSimpleSurfaceView$DetachReceiver(this);
                getContext().registerReceiver(this.mDetachReceiver, intentFilter);
            }
        }
    }

    public void setSelectionSettingInfo(SpenSettingSelectionInfo selectionInfo){
        if ((this.nativeSimple == 0L) || (selectionInfo == null))
            return;
        // Same tool-tip gate as the other setters: no tool type among 1 to 4 may map to action 5.
        if ((this.mIsToolTip) && (this.mHoverPointer != null) && (this.mToolTip != null) &&
                (getToolTypeAction(1) != 5) &&
                (getToolTypeAction(2) != 5) &&
                (getToolTypeAction(4) != 5) &&
                (getToolTypeAction(3) != 5)) {
            this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableSelectionImage(selectionInfo.type));
        }
        Native_setSelectionType(this.nativeSimple, selectionInfo.type);
        if (this.mSelectionChangeListener != null)
            this.mSelectionChangeListener.onChanged(selectionInfo);
    }

    public SpenSettingSelectionInfo getSelectionSettingInfo(){
        if (this.nativeSimple == 0L){
            return null;
        }
        // Fresh object per call holding only the engine's selection type.
        SpenSettingSelectionInfo selectionInfo = new SpenSettingSelectionInfo();
        selectionInfo.type = Native_getSelectionType(this.nativeSimple);
        return selectionInfo;
    }

    /**
     * A previous control is closed and replaced. mIsControlSelect is set so the rest of the
     * current gesture goes to the new control; the control gets a listener bound to this view, is
     * fitted, and its object list becomes the current selection before it is added to this view's
     * parent.
     */
    public void setControl(SpenControlBase control){
        if (control == null) {
            SpenError.ThrowUncheckedException(7, " control instance must not be null");
        }
        if (this.mControl != null)
        {
            this.mControl.close();
            this.mControl = null;
        }
        Log.d(TAG, "setControl");
        this.mIsControlSelect = true;
        this.mControl = control;
        this.mControl.setListener(new SpenSimpleSurfaceView$BaseControlListener(this));
        this.mControl.fit();
        this.mSelectObjectList = this.mControl.getObjectList();
        ViewGroup parent = (ViewGroup)getParent();
        if (parent != null)
            parent.addView(this.mControl);
    }

    public SpenControlBase getControl(){
        return this.mControl;
    }

    public void setControlListener(SpenControlListener listener){
        this.mControlListener = listener;
    }

    /**
     * The ratio is stretch size over canvas size: stretching a 720x1280 page to 1440x1920 gives
     * 2.0 and 1.5. With no page the canvas size is 0 and the ratio keeps its earlier value;
     * turning stretch off leaves the ratio stored, and its readers check mIsStretch first.
     */
    public boolean setForceStretchView(boolean stretch, int stretchWidth, int stretchHeight){
        if (this.nativeSimple == 0L){
            return false;
        }
        this.mIsStretch = stretch;
        this.mStretchWidth = stretchWidth;
        this.mStretchHeight = stretchHeight;
        if (this.mIsStretch)
        {
            float canvasWidth = getCanvasWidth();
            float canvasHeight = getCanvasHeight();
            if (canvasWidth > 0.0f) {
                this.mStretchRatio.x = (this.mStretchWidth / canvasWidth);
            }
            if (canvasHeight > 0.0f) {
                this.mStretchRatio.y = (this.mStretchHeight / canvasHeight);
            }
        }
        return Native_setForceStretchView(this.nativeSimple, stretch, stretchWidth, stretchHeight);
    }

    public int extractSmartClipData(SlookSmartClipDataElement element, SlookSmartClipCroppedArea croppedArea){
        if (this.mPageDoc == null){
            return 0;
        }
        // The cropped area arrives in screen coordinates and is moved into view coordinates by
        // subtracting this view's screen position before the page searches it, with the arguments
        // 1 and true.
        Rect rect = croppedArea.getRect();
        Point screenPoint = SpenEngineUtil.getScreenPointOfView(this);
        rect.offset(-screenPoint.x, -screenPoint.y);
        return SpenEngineUtil.extractSmartClipData(this.mPageDoc.findObjectInRect(1, new RectF(rect), true), element);
    }

    public boolean onHoverEvent(MotionEvent event){
        // Event action 9 is ACTION_HOVER_ENTER: the control is told only if its first object is
        // still on the page. Hover events are always reported as handled.
        if ((this.mIsToolTip) && (this.mHoverPointer != null)) {
            this.mHoverPointer.onHoverEvent(event);
            if ((event.getAction() == 9) && (this.mControl != null) && (this.mControl.getObjectList() != null) && (
                    this.mPageDoc != null) && (this.mPageDoc.isObjectContained((SpenObjectBase)this.mControl.getObjectList().get(0)))) {
                this.mControl.onCanvasHoverEnter();
            }
        }
        return true;
    }

    public void setEraserSettingInfo(SpenSettingEraserInfo eraserInfo){
        if ((this.nativeSimple == 0L) || (eraserInfo == null)) {
            return;
        }
        if (this.mIsToolTip && this.mHoverPointer != null && (this.mToolTip != null) &&
                (getToolTypeAction(1) != 5) && (getToolTypeAction(2) != 5) &&
                (getToolTypeAction(4) != 5) && (getToolTypeAction(3) != 5)) {
            // The eraser image uses the requested size, scaled per axis by the stretch ratio while
            // stretching.
            if (this.mIsStretch) {
                this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableEraserImage(eraserInfo.size, this.mStretchRatio.x, this.mStretchRatio.y));
            } else {
                this.mHoverPointer.setPointerDrawable(this.mToolTip.getDrawableEraserImage(eraserInfo.size));
            }
        }
        Native_setEraserType(this.nativeSimple, eraserInfo.type);
        Native_setEraserSize(this.nativeSimple, eraserInfo.size);
        if (this.mSpenHapticSound != null){
            // Haptics get the eraser size read back from the engine.
            this.mSpenHapticSound.setEraserSize(Native_getEraserSize(this.nativeSimple));
        }
        if (this.mEraserChangeListener != null) {
            this.mEraserChangeListener.onChanged(eraserInfo);
        }
    }

    public SpenSettingEraserInfo getEraserSettingInfo(){
        if (this.nativeSimple == 0L){
            return null;
        }
        SpenSettingEraserInfo eraserInfo = new SpenSettingEraserInfo();
        eraserInfo.size = Native_getEraserSize(this.nativeSimple);
        eraserInfo.type = Native_getEraserType(this.nativeSimple);
        return eraserInfo;
    }

    public void setEraserChangeListener(SpenEraserChangeListener listener){
        // Unlike the other listener setters, this one and setZoomAnimationListener are ignored
        // once the engine is gone.
        if (this.nativeSimple == 0L) {
            return;
        }
        this.mEraserChangeListener = listener;
    }

    public void setZoomAnimationListener(SpenZoomAnimationListener listener){
        if (this.nativeSimple == 0L) {
            return;
        }
        this.mZoomAnimationListener = listener;
    }

    public void setDoubleTapZoomable(boolean enabled){
        if ((this.nativeSimple == 0L) || (this.mSpenZoomAnimation == null)) {
            return;
        }
        this.mSpenZoomAnimation.setDoubleTapEnable(enabled);
    }

    /**
     * Origin of the canvas frame as last set by onZoom; null without an engine.
     */
    public PointF getFrameStartPosition(){
        if (this.nativeSimple == 0L){
            return null;
        }
        return new PointF(this.mScreenStartX, this.mScreenStartY);
    }

    public void setSetPageDocListener(SpenSetPageDocListener listener){
        this.mSpenSetPageDocListener = listener;
    }

    /**
     * Looks up a string resource by name in the pen package's resources; returns null when the
     * name is not defined or the package cannot be found.
     */
    private String getResourceString(String name){
        PackageManager packageManager = getContext().getPackageManager();
        String str = null;
        try
        {
            Resources resources = packageManager.getResourcesForApplication(Spen.getSpenPackageName());
            int identifier = resources.getIdentifier(name, "string", Spen.getSpenPackageName());
            if (identifier != 0) {
                str = resources.getString(identifier);
            }
            return str;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private void onShowRemoverMessage(){
        Log.d(TAG, "onShowRemoverMessage");
        Toast.makeText(getContext(), getResourceString("pen_string_unable_to_erase_heavy_lines"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Recomputes the canvas frame for a new pan and zoom and passes it to the scroll bar,
     * smart-scale detector, haptics and zoom listener. maxDelta is the largest pan per axis:
     * canvas size minus screen size in canvas units, clamped at 0; canvas 1000x1500, screen
     * 800x1200 and ratio 2 give 600 and 900, ratio 0.5 gives 0 on both axes.
     */
    private void onZoom(float panX, float panY, float ratio){
        float minLimit = 0.0F;
        float maxDeltaX = getCanvasWidth() - this.mScreenWidth / ratio;
        // When stretching, the limit uses the stretched size and is divided back by the stretch
        // ratio into canvas units.
        if (this.mIsStretch){
            maxDeltaX = (this.mStretchWidth - this.mScreenWidth / ratio) / this.mStretchRatio.x;
        }
        if (maxDeltaX < 0.0F) {
            maxDeltaX = 0.0F;
        }
        float maxDeltaY = getCanvasHeight() - this.mScreenHeight / ratio;
        if (this.mIsStretch){
            maxDeltaY = (this.mStretchHeight - this.mScreenHeight / ratio) / this.mStretchRatio.y;
        }
        if (maxDeltaY < 0.0F) {
            maxDeltaY = minLimit;
        }
        int zoomedWidth = (int)(getCanvasWidth() * ratio);
        int zoomedHeight = (int)(getCanvasHeight() * ratio);
        if (this.mIsStretch)
        {
            zoomedWidth = (int)(getCanvasWidth() * ratio * this.mStretchRatio.x);
            zoomedHeight = (int)(getCanvasHeight() * ratio * this.mStretchRatio.y);
        }
        // The frame is the zoomed size capped by the screen and centred: at ratio 0.5 the
        // 1000-wide canvas becomes 500 wide, so the frame starts at (800-500)/2 = 150; at ratio 2
        // it fills the screen from 0.
        this.mRtoCvsItstFrmWidth = (zoomedWidth < this.mScreenWidth ? zoomedWidth : this.mScreenWidth);
        this.mRtoCvsItstFrmHeight = (zoomedHeight < this.mScreenHeight ? zoomedHeight : this.mScreenHeight);
        this.mScreenStartX = ((int)((this.mScreenWidth - this.mRtoCvsItstFrmWidth) / 2.0F));
        this.mScreenStartY = ((int)((this.mScreenHeight - this.mRtoCvsItstFrmHeight) / 2.0F));
        this.mScroll.setDeltaValue(panX, panY, maxDeltaX, maxDeltaY, zoomedWidth, zoomedHeight);
        this.mScroll.setScreenInfo(this.mRtoCvsItstFrmWidth, this.mRtoCvsItstFrmHeight, this.mScreenStartX, this.mScreenStartY);
        this.mSmartScaleGestureDetector.onZoom(panX, panY, ratio);
        // The detector receives both pan limits through setLimitHeight.
        this.mSmartScaleGestureDetector.setLimitHeight(maxDeltaX, maxDeltaY);
        if (this.mSpenHapticSound != null){
            this.mSpenHapticSound.setScreenInfo(this.mRtoCvsItstFrmWidth, this.mRtoCvsItstFrmHeight, this.mScreenStartX, this.mScreenStartY);
        }
        if (this.mZoomListener != null){
            this.mZoomListener.onZoom(panX, panY, ratio);
        }
    }

    private void onColorPickerChanged(int x, int y, int color){
        Log.d(TAG, "onColorPickerChanged color" + color);
        // The listener gets the colour first, then the coordinates.
        if (this.mColorPickerListener != null)
            this.mColorPickerListener.onChanged(color, x, y);
    }

    /**
     * Returns false when the selection is rejected or no control can be made, true when a control
     * is shown or the control listener declines to create one.
     */
    private boolean onSelectObject(ArrayList objectList, int selectionType, int pressType, float x, float y, int reserved){
        Log.d(TAG, "onSelectObject");
        // A plain press (pressType 0) on the same objects as the open control is ignored.
        if ((this.mControl != null) && (pressType == 0) && (this.mSelectObjectList != null) &&
                (objectList.equals(this.mSelectObjectList))) {
            return false;
        }
        // A control that does not accept touch blocks a new selection; otherwise it is closed
        // first.
        if (this.mControl != null)
        {
            if (!this.mControl.isTouchEnabled()) {
                return false;
            }
            closeControl();
        }
        // The previous list is emptied and replaced by the new one, which may be null or empty and
        // then ends the call with false.
        if ((this.mSelectObjectList != null) && (!this.mSelectObjectList.isEmpty())) {
            this.mSelectObjectList.clear();
        }
        this.mSelectObjectList = objectList;
        if (objectList == null) {
            Log.d(TAG, "onSelectObject ObjectList is nulll");
            return false;
        }
        if (objectList.size() == 0) {
            Log.d(TAG, "onSelectObject : selected list size is zero.");
            return false;
        }
        ArrayList rectList = new ArrayList();
        ArrayList menuList = new ArrayList();
        ArrayList styleList = new ArrayList();
        PointF point = new PointF(x, y);
        RectF relativeRect = new RectF();
        Rect boundaryRect = new Rect(0, 0, 0, 0);
        Log.d(TAG, "onSelectObject : objectList.size() =" + objectList.size());
        // Each object's page rectangle is converted to screen pixels with the current pan and zoom
        // and rounded; a null entry aborts with false, and without an engine getPan is null so no
        // rectangles are added.
        for (int index = 0; index < objectList.size(); index++)
        {
            SpenObjectBase object = (SpenObjectBase)objectList.get(index);
            if (object == null) {
                Log.d(TAG, "onSelectObject : object is null.");
                return false;
            }
            Rect objectRect = new Rect();
            PointF pan = getPan();
            if (pan != null)
            {
                SpenEngineUtil.relativeCoordinate(relativeRect, object.getRect(), pan.x, pan.y, getZoomRatio());
                relativeRect.round(objectRect);
                rectList.add(objectRect);
                boundaryRect.union(objectRect);
            }
        }
        Log.d(TAG, "onSelectObject : boundaryRect finished");
        // The style list starts with 0; the listener's onCreated may change it and the menu list
        // before the control reads them.
        styleList.add(Integer.valueOf(0));
        // Several objects get a list control. If onCreated returns false the method still returns
        // true with no control; the page selection is set only when nothing is selected yet, and a
        // selection error returns false.
        if (objectList.size() > 1)
        {
            if ((this.mControlListener == null) || (this.mControlListener.onCreated(objectList, rectList, menuList, styleList, pressType, point)))
            {
                if (this.mPageDoc.getSelectedObjectCount() == 0){
                    try{
                        this.mPageDoc.selectObject(objectList);
                    }
                    catch (IllegalArgumentException e){
                        Log.e(TAG, "selectObject : object is not in current layer");
                        return false;
                    }
                    catch (IllegalStateException e){
                        Log.e(TAG, "selectObject : pageDoc is not loaded");
                        return false;
                    }
                }
                SpenControlList controlList = new SpenControlList(getContext(), this.mPageDoc);
                controlList.setStyle(((Integer)styleList.get(0)).intValue());
                controlList.setContextMenu(menuList);
                controlList.setObject(objectList);
                setControl(controlList);
                return true;
            }
            return true;
        }

        // A single object is selected in the page if nothing is selected yet; only stroke objects
        // (type 1) get a stroke control, and other types are logged and get none.
        SpenObjectBase selectedObject = (SpenObjectBase)objectList.get(0);
        if (this.mPageDoc.getSelectedObjectCount() == 0)
        {
            try{
                this.mPageDoc.selectObject(selectedObject);
            }
            catch (IllegalArgumentException e){
                Log.e(TAG, "selectObject : object is not in current layer");
                return false;
            }
            catch (IllegalStateException e){
                Log.e(TAG, "selectObject : pageDoc is not loaded");
                return false;
            }
        }
        SpenControlBase control = null;
        switch (selectedObject.getType()){
        case 1: {
            Log.d(TAG, "TYPE_STROKE");
            SpenControlStroke strokeControl = new SpenControlStroke(getContext(), this.mPageDoc);
            strokeControl.setObject((SpenObjectStroke)selectedObject);
            control = strokeControl;
            break;
        }
        default:
            Log.e(TAG, "Do not support object in SpenSimpleSurfaceView");
            break;
        }
        // If the listener approves but no control exists the result is false; if it declines,
        // true.
        if ((this.mControlListener == null) || (this.mControlListener.onCreated(objectList, rectList, menuList, styleList, pressType, point)))
        {
            if (control != null)
            {
                control.setStyle(((Integer)styleList.get(0)).intValue());
                control.setContextMenu(menuList);

                // The control takes focus before being installed; the focus listener does nothing.
                control.setFocusable(true);
                control.requestFocus();
                control.setNextFocusDownId(240784);
                control.setOnFocusChangeListener(new View.OnFocusChangeListener()
                {
                    public void onFocusChange(View view, boolean hasFocus) {
                    }
                });
                setControl(control);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Handles a touch for an open control that accepts touch and whose style is not 3, always
     * returning true then; otherwise returns false and onTouchEvent carries on.
     */
    private boolean onTouchControl(MotionEvent event, int toolTypeAction){
        boolean handled = true;
        int actionMasked = event.getActionMasked();
        // Masked action 0 (down) or 211 ends the control-select phase, so a new gesture that
        // starts outside it can close the control.
        if ((actionMasked == 0) || (actionMasked == 211)) {
            this.mIsControlSelect = false;
        }
        if ((this.mControl != null) && (this.mControl.isTouchEnabled()) &&
                (this.mControl.getStyle() != 3)) {
            // Just after setControl, events go to the control and the up event ends this phase;
            // the event is then rewritten to ACTION_MOVE (2), so the gesture detector below sees
            // neither a down nor an up from it.
            if (this.mIsControlSelect)
            {
                if (actionMasked == 1) {
                    this.mIsControlSelect = false;
                }
                this.mControl.onTouchEvent(event);
                event.setAction(2);
            }
            else if ((actionMasked == 1) || (actionMasked == 212))
            {
                // Outside that phase, an up or action 212 closes the control.
                closeControl();
            }
            // The gesture detector still receives the event, in frame coordinates.
            event.offsetLocation(-this.mScreenStartX, -this.mScreenStartY);
            if (this.mGestureDetector != null) {
                this.mGestureDetector.onTouchEvent(event);
            }
            return handled;
        }

        return false;
    }

    /**
     * Starts stroke tracking on ACTION_DOWN when the tool's action is 2 or 8.
     */
    private void OnPreTouch(MotionEvent event, int toolTypeAction){
        switch (event.getActionMasked())
        {
            case 0:
                if ((toolTypeAction == 2) || (toolTypeAction == 8)) {
                    this.mIsStrokeDrawing = true;
                }
                break;
        }
    }

    /**
     * ACTION_UP, ACTION_CANCEL and ACTION_POINTER_DOWN (1, 3, 5) end stroke tracking.
     */
    private void OnPostTouch(MotionEvent event, int toolTypeAction){
        switch (event.getActionMasked())
        {
            case 1:
                this.mIsStrokeDrawing = false;
                break;
            case 3:
                this.mIsStrokeDrawing = false;
                break;
            case 5:
                this.mIsStrokeDrawing = false;
                break;
        }
    }

    private void onPageDocCompleted(int result){
        Log.d(TAG, "onPageDocCompleted");
        // The result code is not passed on; the listener receives the current page.
        if (this.mSpenSetPageDocListener != null)
            this.mSpenSetPageDocListener.onCompleted(this.mPageDoc);
    }

    /**
     * Each native call except Native_init takes the handle from Native_init as its first argument.
     */
    private static native void Native_cancelStroke(long nativeSimple);

    private static native boolean Native_captureCurrentView(long nativeSimple, Bitmap bitmap, boolean includeBlank);

    private static native boolean Native_capturePage(long nativeSimple, Bitmap bitmap, int type);

    private static native boolean Native_construct(long nativeSimple, Context context, SpenSimpleSurfaceView view);

    private static native void Native_enablePenCurve(long nativeSimple, boolean curve);

    private static native void Native_enableZoom(long nativeSimple, boolean zoomable);

    private static native void Native_finalize(long nativeSimple);

    private static native String Native_getAdvancedPenSetting(long nativeSimple);

    private static native int Native_getBlankColor(long nativeSimple);

    private static native float Native_getEraserSize(long nativeSimple);

    private static native int Native_getEraserType(long nativeSimple);

    private static native float Native_getMaxZoomRatio(long nativeSimple);

    private static native float Native_getMinZoomRatio(long nativeSimple);

    private static native void Native_getPan(long nativeSimple, PointF pan);

    private static native int Native_getPenColor(long nativeSimple);

    private static native float Native_getPenSize(long nativeSimple);

    private static native String Native_getPenStyle(long nativeSimple);

    private static native float Native_getRemoverSize(long nativeSimple);

    private static native int Native_getRemoverType(long nativeSimple);

    private static native int Native_getSelectionType(long nativeSimple);

    private static native int Native_getToolTypeAction(long nativeSimple, int toolType);

    private static native float Native_getZoomRatio(long nativeSimple);

    private static native long Native_init();

    private static native boolean Native_isPenCurve(long nativeSimple);

    private static native boolean Native_isZoomable(long nativeSimple);

    private static native boolean Native_onTouch(long nativeSimple, MotionEvent event, int toolType);

    private static native void Native_setAdvancedPenSetting(long nativeSimple, String advancedSetting);
    private static native void Native_setBlankColor(long nativeSimple, int color);
    private static native void Native_setEraserSize(long nativeSimple, float size);
    private static native void Native_setEraserType(long nativeSimple, int type);
    private static native boolean Native_setForceStretchView(long nativeSimple, boolean stretch, int width, int height);
    private static native boolean Native_setMaxZoomRatio(long nativeSimple, float ratio);
    private static native boolean Native_setMinZoomRatio(long nativeSimple, float ratio);
    private static native boolean Native_setPageDoc(long nativeSimple, SpenPageDoc pageDoc, boolean isUpdate);
    private static native void Native_setPan(long nativeSimple, float x, float y, boolean update);
    private static native void Native_setPenColor(long nativeSimple, int color);
    private static native void Native_setPenSize(long nativeSimple, float size);
    private static native boolean Native_setPenStyle(long nativeSimple, String style);
    private static native void Native_setRemoverSize(long nativeSimple, float size);
    private static native void Native_setRemoverType(long nativeSimple, int type);
    /**
     * These declarations are package-visible rather than private, so code elsewhere in this
     * package can call them.
     */
    static native void Native_setScreenOrientation(long nativeSimple, int orientation);
    private static native void Native_setScreenSize(long nativeSimple, int width, int height);
    private static native void Native_setSelectionType(long nativeSimple, int type);
    private static native void Native_setToolTypeAction(long nativeSimple, int toolType, int action);
    private static native boolean Native_setTransparentBackgroundColor(long nativeSimple, boolean enabled, int color);
    private static native boolean Native_setTransparentBackgroundImage(long nativeSimple, Bitmap bitmap, int mode);
    private static native void Native_setZoom(long nativeSimple, float centerX, float centerY, float ratio);
    static native boolean Native_surfaceChanged(long nativeSimple, Surface surface, int width, int height);
    static native boolean Native_surfaceCreated(long nativeSimple, Surface surface);
    static native void Native_surfaceDestroyed(long nativeSimple);
    private static native void Native_update(long nativeSimple);
    private static native boolean Native_updateRedo(long nativeSimple, SpenPageDoc.HistoryUpdateInfo[] userDataList, int count);

    private static native boolean Native_updateUndo(long nativeSimple, SpenPageDoc.HistoryUpdateInfo[] userDataList, int count);
}
