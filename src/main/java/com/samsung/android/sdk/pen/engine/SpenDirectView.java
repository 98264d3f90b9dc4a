/*
 * Hosts a page document in an Android view: a native engine renders into Java-owned bitmaps, and
 * this class draws them and routes input. Each constructor creates the native handle, and
 * construct() hands it this view before building paints, gesture detectors, the page-effect
 * manager, the scroll bar and the pen sound helper. setPageDoc sizes a full frame buffer and a
 * quarter-size thumb buffer and passes both to native before the page itself. onZoom recomputes
 * the letterbox geometry that drawing, touch offsets, the scroll bar and captures all read.
 * Selections come back through onSelectObject as control views added to the parent layout, and
 * after close() zeroes nativeDirect most public methods do nothing.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.SpenSettingViewEraserInterface;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface.SpenBackgroundColorChangeListener;
import com.samsung.android.sdk.pen.SpenSettingViewRemoverInterface;
import com.samsung.android.sdk.pen.SpenSettingViewTextInterface;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc.HistoryUpdateInfo;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SpenDirectView extends View implements
        SpenSettingViewEraserInterface,
        SpenSettingViewInterface,
        SpenSettingViewPenInterface,
        SpenSettingViewRemoverInterface,
        SpenSettingViewTextInterface {
    private static final String TAG = "SpenDirectView";
    private static final float TEXT_OBJECT_DEFAULT_SIZE_FONT = 36.0f;
    /**
     * Values for the effectDirection and effectType arguments of the animated setPageDoc, which
     * passes them on to the page-effect manager.
     */
    public static final int PAGE_TRANSITION_EFFECT_LEFT = 0;
    public static final int PAGE_TRANSITION_EFFECT_RIGHT = 1;
    public static final int PAGE_TRANSITION_EFFECT_TYPE_SHADOW = 0;
    public static final int PAGE_TRANSITION_EFFECT_TYPE_SLIDE = 1;
    /**
     * Extra-data key on a stroke-frame container. takeStrokeFrame tags its result with
     * STROKE_FRAME_TAKE, and cancelStrokeFrame makes a container visible again only when the tag
     * is STROKE_FRAME_RETAKE.
     */
    public static final String STROKE_FRAME_KEY = "STROKE_FRAME";
    public static final int STROKE_FRAME_RETAKE = 2;
    public static final int STROKE_FRAME_TAKE = 1;
    /**
     * Page size in pixels, taken from the page document in createBitmap; a change in either value
     * is what triggers reallocation of the frame and thumb buffers.
     */
    int mBitmapWidth = 0;
    private int mBitmapHeight = 0;
    private Context mContext;
    SpenControlBase mControl;
    SpenStrokeFrame mStrokeFrame;
    private SpenHapticSound mSpenHapticSound;
    /**
     * Passed unchanged to SpenStrokeFrame.take and retake; every constructor starts it at 1.
     */
    int mStrokeFrameType;
    private Resources mSdkResources;
    private SpenScrollBar mScroll;
    ViewGroup mParentLayout;
    private boolean mIsControlSelect = false;
    private boolean mIsToolTip;
    private boolean mIsTouchPre = false;
    private boolean mTransactionClosingControl = false;
    /**
     * Set from the notify argument of the last onUpdateCanvas call; onDraw passes it to
     * updateCanvas as isThumb, so it decides whether the next frame comes from the thumb buffer or
     * the full frame buffer.
     */
    private boolean mIsScreenFramebuffer;
    /**
     * Id of the thread that ran construct(); onUpdateCanvas compares the current thread against it
     * to choose between invalidate() and postInvalidate().
     */
    private long mThreadId;

    /**
     * Handle of the native engine from Native_init. Zero means it was never created or is already
     * closed, and almost every method checks it before doing anything.
     */
    long nativeDirect;

    /**
     * Full-size ARGB buffer that native renders the page into; updateCanvas copies the visible
     * part of it onto the view's canvas.
     */
    Bitmap mFrameBuffer = null;
    /**
     * Page size multiplied by mRatio, in view pixels; it may be larger than the view.
     */
    int mRatioCanvasWidth = 0;
    private int mRatioCanvasHeight = 0;
    /**
     * Size in view pixels of the area where the page is drawn: the scaled page size capped at the
     * view size. It stays zero until both a page and a view size are known, and captureCurrentView
     * treats zero as nothing to capture.
     */
    int mRtoCvsItstFrmWidth;
    int mRtoCvsItstFrmHeight;
    /**
     * When true, touch and hover events skip the drawing path. It is recomputed at each
     * ACTION_DOWN and ACTION_HOVER_ENTER from how late the event arrived.
     */
    boolean mIsSkipTouch;
    /**
     * Time the last fully processed touch event took; it is added to the 100 ms lateness allowance
     * in onTouchEvent and onHoverEvent.
     */
    private long mTouchProcessingTime;
    /**
     * Zoom ratio in view pixels per page pixel, followed by the pan offset in page pixels, all set
     * by onZoom; the thumb branch of updateCanvas maps a view x to a page x as x / mRatio +
     * mDeltaX.
     */
    float mRatio;
    float mDeltaX;
    float mDeltaY;
    /**
     * Largest pan offsets that still keep the view filled: page size minus the view size in page
     * units, floored at 0. They are sent to the smart-scale detector and the scroll bar.
     */
    private float mMaxDeltaX;
    private float mMaxDeltaY;
    /**
     * Top-left corner in view pixels of the page area. It is non-zero only when the scaled page is
     * smaller than the view and gets centred. Touch events are shifted by its negative, so native
     * receives coordinates relative to the page area.
     */
    int mScreenStartX;
    int mScreenStartY;
    int mScreenWidth;
    private int mScreenHeight;
    /**
     * Quarter-size copy of the page rendered by native; updateCanvas draws it when asked for the
     * thumb.
     */
    private Bitmap mThumbBuffer;
    /**
     * Paint for the letterbox bars and for an empty view. Its color is the blank color, and the
     * page-effect manager is given the same paint.
     */
    Paint mBlackPaint;
    private Paint mDebugPaint;
    Paint mAntiAliasPaint;
    SpenSmartScaleGestureDetector mSmartScaleGestureDetector;
    SpenPageDoc mPageDoc;
    SpenPageEffectManager mPageEffectManager;
    boolean mIsDoubleTap;
    /**
     * Last value reported to the background-color listener. It starts true, so a page whose value
     * is also true produces no first callback.
     */
    private boolean mMagicPenEnabled;
    private SpenBackgroundColorChangeListener mBackgroundColorChangeListener;
    SpenFlickListener mFlickListener;
    private SpenColorPickerListener mColorPickerListener;
    private SpenEraserChangeListener mEraserChangeListener;
    private SpenRemoverChangeListener mRemoverChangeListener;
    SpenLongPressListener mLongPressListener;
    private SpenPenChangeListener mPenChangeListener;
    SpenTextChangeListener mTextChangeListener;
    private SpenHoverListener mHoverListener;
    private final SpenHyperTextListener mHyperTextListener = null;
    private SpenTouchListener mTouchListener;
    private SpenTouchListener mPreTouchListener;
    private SpenZoomListener mZoomListener;
    SpenPageEffectListener mPageEffectListener;
    SpenControlListener mControlListener;
    /**
     * True from an ACTION_DOWN with tool action 3 or 4 until that gesture ends; while it is set,
     * ACTION_MOVE keeps the circle cursor following the pointer.
     */
    boolean isEraserCursor;
    private Paint mCirclePaint;
    /**
     * Centre in view pixels of the circle cursor drawn by updateCanvas; (-100, -100) parks it off
     * screen.
     */
    PointF mCirclePoint;
    private boolean mIsStrokeDrawing;
    private boolean mIsEraserDrawing;
    /**
     * Radii of the two circle cursors. Each is drawn only while it is greater than 0, and ending a
     * gesture sets both to -100.
     */
    float mCircleRadius;
    float mRemoverRadius;
    private SpenHoverPointerIconWrapper mHoverPointer;
    private SpenToolTip mToolTip;
    SpenDirectView$UpdateRunnable mTextVisibleUpdateRunnable;
    SpenDirectView$UpdateRunnable mTextInvisibleUpdateRunnable;
    final Handler mTextUpdateHandler;
    Drawable mHoverDrawable;
    private boolean mHoverEnable;
    private int mHoverIconID;
    private SpenSettingTextInfo mTextSettingInfo;
    private GestureDetector mGestureDetector;
    /**
     * Final and set to true by every constructor; setControl passes it to each new control.
     */
    private final boolean mSmartGuideEnabled;
    private Toast mRemoverToastMessage;
    /**
     * Listener handed to SpenStrokeFrame by take and retake; the caller's own listener is kept
     * separately in mUpdateStrokeFrameListener.
     */
    private SpenStrokeFrameListener mThisStrokeFrameListener;
    SpenStrokeFrameListener mUpdateStrokeFrameListener;

    /**
     * Each constructor resets the same fields, creates the native engine with Native_init and then
     * calls construct(), which throws when the handle is zero. The three constructors differ only
     * in which super constructor they call.
     */
    public SpenDirectView(Context context) {
        super(context);
        mBitmapWidth = 0;
        mBitmapHeight = 0;
        mScroll = null;
        mParentLayout = null;
        mStrokeFrameType = 1;
        mIsStrokeDrawing = false;
        mIsEraserDrawing = false;
        mTextUpdateHandler = new Handler();
        mSmartGuideEnabled = true;
        mContext = context;
        nativeDirect = Native_init();
        construct();
    }

    public SpenDirectView(Context context, AttributeSet attributes) {
        super(context, attributes);
        mBitmapWidth = 0;
        mBitmapHeight = 0;
        mScroll = null;
        mParentLayout = null;
        mStrokeFrameType = 1;
        mIsStrokeDrawing = false;
        mIsEraserDrawing = false;
        mTextUpdateHandler = new Handler();
        mSmartGuideEnabled = true;
        mContext = context;
        nativeDirect = Native_init();
        construct();
    }

    public SpenDirectView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        mBitmapWidth = 0;
        mBitmapHeight = 0;
        mScroll = null;
        mParentLayout = null;
        mStrokeFrameType = 1;
        mIsStrokeDrawing = false;
        mIsEraserDrawing = false;
        mTextUpdateHandler = new Handler();
        mSmartGuideEnabled = true;
        mContext = context;
        nativeDirect = Native_init();
        construct();
    }

    /**
     * Runs once from each constructor and needs nativeDirect already set. It resets state, loads
     * the SDK package's resources for toast strings, and hands this view and the context to
     * Native_construct. Only then does it build the paints, detectors and helper objects, so a
     * failed native construct throws before any of them exist.
     */
    private void construct() {

        Log.e(TAG, "nativeDirect = " + nativeDirect);
        if (nativeDirect != 0) {
            if (mContext != null) {
                mBitmapWidth = 0;
                mBitmapHeight = 0;
                mScreenWidth = 0;
                mScreenHeight = 0;
                mRatioCanvasWidth = 0;
                mRatioCanvasHeight = 0;
                mFrameBuffer = null;
                mThumbBuffer = null;
                // Touch starts out skipped; the first ACTION_DOWN or ACTION_HOVER_ENTER recomputes
                // the flag.
                mIsSkipTouch = true;
                mTouchProcessingTime = 0L;
                mThreadId = 0L;
                mDeltaX = 0.0f;
                mDeltaY = 0.0f;
                mRatio = 1.0f;
                mMaxDeltaX = 0.0f;
                mMaxDeltaY = 0.0f;
                mBlackPaint = null;
                mDebugPaint = null;
                mAntiAliasPaint = null;
                mGestureDetector = null;
                mSmartScaleGestureDetector = null;
                mPageEffectManager = null;
                mMagicPenEnabled = true;
                mBackgroundColorChangeListener = null;
                mFlickListener = null;
                mColorPickerListener = null;
                mEraserChangeListener = null;
                mRemoverChangeListener = null;
                mHoverListener = null;
                mTouchListener = null;
                mPreTouchListener = null;
                mZoomListener = null;
                mLongPressListener = null;
                mTextChangeListener = null;
                mControlListener = null;
                isEraserCursor = false;
                mCirclePaint = null;
                // Off-screen start position, so no cursor shows before a gesture.
                mCirclePoint = new PointF(-100.0f, -100.0f);
                mCircleRadius = 0.0f;
                mRemoverRadius = 0.0f;
                mHoverPointer = null;
                mToolTip = null;
                mIsToolTip = false;
                mIsDoubleTap = false;
                mSdkResources = null;
                mRemoverToastMessage = null;
                mTextSettingInfo = null;
                mHoverDrawable = null;
                mHoverEnable = false;
                mHoverIconID = -1;
                // A missing SDK package only leaves mSdkResources null; getResourceString then
                // returns null instead of failing.
                try {
                    mSdkResources = mContext.getPackageManager().getResourcesForApplication(Spen.getSpenPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                RectF pageRect = new RectF();
                boolean ret;
                // Native_construct receives this view and the context; a false result throws with
                // the engine's last error.
                ret = Native_construct(nativeDirect, mContext, this, pageRect);
                if (!ret) {
                    SpenError.ThrowUncheckedException(SpenError.getError());
                }
                mBlackPaint = new Paint();
                mBlackPaint.setStyle(Paint.Style.FILL);
                mBlackPaint.setColor(0xFF0D3A4F);
                mDebugPaint = new Paint();
                mDebugPaint.setStyle(Paint.Style.STROKE);
                mDebugPaint.setColor(0xFFFFFFFF);
                // Bitmap filtering and anti-aliasing smooth the frame buffer when updateCanvas
                // scales it by the zoom ratio.
                mAntiAliasPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                mAntiAliasPaint.setAntiAlias(true);
                mCirclePaint = new Paint();
                mCirclePaint.setAntiAlias(true);
                mCirclePaint.setStyle(Paint.Style.STROKE);
                mCirclePaint.setColor(0xFF000000);
                // The gesture detectors use inner listener classes that hold this view. Touch
                // events reach them from onTouchEvent and onTouchControl after the letterbox
                // offset is removed.
                mGestureDetector = new GestureDetector(mContext, new SpenDirectView$OnGestureListener(this));
                mGestureDetector.setOnDoubleTapListener(new SpenDirectView$OnGestureDoubleTapListener(this));
                DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                mSmartScaleGestureDetector = new SpenSmartScaleGestureDetector(mContext, displayMetrics.densityDpi);
                mSmartScaleGestureDetector.setListener(new SpenDirectView$OnSmartScaleGestureDetectorListener(this));
                mPageEffectManager = new SpenPageEffectManager(new SpenDirectView$OnPageEffectListener(this));
                mPageEffectManager.setPaint(mBlackPaint);
                mToolTip = new SpenToolTip(mContext);
                mHoverPointer = new SpenHoverPointerIconWrapper(mContext);
                // Recorded here so onUpdateCanvas can tell whether a redraw request comes from the
                // thread that built the view.
                mThreadId = Thread.currentThread().getId();
                mSpenHapticSound = new SpenHapticSound(mContext);
                mRemoverToastMessage = new Toast(mContext);
                mScroll = new SpenScrollBar(mContext);
                mThisStrokeFrameListener = new SpenDirectViewStrokeFrameListener(this);
            } else {
                SpenError.ThrowUncheckedException(8, " : context must not be null");
            }
        } else {
            SpenError.ThrowUncheckedException(8, " : nativeDirect must not be null");
        }
    }

    /**
     * Releases the native engine first, so every later call guarded by nativeDirect does nothing.
     * It then recycles both buffers and closes or drops each helper, listener and the page
     * reference. Each step checks for null or zero first, so a second call repeats nothing.
     */
    public void close() {
        if (nativeDirect != 0) {
            Native_finalize(nativeDirect);
            nativeDirect = 0;
        }
        if (mFrameBuffer != null) {
            mFrameBuffer.recycle();
            mFrameBuffer = null;
        }
        if (mThumbBuffer != null) {
            mThumbBuffer.recycle();
            mThumbBuffer = null;
        }
        if (mToolTip != null) {
            mToolTip.close();
            mToolTip = null;
        }
        if (mRemoverToastMessage != null) {
            mRemoverToastMessage.cancel();
            mRemoverToastMessage = null;
        }
        if (mScroll != null) {
            mScroll.close();
            mScroll = null;
        }
        mBlackPaint = null;
        mDebugPaint = null;
        mAntiAliasPaint = null;
        mCirclePaint = null;
        mCirclePoint = null;
        mHoverPointer = null;
        mHoverDrawable = null;
        mGestureDetector = null;
        if (mSmartScaleGestureDetector != null) {
            mSmartScaleGestureDetector.close();
            mSmartScaleGestureDetector = null;
        }
        if (mPageEffectManager != null) {
            mPageEffectManager.close();
            mPageEffectManager = null;
        }
        mBackgroundColorChangeListener = null;
        mFlickListener = null;
        mLongPressListener = null;
        mColorPickerListener = null;
        mEraserChangeListener = null;
        mHoverListener = null;
        mPenChangeListener = null;
        mTouchListener = null;
        mPreTouchListener = null;
        mZoomListener = null;
        mPageEffectListener = null;
        mControlListener = null;
        mContext = null;
        mPageDoc = null;
        if (mSpenHapticSound != null) {
            mSpenHapticSound.close();
            mSpenHapticSound = null;
        }
    }

    /**
     * Sizes the render buffers to the page. A zero width or height throws. Buffers are reallocated
     * only when the size differs from the last page or a buffer was released. The full buffer is
     * width x height, and the thumb is width/4 x height/4 with integer division, so a 1000 x 2002
     * page gets a 250 x 500 thumb. Each new bitmap is handed to native before the geometry is
     * recomputed.
     */
    private void createBitmap(SpenPageDoc pageDoc) {
        if ((pageDoc != null) && (nativeDirect != 0)) {
            int oldWidth = mBitmapWidth;
            int oldHeight = mBitmapHeight;
            mBitmapWidth = pageDoc.getWidth();
            mBitmapHeight = pageDoc.getHeight();
            if (mBitmapWidth == 0) {
                SpenError.ThrowUncheckedException(6, "The width of pageDoc is 0");
                return;
            }
            if (mBitmapHeight == 0) {
                SpenError.ThrowUncheckedException(6, "The height of pageDoc is 0");
                return;
            }
            // Buffers are only reallocated when the page size changes or they were released. A
            // page of the same size reuses the frame and thumb buffers already held by the native side.
            if (mBitmapWidth != oldWidth || mBitmapHeight != oldHeight
                    || mFrameBuffer == null || mThumbBuffer == null) {
                Log.e(TAG, "createBitmap Width=" + mBitmapWidth + " Height=" + mBitmapHeight);
                try {
                    if (mFrameBuffer != null) {
                        mFrameBuffer.recycle();
                    }

                    mFrameBuffer = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
                    Native_setBitmap(nativeDirect, mFrameBuffer);
                    if (mThumbBuffer != null) {
                        mThumbBuffer.recycle();
                    }

                    mThumbBuffer = Bitmap.createBitmap(mBitmapWidth / 4, mBitmapHeight / 4, Bitmap.Config.ARGB_8888);
                    Native_setThumbBitmap(nativeDirect, mThumbBuffer);
                } catch (Exception e) {
                    SpenError.ThrowUncheckedException(2, "Failed to create bitmap of frame buffer");
                }
                // Page size feeds the letterbox and the pan limits, so they are recomputed
                // whenever the buffers change.
                deltaZoomSizeChanged();
            }
        }
    }

    /**
     * Paints one frame: letterbox bars in the blank color, the visible part of the full or thumb
     * buffer scaled into the page area, then any circle cursor. It does nothing when the canvas is
     * null or either buffer is missing or recycled. Without a page it only fills the canvas with
     * the blank color. captureCurrentView also calls it with a translated canvas.
     */
    final void updateCanvas(Canvas canvas, boolean isThumb) {

        if ((canvas != null) && (mFrameBuffer != null) && !mFrameBuffer.isRecycled()
                && (mThumbBuffer != null) && !mThumbBuffer.isRecycled()) {
            long startclock = SystemClock.uptimeMillis();
            if (mPageDoc != null) {
                // Bars fill the margins to the left and right of a page narrower than the view.
                // For example, a view 800 wide with a page area 500 wide starting at x 150 gets
                // bars over 0-150 and 650-800.
                if (mScreenStartX > 0) {
                    canvas.drawRect(0, 0, mScreenStartX, mScreenHeight, mBlackPaint);
                    canvas.drawRect(mScreenStartX + mRtoCvsItstFrmWidth, 0, mScreenWidth, mScreenHeight, mBlackPaint);

                }
                // The same for the top and bottom margins when the page area is shorter than the
                // view.
                if (mScreenStartY > 0) {
                    canvas.drawRect(0, 0, mScreenWidth, mScreenStartY, mBlackPaint);
                    canvas.drawRect(0, mScreenStartY + mRtoCvsItstFrmHeight, mScreenWidth, mScreenHeight, mBlackPaint);

                }
                // Each pixel is written back with its own value. The image does not change, but
                // the write goes through the Bitmap API, which marks the bitmap as modified, so
                // pixels that native wrote directly are picked up when it is drawn.
                mThumbBuffer.setPixel(0, 0, mThumbBuffer.getPixel(0, 0));
                mFrameBuffer.setPixel(0, 0, mFrameBuffer.getPixel(0, 0));
                Rect imgRect = new Rect();
                // Source rectangle in buffer coordinates for the visible area, from the pan
                // offsets and the ratio. The destination is the page area shifted to the letterbox
                // origin.
                SpenEngineUtil.absoluteCoordinate(imgRect, 0, 0, mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight, mDeltaX, mDeltaY, mRatio);
                Rect imdRect = new Rect(0, 0, mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight);
                imdRect.offset(mScreenStartX, mScreenStartY);
                // The thumb holds a quarter-size page, so each page coordinate is divided by 4,
                // and floor and ceil widen the rectangle to whole pixels. With ratio 2, pan 100
                // and a page area 800 wide: left = floor(100 / 4) = 25, right = ceil((800 / 2 +
                // 100) / 4) = 125.
                if (isThumb) {
                    imgRect.left = (int) Math.floor((0 / mRatio + mDeltaX) / 4);
                    imgRect.right = (int) Math.ceil(((mRtoCvsItstFrmWidth / mRatio) + mDeltaX) / 4);
                    imgRect.top = (int) Math.floor((0 / mRatio + mDeltaY) / 4);
                    imgRect.bottom = (int) Math.ceil(((mRtoCvsItstFrmHeight / mRatio) + mDeltaY) / 4);
                    canvas.drawBitmap(mThumbBuffer, imgRect, imdRect, mAntiAliasPaint);
                    long endclock = SystemClock.uptimeMillis();
                    Log.i(TAG, "Performance updateCanvas thumb " + (endclock - startclock) + " ms");
                } else {
                    canvas.drawBitmap(mFrameBuffer, imgRect, imdRect, mAntiAliasPaint);
                }
                // Radii are set to -100 when a gesture ends, so these checks hide the cursors
                // without extra flags.
                if (mCircleRadius > 0) {
                    canvas.drawCircle(mCirclePoint.x, mCirclePoint.y, mCircleRadius, mCirclePaint);
                }
                if (mRemoverRadius > 0) {
                    canvas.drawCircle(mCirclePoint.x, mCirclePoint.y, mRemoverRadius, mCirclePaint);
                }
            } else {
                // Fill the whole view with the blank color.
                int color = mBlackPaint.getColor();
                canvas.drawColor(color);
            }
            long endclock = SystemClock.uptimeMillis();
            Log.i(TAG, "Performance updateCanvas end " + (endclock - startclock) + " ms");
        }
    }

    /**
     * Requests a redraw after the native output changed; the whole view is invalidated. The notify
     * flag is stored for onDraw to choose between the thumb and the full buffer. invalidate() is
     * used on the thread that built the view and postInvalidate() from any other thread, because
     * Android allows invalidate() only on the UI thread.
     */
    private void onUpdateCanvas(RectF changedArea, boolean notify) {
        mIsScreenFramebuffer = notify;
        if (mThreadId == Thread.currentThread().getId()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Derives the layout that drawing, input and the scroll bar share. Page 1000 x 2000, view 800
     * x 1200, ratio 0.5: the max pans 1000 - 1600 and 2000 - 2400 both clamp to 0, and the scaled
     * page of 500 x 1000 fits, so the page area is 500 x 1000 at (150, 100). At ratio 2 the scaled
     * page is 2000 x 4000, the area is capped at 800 x 1200 at (0, 0), and the max pan becomes 600
     * x 1400.
     */
    private void getVariableForOnUpdateCanvas() {
        mMaxDeltaX = mBitmapWidth - mScreenWidth / mRatio;
        if (mMaxDeltaX < 0) {
            mMaxDeltaX = 0;
        }
        mMaxDeltaY = mBitmapHeight - mScreenHeight / mRatio;
        if (mMaxDeltaY < 0) {
            mMaxDeltaY = 0;
        }
        // The casts truncate, so a scaled width of 500.9 becomes 500 pixels.
        mRatioCanvasWidth = (int) (mBitmapWidth * mRatio);
        mRatioCanvasHeight = (int) (mBitmapHeight * mRatio);
        mRtoCvsItstFrmWidth = mRatioCanvasWidth < mScreenWidth ? mRatioCanvasWidth : mScreenWidth;
        mRtoCvsItstFrmHeight = mRatioCanvasHeight < mScreenHeight ? mRatioCanvasHeight : mScreenHeight;
        mScreenStartX = (int) ((mScreenWidth - mRtoCvsItstFrmWidth) / 2.0f);
        mScreenStartY = (int) ((mScreenHeight - mRtoCvsItstFrmHeight) / 2.0f);
    }

    /**
     * Recomputes the geometry and pushes it to helpers that keep their own copy. The smart-scale
     * detector gets the current pan, ratio and pan limits. The scroll bar is updated only when the
     * detector is not in one of its zoom states. The pen sound helper gets the page area.
     */
    private void deltaZoomSizeChanged() {
        getVariableForOnUpdateCanvas();
        if (mSmartScaleGestureDetector != null) {
            mSmartScaleGestureDetector.onZoom(mDeltaX, mDeltaY, mRatio);
            mSmartScaleGestureDetector.setLimitHeight(mMaxDeltaX, mMaxDeltaY);
        }

        if ((mScroll != null) && (mSmartScaleGestureDetector != null)) {
            SpenSmartScaleGestureDetector.State state = mSmartScaleGestureDetector.getState();
            if (!((state == SpenSmartScaleGestureDetector.State.ZOOMED_STATE) ||
                    (state == SpenSmartScaleGestureDetector.State.ZOOMIN_STATE) ||
                    (state == SpenSmartScaleGestureDetector.State.ZOOMOUT_STATE))) {
                mScroll.setDeltaValue(mDeltaX, mDeltaY, mMaxDeltaX, mMaxDeltaY, mRatioCanvasWidth, mRatioCanvasHeight);
                mScroll.setScreenInfo(mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight, mScreenStartX, mScreenStartY);
            }
        }

        if (mSpenHapticSound != null) {
            mSpenHapticSound.setScreenInfo(mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight, mScreenStartX, mScreenStartY);
        }

        Log.d(TAG, "onZoom. dx : " + mDeltaX + ", dy : " + mDeltaY + ", r : "
                + mRatio + ", MaxDx : " + mMaxDeltaX
                + ", MaxDy : " + mMaxDeltaY);
    }

    /**
     * Stores a new pan and ratio before recomputing the geometry, so every derived value uses
     * them. It then notifies the zoom listener and lets any open control reposition; a text box
     * control is first refitted with fit(false).
     */
    private void onZoom(float deltaX, float deltaY, float ratio) {
        mDeltaX = deltaX;
        mDeltaY = deltaY;
        mRatio = ratio;
        deltaZoomSizeChanged();
        if (mZoomListener != null) {
            mZoomListener.onZoom(deltaX, deltaY, ratio);
        }
        if (mControl != null) {
            if (mControl instanceof SpenControlTextBox) {
                ((SpenControlTextBox) mControl).fit(false);
            }
            mControl.onZoom();
        }
    }

    /**
     * Reports a picked color to the listener, and does nothing without one. Over a text box
     * control, a non-zero control pixel is alpha-blended over the picked color, and the result is
     * opaque. With control pixel alpha 128 (r about 0.502), red 200 over a picked red of 100 gives
     * 200 x 0.502 + 100 x 0.498, about 150.
     */
    private void onColorPickerChanged(int x, int y, int color) {
        Log.d(TAG, "onColorPickerChanged color" + color);
        if (mColorPickerListener != null) {
            if (mControl != null) {
                if (mControl instanceof SpenControlTextBox) {
                    int backgroundColor = ((SpenControlTextBox) mControl).getPixel(x, y);
                    if (backgroundColor != 0) {
                        float r = (float) Color.alpha(backgroundColor) / 255;
                        int realColor = Color.argb(255, (int) ((Color.red(backgroundColor) * r) + (Color.red(color) * (1 - r))), (int) ((Color.green(backgroundColor) * r) + (Color.green(color) * (1 - r))), (int) ((Color.blue(backgroundColor) * r) + (Color.blue(color) * (1 - r))));
                        color = realColor;
                    }
                }
            }
            mColorPickerListener.onChanged(color, x, y);
        }
    }

    /**
     * The parent must be a ViewGroup. The scroll bar is added to it as a sibling view, and
     * setControl later adds controls to the same parent.
     */
    @Override
    protected void onAttachedToWindow() {
        mParentLayout = (ViewGroup) getParent();
        if (mScroll != null) {
            mParentLayout.addView(mScroll);
        }
        super.onAttachedToWindow();
    }

    /**
     * Removes the scroll bar and forgets the parent, so controls set while the view is detached
     * are not added to any layout.
     */
    @Override
    protected void onDetachedFromWindow() {
        if ((mParentLayout != null) && (mScroll != null)) {
            mParentLayout.removeView(mScroll);
        }
        mParentLayout = null;
        super.onDetachedFromWindow();
    }

    /**
     * Forwards the new view size to the scroll bar, the page-effect manager and native. Page
     * geometry is not recomputed here; that waits for the next onZoom or buffer change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int w_prev, int h_prev) {
        if (nativeDirect != 0) {
            mScreenWidth = w;
            mScreenHeight = h;
            mScroll.setScreenSize(w, h);
            mPageEffectManager.setScreenResolution(w, h);
            Native_setScreenSize(nativeDirect, w, h);
            super.onSizeChanged(w, h, w_prev, h_prev);
        }
    }

    /**
     * While a page transition animation runs it draws the whole canvas; otherwise updateCanvas
     * draws the frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (nativeDirect != 0) {
            if ((mPageEffectManager != null) && mPageEffectManager.isWorking()) {
                mPageEffectManager.drawAnimation(canvas);
            } else {
                updateCanvas(canvas, mIsScreenFramebuffer);
            }
            super.onDraw(canvas);
        }
    }

    /**
     * Registers the pen sound while the window has focus and unregisters it when focus is lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.d(TAG, "onWindowFocusChanged() - Start");
        if (hasWindowFocus) {
            Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : true");
            if (mSpenHapticSound != null) {
                mSpenHapticSound.registerPensoundSolution();
            }
        } else {
            Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : false");
            if (mSpenHapticSound != null) {
                mSpenHapticSound.unregisterPensoundSolution();
            }
        }
        Log.d(TAG, "onWindowFocusChanged() - End");
    }

    /**
     * Consumes every event. A touch first goes to any open control. If no control takes it and it
     * is not skipped, it passes the pre-touch listener and pen haptics (either can consume it) and
     * is shifted into page-area coordinates. It then feeds the smart-scale detector, scroll bar,
     * gesture detector and circle cursor, reaches native, and finally the touch listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return true;
        }

        if (nativeDirect != 0) {
            int motionEventAction = event.getAction();
            // Lateness is checked once per gesture: if the down event is older than 100 ms plus
            // the last processing time, the whole gesture is skipped. With 30 ms of processing, a
            // down that is 150 ms old is skipped, since 150 > 130.
            if ((motionEventAction & 0xFF) == MotionEvent.ACTION_DOWN) {
                long diffTime = SystemClock.uptimeMillis() - event.getDownTime();
                mIsSkipTouch = (diffTime > 100 + mTouchProcessingTime);
                if (mIsSkipTouch) {
                    Log.i(TAG, "skiptouch action = " + (motionEventAction & 0xFF) + " eventTime = " + event.getEventTime() + " downTime = " + event.getDownTime() + " systemTime = " + SystemClock.uptimeMillis() + " diffTime = " + diffTime);
                }
            }

            // Native maps the first pointer's tool type to the action configured for it; the
            // control, haptics and cursor code all branch on this value.
            final int toolAction = Native_getToolTypeAction(nativeDirect, event.getToolType(0));
            // onTouchControl returns true when an open control took the event, and then nothing
            // below runs.
            if (!onTouchControl(event, toolAction) && !mIsSkipTouch) {
                long startclock = SystemClock.uptimeMillis();
                if ((mPreTouchListener != null) && mPreTouchListener.onTouch(this, event)) {
                    return true;
                }
                long endclock = SystemClock.uptimeMillis();
                Log.i(TAG, "Performance mPreTouchListener.onTouch end "
                        + (endclock - startclock) + " ms");
                if ((mSpenHapticSound != null) && mSpenHapticSound.onTouchHaptic(event, toolAction)) {
                    return true;
                }
                // Coordinates are shifted here only on this path; onTouchControl shifts them
                // itself when it takes the event, so each event is offset once.
                event.offsetLocation(-mScreenStartX, -mScreenStartY);
                mSmartScaleGestureDetector.onTouchEvent(event);
                mScroll.onTouch(event);

                mGestureDetector.onTouchEvent(event);
                onTouchCursor(event, toolAction);

                // When native cannot read the MotionEvent directly it returns false, and the event
                // is copied into a SpenPenEvent and sent again.
                if (!Native_onTouch(nativeDirect, event, event.getToolType(0))) {
                    Log.e(TAG, "Cannot access private variable in MotionEvent.");
                    SpenPenEvent backupEvent = new SpenPenEvent(event);
                    Native_transmitMotionEvent(nativeDirect, backupEvent);
                }

                endclock = SystemClock.uptimeMillis();
                Log.i(TAG, "Performance Native_onTouch end "
                        + (endclock - startclock) + " ms");

                if ((mTouchListener != null) && mTouchListener.onTouch(this, event)) {
                    endclock = SystemClock.uptimeMillis();
                    Log.i(TAG, "Performance mTouchListener.onTouch end "
                            + (endclock - startclock) + " ms" + " action = " + (motionEventAction & 0xFF));
                    return true;
                }

                // Recorded only when the touch listener did not consume the event; it widens the
                // lateness window for the next gesture.
                endclock = SystemClock.uptimeMillis();
                mTouchProcessingTime = endclock - startclock;
                Log.i(TAG, "Performance mTouchListener.onTouch end "
                        + (endclock - startclock) + " ms" + " action = " + (motionEventAction & 0xFF));

            }
        }
        return true;
    }

    /**
     * Decides whether an open control takes this event. It returns false when there is no control,
     * its touch is disabled or its style is 3, and true otherwise. During the gesture that created
     * the control, events are forwarded to the control and then relabelled ACTION_MOVE; outside
     * that gesture, an ACTION_UP closes the control. In both cases the event is shifted into
     * page-area coordinates and given to the gesture detector.
     */
    private boolean onTouchControl(MotionEvent event, int toolAction) {
        boolean returnval = true;

        int eventaction = event.getActionMasked();
        // Records whether the current tool action is 7; onSelectObject passes this to text
        // controls as whether they may show the soft keyboard.
        mIsTouchPre = false;
        if (toolAction == 7) {
            mIsTouchPre = true;
        }

        // A new gesture clears the flag that setControl sets, so forwarding covers only the rest
        // of the gesture in which the control was created.
        if (eventaction == MotionEvent.ACTION_DOWN) {
            mIsControlSelect = false;
        }

        if (mControl == null || !mControl.isTouchEnabled() || mControl.getStyle() == 3) {
            returnval = false;
        } else {
            if (mIsControlSelect) {
                if (eventaction == MotionEvent.ACTION_UP) {
                    mIsControlSelect = false;
                }
                mControl.onTouchEvent(event);
                event.setAction(MotionEvent.ACTION_MOVE);
            } else if (eventaction == MotionEvent.ACTION_UP) {
                closeControl();
                mIsTouchPre = false;
            }
            event.offsetLocation(-mScreenStartX, -mScreenStartY);
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(event);
            }
        }
        return returnval;
    }

    /**
     * Maintains the circle cursor. For tool action 3 the radius is half the native eraser size
     * times the ratio. For action 4 it is half of 20 or 40 (remover type 0 or 1) times the ratio,
     * so type 1 at ratio 1.5 gives 30. The centre is the event point shifted back into view
     * coordinates, and the outline is 2 x ratio wide. An up, a cancel or a second pointer hides
     * both circles. It returns false on every path.
     */
    private boolean onTouchCursor(MotionEvent event, int toolAction) {
        int eventaction = event.getActionMasked();
        int removerType = Native_getRemoverType(nativeDirect);
        if (eventaction == MotionEvent.ACTION_DOWN) {
            if (mIsToolTip && event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                if ((toolAction != 3) && (toolAction != 4) && (toolAction != 5)
                        && (toolAction != 6)) {
                    mHoverDrawable = null;
                }
            }

            if (toolAction == 3 || toolAction == 4) {
                isEraserCursor = true;
                if (toolAction == 3) {
                    mCircleRadius = (Native_getEraserSize(nativeDirect) * mRatio) / 2;
                } else if (toolAction == 4) {
                    if (removerType == 0) {
                        mRemoverRadius = (20 * mRatio) / 2;
                    } else if (removerType == 1) {
                        mRemoverRadius = (40 * mRatio) / 2;
                    }
                }
                mCirclePoint.x = event.getX() + mScreenStartX;
                mCirclePoint.y = event.getY() + mScreenStartY;
                mCirclePaint.setStrokeWidth(mRatio * 2);
            }
        } else if (eventaction == MotionEvent.ACTION_UP
                || eventaction == MotionEvent.ACTION_CANCEL
                || eventaction == MotionEvent.ACTION_POINTER_DOWN) {
            isEraserCursor = false;
            mCircleRadius = -100;
            mRemoverRadius = -100;
            mCirclePoint.x = -100;
            mCirclePoint.y = -100;
        } else if ((eventaction == MotionEvent.ACTION_MOVE) && isEraserCursor) {
            if (toolAction == 3) {
                mCircleRadius = (Native_getEraserSize(nativeDirect) * mRatio) / 2;
            } else if (toolAction == 4) {
                if (removerType == 0) {
                    mRemoverRadius = (20 * mRatio) / 2;
                } else if (removerType == 1) {
                    mRemoverRadius = (40 * mRatio) / 2;
                }
            }
            mCirclePoint.x = event.getX() + mScreenStartX;
            mCirclePoint.y = event.getY() + mScreenStartY;
            mCirclePaint.setStrokeWidth(mRatio * 2);
        }
        return false;
    }

    /**
     * While the engine exists, hover events first reach the hover pointer icon. The lateness check
     * from onTouchEvent is applied at ACTION_HOVER_ENTER, using the event time. Events that are
     * not skipped go to the smart-scale detector when no control is open, then to the hover
     * listener. Every path returns true.
     */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (event == null) {
            return true;
        }
        if (nativeDirect != 0) {
            if (mHoverPointer != null) {
                mHoverPointer.onHoverEvent(event);
            }
            final int eventAction = event.getAction();
            if (eventAction == MotionEvent.ACTION_HOVER_ENTER) {
                long diffTime = SystemClock.uptimeMillis() - event.getEventTime();
                mIsSkipTouch = (diffTime > 100 + mTouchProcessingTime);
                if (mIsSkipTouch) {
                    Log.i(TAG, "skiptouch hover action = " + eventAction + " eventTime = " + event.getEventTime() + " downTime = " + event.getDownTime() + " systemTime = " + SystemClock.uptimeMillis() + " diffTime = " + diffTime);
                }
            }
            if (mIsSkipTouch) {
                Log.d(TAG, "skiptouch hover");
            } else {
                if ((mControl == null) && (mSmartScaleGestureDetector != null)) {
                    mSmartScaleGestureDetector.onHoverEvent(event);
                }

                if (((mHoverListener != null) && mHoverListener.onHover(this, event))) {
                }
            }
        }
        return true;
    }

    /**
     * With a text-capable control open, the settings go to the control and the listener is called
     * with 2. Otherwise the caller's own object is stored and may be modified: a negative size
     * becomes 10 x canvas width / 200 (54 for a page 1080 wide), and a negative style becomes 0.
     * The listener is then called with 1. The tooltip pointer is cleared unless some tool type has
     * action 5.
     */
    @Override
    public void setTextSettingInfo(SpenSettingTextInfo info) {
        if ((nativeDirect != 0) && (info != null)) {
            Log.d(TAG, "setTextSettingInfo()" + "\n" + "font size = " + info.size);
            if (mControl != null) {
                if (mControl instanceof SpenTextBoxInterface) {
                    ((SpenTextBoxInterface) mControl).setTextSettingInfo(info);
                }

                if (mTextChangeListener != null) {
                    mTextChangeListener.onChanged(info, 2);
                }

            } else {
                mTextSettingInfo = info;
                if (this.mIsToolTip) {
                    if ((this.getToolTypeAction(1) != 5) && (this.getToolTypeAction(2) != 5) && (this.getToolTypeAction(4) != 5) && (this.getToolTypeAction(3) != 5)) {
                        mHoverPointer.setPointerDrawable(null);
                    }
                }

                if (mTextSettingInfo != null) {
                    if (mTextSettingInfo.size < 0) {
                        double a = getCanvasWidth() / 200.0;
                        float fontsize = 10.0f * (float) a;
                        mTextSettingInfo.size = fontsize;
                    }
                    if (mTextSettingInfo.style < 0) {
                        mTextSettingInfo.style = 0;
                    }
                }

                if (mTextChangeListener != null) {
                    Log.d(TAG,"setTextSettingInfo() - onChanged() - unselected");
                    mTextChangeListener.onChanged(mTextSettingInfo, 1);
                }
            }
        }
    }

    /**
     * Reads from an open text-capable control when there is one. Otherwise it returns a new object
     * whose default size is scaled by canvas width / 200. Settings stored by setTextSettingInfo
     * replace those defaults field by field, size included. Returns null after close().
     */
    @Override
    public SpenSettingTextInfo getTextSettingInfo() {
        SpenSettingTextInfo info;
        if (nativeDirect == 0) {
            info = null;
        } else if ((mControl != null) && (mControl instanceof SpenTextBoxInterface)) {
            info = ((SpenTextBoxInterface) mControl).getTextSettingInfo();
        } else {
            info = new SpenSettingTextInfo();
            double a = getCanvasWidth() / 200.0;
            float fontsize = info.size * (float) a;
            info.size = fontsize;
            if (mTextSettingInfo != null) {
                info.style = mTextSettingInfo.style;
                info.color = mTextSettingInfo.color;
                info.size = mTextSettingInfo.size;
                info.font = mTextSettingInfo.font;
                info.align = mTextSettingInfo.align;
                info.lineIndent = mTextSettingInfo.lineIndent;
                info.lineSpacing = mTextSettingInfo.lineSpacing;
                info.lineSpacingType = mTextSettingInfo.lineSpacingType;
                info.bulletType = mTextSettingInfo.bulletType;
                info.isRTLmode = mTextSettingInfo.isRTLmode;
            }
        }

        return info;
    }

    /**
     * Sends name, color, size, curve flag and advanced setting to native. It then updates the
     * tooltip pointer image, the pen sound with the size read back from native, and the pen
     * listener. Null info or a closed engine does nothing.
     */
    @Override
    public void setPenSettingInfo(SpenSettingPenInfo info) {
        if ((nativeDirect != 0) && (info != null)) {
            Native_setPenStyle(nativeDirect, info.name);
            Native_setPenColor(nativeDirect, info.color);
            Native_setPenSize(nativeDirect, info.size);
            Native_enablePenCurve(nativeDirect, info.isCurvable);
            Native_setAdvancedSetting(nativeDirect, info.advancedSetting);

            if (mIsToolTip && mToolTip != null && mHoverPointer != null) {
                // Tool types 1 to 4 are MotionEvent's finger, stylus, mouse and eraser. Action 5
                // on any of them keeps the current pointer image, and the pen hover point is set
                // only when the stylus action is 2.
                if ((this.getToolTypeAction(1) != 5) && (this.getToolTypeAction(2) != 5) && (this.getToolTypeAction(4) != 5) && (this.getToolTypeAction(3) != 5)) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableImage(info.name, info.color, info.size));
                    int action = this.getToolTypeAction(2);
                    if (action == 2) {
                        mHoverPointer.setPenHoverPoint(info.name);
                    }
                }
            }

            if (mSpenHapticSound != null) {
                mSpenHapticSound.setPenSize(info.name, Native_getPenSize(nativeDirect));
            }

            if (mPenChangeListener != null) {
                mPenChangeListener.onChanged(info);
            }
        }
    }

    /**
     * Builds a new object from the native pen state on each call, so changes to it have no effect
     * until it is passed to setPenSettingInfo.
     */
    @Override
    public SpenSettingPenInfo getPenSettingInfo() {
        SpenSettingPenInfo info;
        if (nativeDirect == 0) {
            info = null;
        } else {
            info = new SpenSettingPenInfo();
            if (info != null) {
                info.name = Native_getPenStyle(nativeDirect);
                info.size = Native_getPenSize(nativeDirect);
                info.color = Native_getPenColor(nativeDirect);
                info.isCurvable = Native_isPenCurve(nativeDirect);
                info.advancedSetting = Native_getAdvancedSetting(nativeDirect);
            }
        }
        return info;
    }

    /**
     * Only the size reaches native. The tooltip shows an eraser image of info.size, while the pen
     * sound gets the size read back from native.
     */
    @Override
    public void setEraserSettingInfo(SpenSettingEraserInfo info) {
        if ((nativeDirect != 0) && (info != null)) {
            Native_setEraserSize(nativeDirect, info.size);
            if (mIsToolTip && mToolTip != null && mHoverPointer != null) {
                if ((this.getToolTypeAction(1) != 5) && (this.getToolTypeAction(2) != 5) && (this.getToolTypeAction(4) != 5) && (this.getToolTypeAction(3) != 5)) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(info.size));
                }
            }

            if (mSpenHapticSound != null) {
                mSpenHapticSound.setEraserSize(Native_getEraserSize(nativeDirect));
            }

            if (mEraserChangeListener != null) {
                mEraserChangeListener.onChanged(info);
            }
        }
    }

    @Override
    public SpenSettingEraserInfo getEraserSettingInfo() {
        SpenSettingEraserInfo info;
        if (nativeDirect == 0) {
            info = null;
        } else {
            info = new SpenSettingEraserInfo();
            if (info != null) {
                info.size = Native_getEraserSize(nativeDirect);
            }
        }
        return info;
    }

    /**
     * The tooltip image follows the type: 0 uses the 20 image, 1 the 40 image, and other types
     * leave it unchanged. Type and size then go to native; the same 20 and 40 sizes set the
     * remover circle in onTouchCursor.
     */
    @Override
    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        if ((nativeDirect != 0) && (info != null)) {
            if (mIsToolTip && mToolTip != null && mHoverPointer != null) {
                if ((this.getToolTypeAction(1) != 5) && (this.getToolTypeAction(2) != 5) && (this.getToolTypeAction(4) != 5) && (this.getToolTypeAction(3) != 5)) {
                    if (info.type == 0) {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20));
                    } else if (info.type == 1) {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40));
                    }
                }
            }

            Native_setRemoverType(nativeDirect, info.type);
            Native_setRemoverSize(nativeDirect, info.size);

            if (mSpenHapticSound != null) {
                mSpenHapticSound.setRemoverSize(Native_getRemoverSize(nativeDirect));
            }

            if (mRemoverChangeListener != null) {
                mRemoverChangeListener.onChanged(info);
            }
        }
    }

    @Override
    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        SpenSettingRemoverInfo info;
        if (nativeDirect == 0) {
            info = null;
        } else {
            info = new SpenSettingRemoverInfo();
            info.type = Native_getRemoverType(nativeDirect);
            info.size = Native_getRemoverSize(nativeDirect);
        }
        return info;
    }

    /**
     * Updates the scroll bar first. With tooltips on, it then sets the hover pointer for the new
     * action: 2 shows the current pen image and hover point, 3 the eraser image, 5 the hover
     * image, and anything else clears it. Native receives the mapping last.
     */
    @Override
    public void setToolTypeAction(int tooltype, int action) {
        if (nativeDirect != 0) {
            mScroll.setToolTypeAction(tooltype, action);

            if (mIsToolTip && (mHoverPointer != null)) {
                if ((action == 2) && (mToolTip != null)) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableImage(Native_getPenStyle(nativeDirect), Native_getPenColor(nativeDirect), Native_getPenSize(nativeDirect)));
                    mHoverPointer.setPenHoverPoint(Native_getPenStyle(nativeDirect));
                } else if ((action == 3) && (mToolTip != null)) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(Native_getEraserSize(nativeDirect)));
                    mHoverPointer.setPenHoverPoint(null);
                } else if ((action == 5) && (mToolTip != null)) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableHoverImage());
                    mHoverPointer.setPenHoverPoint(null);
                } else {
                    mHoverPointer.setPointerDrawable(null);
                    mHoverPointer.setPenHoverPoint(null);
                }
            }
            Native_setToolTypeAction(nativeDirect, tooltype, action);
        }
    }

    /**
     * Returns 0 once closed; the settings setters and onSelectObject read the native mapping
     * through this.
     */
    @Override
    public int getToolTypeAction(int tooltype) {
        if (nativeDirect == 0) {
            return 0;
        }
        return Native_getToolTypeAction(nativeDirect, tooltype);
    }

    /**
     * Width of the current page, or 0 with no page or after close; it scales the default text
     * size.
     */
    @Override
    public int getCanvasWidth() {
        int width = 0;
        if (nativeDirect != 0) {
            if (mPageDoc != null) {
                width = mPageDoc.getWidth();
            }
        }
        return width;
    }

    @Override
    public int getCanvasHeight() {
        int height = 0;
        if (nativeDirect != 0) {
            if (mPageDoc != null) {
                height = mPageDoc.getHeight();
            }
        }
        return height;
    }

    /**
     * Stores the listener and checks the current page at once. The value is true when the
     * background's alpha byte is 255 or the page has a background image; 0x80FFFFFF has alpha 128,
     * so it gives false unless an image is set. The listener hears only changes from the last
     * reported value, and a null root view leaves the listener unset.
     */
    @Override
    public void setBackgroundColorChangeListener(Object backgroundcolorRootView,
                                                 SpenSettingViewPenInterface.SpenBackgroundColorChangeListener listener) {
        if ((nativeDirect != 0) && (backgroundcolorRootView != null)) {
            Log.d(TAG, "setBackgroundColorListener");
            mBackgroundColorChangeListener = listener;
            if ((mPageDoc != null) && mPageDoc.isValid()) {
                if (mBackgroundColorChangeListener != null) {
                    boolean magicPen = (mPageDoc.getBackgroundColor() >> 24 & 0x0ff) == 255;
                    magicPen |= mPageDoc.hasBackgroundImage();
                    if (magicPen != mMagicPenEnabled) {
                        mBackgroundColorChangeListener.onChanged(magicPen);
                        mMagicPenEnabled = magicPen;
                    }
                }
            }
        }
    }

    /**
     * The zoom and pan setters only forward to native; the Java-side geometry changes only when
     * onZoom runs.
     */
    public void setZoom(float newX, float newY, float scale) {
        if (nativeDirect != 0) {
            Native_setZoom(nativeDirect, newX, newY, scale);
        }
    }

    /**
     * The zoom getters return 0 or false after close instead of calling native.
     */
    public float getZoomRatio() {
        if (nativeDirect == 0) {
            return 0;
        }
        return Native_getZoomRatio(nativeDirect);
    }

    public boolean setMaxZoomRatio(float ratio) {
        if (nativeDirect == 0) {
            return false;
        }
        return Native_setMaxZoomRatio(nativeDirect, ratio);
    }

    public float getMaxZoomRatio() {
        if (nativeDirect == 0) {
            return 0;
        }
        return Native_getMaxZoomRatio(nativeDirect);
    }

    public boolean setMinZoomRatio(float ratio) {
        if (nativeDirect == 0) {
            return false;
        }
        return Native_setMinZoomRatio(nativeDirect, ratio);
    }

    public float getMinZoomRatio() {
        if (nativeDirect == 0) {
            return 0;
        }
        return Native_getMinZoomRatio(nativeDirect);
    }

    /**
     * A null point throws an unchecked SpenError; otherwise the pan is applied with the effect
     * flag set.
     */
    public void setPan(PointF newPoint) {
        if (nativeDirect != 0) {
            if (newPoint == null) {
                SpenError.ThrowUncheckedException(7, " position instance must not be null");
            } else {
                Native_setPan(nativeDirect, newPoint.x, newPoint.y, true);
            }
        }
    }

    /**
     * Fills a new point from native on each call; null after close.
     */
    public PointF getPan() {
        PointF pointF;
        if (nativeDirect == 0) {
            pointF = null;
        } else {
            pointF = new PointF();
            Native_getPan(nativeDirect, pointF);
        }
        return pointF;
    }

    /**
     * A color equal to the current one is ignored. Otherwise the letterbox paint and the
     * page-effect paint change, and a redraw from the full buffer is requested.
     */
    public void setBlankColor(int color) {
        if ((nativeDirect != 0) && (color != mBlackPaint.getColor())) {
            mBlackPaint.setColor(color);
            mPageEffectManager.setPaint(mBlackPaint);
            onUpdateCanvas(null, false);
        }
    }

    public int getBlankColor() {
        int color = 0;
        if (nativeDirect != 0) {
            color = mBlackPaint.getColor();
        }
        return color;
    }

    /**
     * Attaches a page without animation. Null detaches the native page, the same page returns true
     * at once, and an invalid page returns false. During a page transition nothing happens and
     * false is returned. Otherwise the buffers are sized before native gets the page and the
     * background listener is updated. If native rejects the page, the reference is dropped and
     * both buffers are recycled; because they are null, createBitmap reallocates them for the next
     * page.
     */
    public synchronized boolean setPageDoc(SpenPageDoc page, boolean recycle) {
        boolean ret = false;
        if (nativeDirect != 0) {
            if (page == null) {
                Log.e(TAG, "setPageDoc is closed");
                Native_setPageDoc(nativeDirect, null, recycle);
                mPageDoc = null;
            } else if (page.equals(mPageDoc)) {
                Log.e(TAG, "setPageDoc is same");
                ret = true;
            } else if (page.isValid()) {
                if ((mPageEffectManager == null) || !mPageEffectManager.isWorking()) {
                    createBitmap(page);
                    mPageDoc = page;
                    if ((mPageDoc != null) && mPageDoc.isValid()) {
                        if (mBackgroundColorChangeListener != null) {
                            boolean magicPen = (mPageDoc.getBackgroundColor() >> 24 & 0x0ff) == 255;
                            magicPen |= mPageDoc.hasBackgroundImage();
                            if (magicPen != mMagicPenEnabled) {
                                mBackgroundColorChangeListener.onChanged(magicPen);
                                mMagicPenEnabled = magicPen;
                            }
                        }
                    }

                    // Native receives the page only after createBitmap has handed it buffers of
                    // the page's size.
                    ret = Native_setPageDoc(nativeDirect, page, recycle);
                    if (!ret) {
                        mPageDoc = null;
                    }
                    if (mPageDoc == null) {

                        if (mFrameBuffer != null) {
                            mFrameBuffer.recycle();
                            mFrameBuffer = null;
                        }
                        if (mThumbBuffer != null) {
                            mThumbBuffer.recycle();
                            mThumbBuffer = null;
                        }
                    }
                }
            } else {
                Log.e(TAG, "setPageDoc is closed");
            }
        }
        return ret;
    }

    /**
     * Attaches a page with a transition and returns true once it has started. It returns false
     * while another transition runs or for an invalid page, and null detaches the page as in the
     * other overload. The new page is rendered into resized buffers, the native pan is set to (0,
     * startPos) without its own effect, and the animation starts in effectDirection.
     */
    public synchronized boolean setPageDoc(SpenPageDoc page, int effectDirection, int effectType, float startPos) {
        boolean ret = false;
        if (nativeDirect != 0) {
            if (page == null) {
                Log.e(TAG, "setPageDoc is closed");
                Native_setPageDoc(nativeDirect, null, false);
                mPageDoc = null;
            } else if (page.equals(mPageDoc)) {
                Log.e(TAG, "setPageDoc is same");
                ret = true;
            } else if (page.isValid()) {
                if (!mPageEffectManager.isWorking()) {
                    Log.d(TAG, "setPageDoc, direction=" + effectDirection);
                    mPageEffectManager.setType(effectType);
                    mPageEffectManager.setCanvasInformation(mScreenStartX, mScreenStartY, mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight);
                    // The screenshot must be taken before createBitmap and Native_setPageDoc
                    // replace what the current frame shows, because the animation runs from the
                    // old page.
                    mPageEffectManager.saveScreenshot();
                    createBitmap(page);
                    mPageDoc = page;
                    if ((mPageDoc != null) && mPageDoc.isValid()) {
                        if (mBackgroundColorChangeListener != null) {
                            boolean magicPen = (mPageDoc.getBackgroundColor() >> 24 & 0x0ff) == 255;
                            magicPen |= mPageDoc.hasBackgroundImage();
                            if (magicPen != mMagicPenEnabled) {
                                mBackgroundColorChangeListener.onChanged(magicPen);
                                mMagicPenEnabled = magicPen;
                            }
                        }
                    }

                    // The pan is reset before the page is set, so the new page starts at startPos
                    // under the animation.
                    Native_setPan(nativeDirect, 0, startPos, false);
                    Native_setPageDoc(nativeDirect, mPageDoc, false);
                    mPageEffectManager.startAnimation(effectDirection);
                    ret = true;
                }
            } else {
                Log.e(TAG, "setPageDoc is closed");
            }
        }
        return ret;
    }

    public synchronized SpenPageDoc getPageDoc() {

        return mPageDoc;
    }

    /**
     * Asks native to re-render after page objects changed; a false result throws with the engine's
     * error. The background listener is checked again afterwards, since the change may have
     * altered the background.
     */
    public synchronized void update() {
        if (nativeDirect != 0) {
            if (!Native_update(nativeDirect)) {
                SpenError.ThrowUncheckedException(SpenError.getError(), "We can't update this state, we can update just for append object");
            }

            if ((mPageDoc != null) && mPageDoc.isValid()) {
                if (mBackgroundColorChangeListener != null) {
                    boolean magicPen = (mPageDoc.getBackgroundColor() >> 24 & 0x0ff) == 255;
                    magicPen |= mPageDoc.hasBackgroundImage();
                    if (magicPen != mMagicPenEnabled) {
                        mBackgroundColorChangeListener.onChanged(magicPen);
                        mMagicPenEnabled = magicPen;
                    }
                }
            }
        }
    }

    /**
     * Undo and redo run the same native history refresh and differ only in the error text.
     */
    public void updateUndo(HistoryUpdateInfo[] infos) {
        if (nativeDirect != 0) {
            if (!Native_updateHistory(nativeDirect)) {
                SpenError.ThrowUncheckedException(SpenError.getError(), "We can't undo");
            }
        }
    }

    public void updateRedo(HistoryUpdateInfo[] infos) {
        if (nativeDirect != 0) {
            if (!Native_updateHistory(nativeDirect)) {
                SpenError.ThrowUncheckedException(SpenError.getError(), "We can't redo");
            }
        }
    }

    /**
     * Listener setters are ignored after close(). The pre-touch listener runs before any
     * processing and can consume an event.
     */
    public void setPreTouchListener(SpenTouchListener listener) {
        if (nativeDirect != 0) {
            mPreTouchListener = listener;
        }
    }

    /**
     * Called after native has handled the event; returning true skips only the recording of the
     * processing time.
     */
    public void setTouchListener(SpenTouchListener listener) {
        if (nativeDirect != 0) {
            mTouchListener = listener;
        }
    }

    public void setFlickListener(SpenFlickListener flickListener) {
        if (nativeDirect != 0) {
            mFlickListener = flickListener;
        }
    }

    public void setHoverListener(SpenHoverListener hoverListener) {
        if (nativeDirect != 0) {
            mHoverListener = hoverListener;
        }
    }

    public void setColorPickerListener(SpenColorPickerListener listener) {
        if (nativeDirect != 0) {
            mColorPickerListener = listener;
        }
    }

    public void setZoomListener(SpenZoomListener listener) {
        if (nativeDirect != 0) {
            mZoomListener = listener;
        }
    }

    public void setPageEffectListener(SpenPageEffectListener listener) {
        if (nativeDirect != 0) {
            mPageEffectListener = listener;
        }
    }

    public void setPenChangeListener(SpenPenChangeListener listener) {
        if (nativeDirect != 0) {
            mPenChangeListener = listener;
        }
    }

    public void setEraserChangeListener(SpenEraserChangeListener listener) {
        if (nativeDirect != 0) {
            mEraserChangeListener = listener;
        }
    }

    public void setRemoverChangeListener(SpenRemoverChangeListener listener) {
        if (nativeDirect != 0) {
            mRemoverChangeListener = listener;
        }
    }

    public void setTextChangeListener(SpenTextChangeListener listener) {
        if (nativeDirect != 0) {
            mTextChangeListener = listener;
        }
    }

    public void setControlListener(SpenControlListener listener) {
        if (nativeDirect != 0) {
            mControlListener = listener;
        }
    }

    /**
     * Renders the current frame into a new bitmap. Without isFullScreen, only the page area is
     * captured: the canvas is shifted by the letterbox origin so the page lands at (0, 0). With
     * isFullScreen, the whole view including the bars is captured. Returns null when closed or
     * when no page area exists yet, and draws from the full buffer, not the thumb.
     */
    public Bitmap captureCurrentView(boolean isFullScreen) {
        Bitmap capturedBitmap = null;
        if (nativeDirect != 0) {
            try {
                Log.d(TAG, "RtoCvs[" + mRtoCvsItstFrmWidth + ", " + mRtoCvsItstFrmHeight +
                        "] Frame[" + mScreenWidth + ", " + mScreenHeight + "]");

                if ((mRtoCvsItstFrmWidth == 0) || (mRtoCvsItstFrmHeight == 0)) {
                    return capturedBitmap;
                }

                if (!isFullScreen) {
                    capturedBitmap = Bitmap.createBitmap(mRtoCvsItstFrmWidth, mRtoCvsItstFrmHeight, Bitmap.Config.ARGB_8888);
                } else {
                    capturedBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
                }
            } catch (Throwable e) {
                Log.e(TAG, "Failed to create bitmap");
                SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
            }

            Canvas canvas = new Canvas(capturedBitmap);
            if (!isFullScreen) {
                canvas.translate(-mScreenStartX, -mScreenStartY);
            }
            updateCanvas(canvas, false);
        }
        return capturedBitmap;
    }

    /**
     * Scales the full page buffer with filtering; scale 0.5 on a 1000 x 2000 page gives 500 x
     * 1000. It reads mFrameBuffer without checking nativeDirect and returns null once the buffer
     * was released.
     */
    public Bitmap capturePage(float scale) {

        Bitmap pageBitmap = null;
        if (mFrameBuffer != null) {
            pageBitmap = Bitmap.createScaledBitmap(mFrameBuffer, (int) (mBitmapWidth * scale), (int) (mBitmapHeight * scale), true);
        }
        return pageBitmap;
    }

    public void setZoomable(boolean enable) {
        if (nativeDirect != 0) {
            Native_enableZoom(nativeDirect, enable);
        }
    }

    public boolean isZoomable() {
        boolean ret = false;
        if (nativeDirect != 0) {
            ret = Native_isZoomable(nativeDirect);
        }
        return ret;
    }

    /**
     * Sets only the flag; the pointer image is refreshed by the next settings or tool action call.
     */
    public void setToolTipEnabled(boolean enable) {
        Log.d(TAG, "setToolTipEnabled=" + enable);
        mIsToolTip = enable;
    }

    public boolean isToolTipEnabled() {
        return mIsToolTip;
    }

    public void setDoubleTapEnabled(boolean enable) {
        Log.d(TAG, "setDoubleTapEnabled=" + enable);
        mIsDoubleTap = enable;
    }

    public boolean isDoubleTapEnabled() {
        return mIsDoubleTap;
    }

    /**
     * Replaces any open control. The old one is closed first, and the new one is marked selected
     * for the rest of the current gesture, given this view's listener and the smart-guide setting,
     * and fitted. Text box and shape controls also get the text action listener and have
     * double-tap text selection disabled. The control joins the parent layout only while this view
     * is attached. A null control throws.
     */
    public void setControl(SpenControlBase control) {
        if (nativeDirect != 0) {
            if (control == null) {
                SpenError.ThrowUncheckedException(7, " control instance must not be null");
            } else {
                if (mControl != null) {
                    mControl.close();
                    mControl = null;
                }
                Log.d(TAG, "setControl");
                mIsControlSelect = true;
                mControl = control;
                mControl.setListener(new SpenDirectView$BaseControlListener(this));
                mControl.setSmartGuideEnabled(mSmartGuideEnabled);
                mControl.fit();
                if (control instanceof SpenTextBoxInterface) {
                    if (control instanceof SpenControlTextBox) {
                        ((SpenControlTextBox) control).setActionListener(new SpenDirectView$OnTextActionListener(this));
                        ((SpenControlTextBox) control).setDisableDoubleTapTextSelection(true);
                    } else if (control instanceof SpenControlShape) {
                        ((SpenControlShape) control).setActionListener(new SpenDirectView$OnTextActionListener(this));
                        ((SpenControlShape) control).setDisableDoubleTapTextSelection(true);
                    }
                }

                if (mParentLayout != null) {
                    mParentLayout.addView(mControl);
                }
            }
        }
    }

    public SpenControlBase getControl() {
        SpenControlBase control;
        if (nativeDirect == 0) {
            control = null;
        } else {
            control = mControl;
        }
        return control;
    }

    /**
     * The flag makes a call that arrives while a close is in progress return at once, for example
     * if the control's close() leads back here. IllegalArgumentException from close() is printed
     * and swallowed.
     */
    @Override
    public void closeControl() {
        if ((nativeDirect != 0) && !mTransactionClosingControl) {
            mTransactionClosingControl = true;
            if (mControl != null) {
                try {
                    mControl.close();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            mTransactionClosingControl = false;
        }
    }

    /**
     * Redraws at once so the bars appear or disappear; the single-axis setters below only change
     * the flag.
     */
    public void setScrollBarEnabled(boolean enable) {
        if (nativeDirect != 0) {
            if (mScroll != null) {
                mScroll.enableScroll(enable);
                onUpdateCanvas(null, false);
            }
        }
    }

    public boolean isScrollBarEnabled() {
        boolean ret = false;
        if (nativeDirect != 0) {
            if (mScroll != null) {
                ret = mScroll.isScroll();
            }
        }
        return ret;
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enable) {
        if (nativeDirect != 0) {
            if (mScroll != null) {
                mScroll.enableHorizontalScroll(enable);
            }
        }
    }

    @Override
    public boolean isHorizontalScrollBarEnabled() {
        boolean ret = false;
        if (nativeDirect != 0) {
            if (mScroll != null) {
                ret = mScroll.isHorizontalScroll();
            }
        }
        return ret;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enable) {
        if (nativeDirect != 0) {
            if (mScroll != null) {
                mScroll.enableVerticalScroll(enable);
            }
        }
    }

    @Override
    public boolean isVerticalScrollBarEnabled() {
        boolean ret = false;
        if (nativeDirect != 0) {
            if (mScroll != null) {
                ret = mScroll.isVerticalScroll();
            }
        }
        return ret;
    }

    public boolean isEditableTextBox() {
        boolean editable = false;

        if ((mControl != null) && (mControl instanceof SpenTextBoxInterface)) {
            editable = ((SpenTextBoxInterface) mControl).isEditable();
        }

        return editable;
    }

    /**
     * Abandons the running stroke frame. A container tagged as a retake was hidden by
     * retakeStrokeFrame, so it is made visible and the page re-rendered; other containers are left
     * as they are.
     */
    public void cancelStrokeFrame() {
        if (mStrokeFrame != null) {
            SpenObjectContainer container = mStrokeFrame.cancel();
            if (container != null) {
                if (container.getExtraDataInt(STROKE_FRAME_KEY) == STROKE_FRAME_RETAKE) {
                    container.setVisibility(true);
                    update();
                }
            }
            mStrokeFrame = null;
        }
    }

    /**
     * Swaps which of the container's first two children is visible, then re-renders. It needs a
     * valid page and a container with at least two children: if child 0 is visible it switches to
     * child 1, otherwise back to child 0.
     */
    public void changeStrokeFrame(SpenObjectContainer container) {
        if ((mPageDoc == null) || !mPageDoc.isValid()) {
            SpenError.ThrowUncheckedException(8,
                    "The vies has not SpenPageDoc instance. please use to call setPageDoc.");
        }

        if (container == null) {
            throw new IllegalArgumentException("container is null");
        }
        if (container.getObject(0).isVisible()) {
            container.getObject(0).setVisibility(false);
            container.getObject(1).setVisibility(true);
        } else {
            container.getObject(1).setVisibility(false);
            container.getObject(0).setVisibility(true);
        }
        update();
    }

    /**
     * Moves the given strokes off the page into a new frame and starts the capture. If
     * checkMDMCameraLock returns false, the listener is cancelled with 33 and an empty container;
     * if the camera is in use, with null. Otherwise the result container is hidden, not rotatable
     * and tagged STROKE_FRAME_TAKE. strokeList must hold at least one element, because get(0) is
     * read for the pen check.
     */
    public void takeStrokeFrame(Activity activity, ViewGroup viewGroup,
                                List strokeList, SpenStrokeFrameListener listener) {
        if ((mPageDoc == null) || !mPageDoc.isValid()) {
            SpenError.ThrowUncheckedException(8,
                    "The vies has not SpenPageDoc instance. please use to call setPageDoc.");
        }
        if ((activity == null) || (viewGroup == null)
                || (strokeList == null)
                || (listener == null)) {
            throw new IllegalArgumentException(
                    "Arguments is null. "
                            + "activity = " + activity + " viewgroup = " + viewGroup
                            + " stroke = " + strokeList
                            + " listener = " + listener);
        }
        if (!SpenEngineUtil.checkMDMCameraLock(mContext)) {
            listener.onCanceled(33, new SpenObjectContainer());
        } else if (SpenEngineUtil.isCameraInUse()) {
            listener.onCanceled(33, null);
        } else {

            // Layout of the result: dest holds stroke (an empty image followed by the strokes) and
            // choose (one empty image); changeStrokeFrame toggles between these two children.
            SpenObjectContainer stroke = new SpenObjectContainer();
            SpenObjectImage image = new SpenObjectImage();
            stroke.appendObject(image);
            // Each element must be a SpenObjectStroke. It is removed from the page before being
            // appended, so the page stops drawing it once update() runs.
            Iterator iterator = strokeList.iterator();
            while (iterator.hasNext()) {
                SpenObjectStroke data = (SpenObjectStroke) iterator.next();
                mPageDoc.removeObject(data);
                stroke.appendObject(data);
            }

            update();

            SpenObjectContainer choose = new SpenObjectContainer();
            choose.appendObject(new SpenObjectImage());
            SpenObjectContainer dest = new SpenObjectContainer();
            dest.setRotatable(false);
            dest.setVisibility(false);
            dest.appendObject(stroke);
            dest.appendObject(choose);
            dest.setExtraDataInt(STROKE_FRAME_KEY, STROKE_FRAME_TAKE);

            mUpdateStrokeFrameListener = listener;
            Bitmap magicBuffer = null;

            // Only the first stroke decides whether the background is needed for the magic pen.
            if (((SpenObjectStroke) strokeList.get(0)).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                // The background copy is only made for this pen. If it cannot be allocated, the
                // strokes are put back on the page and the take is abandoned.
                try {
                    // Page-sized, to match the native background it is filled from.
                    magicBuffer = Bitmap.createBitmap(mBitmapWidth,
                            mBitmapHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "Out of memory error");
                    for (Object item : strokeList) {
                        mPageDoc.appendObject((SpenObjectStroke) item);
                    }
                    update();
                    return;
                }
                if (magicBuffer != null) {
                    // Native copies the page background into this bitmap for SpenStrokeFrame.
                    Native_getBackgroundBitmap(nativeDirect, magicBuffer);
                }
            }

            // The frame gets a full-view capture together with the page size, pan, ratio and
            // letterbox origin at the moment of the call, and it reports to this view's listener
            // rather than the caller's.
            mStrokeFrame = new SpenStrokeFrame();
            mStrokeFrame.take(activity, captureCurrentView(true), magicBuffer,
                    mPageDoc.getWidth(), mPageDoc.getHeight(),
                    mStrokeFrameType, dest, mThisStrokeFrameListener, getPan(),
                    getZoomRatio(), getFrameStartPosition(), viewGroup);
        }
    }

    /**
     * Reopens a container made by a take. In both camera cases the listener is cancelled with 34
     * and the container is passed back. Otherwise the container is hidden and the page
     * re-rendered, touch on the open control is disabled, and a background copy is made when the
     * first stroke in child 0 uses the MagicPen pen. Then SpenStrokeFrame.retake starts.
     */
    public void retakeStrokeFrame(Activity activity, ViewGroup viewGroup,
                                  SpenObjectContainer container, SpenStrokeFrameListener listener) {
        if ((mPageDoc == null) || !mPageDoc.isValid()) {
            SpenError.ThrowUncheckedException(8,
                    "The vies has not SpenPageDoc instance. please use to call setPageDoc.");
        }

        if ((activity == null) || (viewGroup == null) || (container == null)
                || (listener == null)) {
            throw new IllegalArgumentException(
                    "Arguments is null. "
                            + "activity = " + activity + " viewgroup = "
                            + viewGroup
                            + " stroke = " + container
                            + " listener = " + listener);
        }

        if (!SpenEngineUtil.checkMDMCameraLock(mContext)) {
            listener.onCanceled(34, container);
        } else {

            if (SpenEngineUtil.isCameraInUse()) {
                listener.onCanceled(34, container);
            } else {
                container.setVisibility(false);
                update();

                if (mControl != null) {
                    mControl.setTouchEnabled(false);
                }

                Bitmap magicPenImage = null;
                SpenObjectContainer objectList = (SpenObjectContainer) container.getObject(0);
                // Scans child 0 of the container for its first object of type 1 and stops there,
                // whether or not that stroke needs a background.
                for (SpenObjectBase stroke : (ArrayList<SpenObjectBase>) objectList.getObjectList()) {
                    if (stroke.getType() == 1) {
                        SpenObjectStroke stroke2 = (SpenObjectStroke) stroke;

                        if (stroke2.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                            try {
                                magicPenImage = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
                            } catch (OutOfMemoryError e) {
                                Log.e(TAG, "Out of memory error");
                                return;
                            }

                            if (magicPenImage != null) {
                                Native_getBackgroundBitmap(nativeDirect, magicPenImage);
                            }
                        }
                        break;
                    }
                }

                mStrokeFrame = new SpenStrokeFrame();
                mStrokeFrame.retake(activity, captureCurrentView(true), magicPenImage,
                        mPageDoc.getWidth(), mPageDoc.getHeight(),
                        mStrokeFrameType, container, mThisStrokeFrameListener, getPan(),
                        getZoomRatio(), getFrameStartPosition(), viewGroup);

                // Touch on the open control is restored 30 ms later through a Handler on the
                // calling thread's looper.
                Handler mFirstHandler = new Handler();
                mFirstHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mControl != null) {
                            mControl.setTouchEnabled(true);
                        }
                    }
                }, 30);
            }
        }
    }

    /**
     * Letterbox origin in view pixels as a new point; null after close.
     */
    public PointF getFrameStartPosition() {
        PointF point;
        if (nativeDirect == 0) {
            point = null;
        } else {
            point = new PointF(mScreenStartX, mScreenStartY);
        }
        return point;
    }

    /**
     * Forwards to the smart-scale detector, which also gets zoom state from deltaZoomSizeChanged
     * and events from onTouchEvent and onHoverEvent.
     */
    public void setSmartScaleEnabled(boolean enable, Rect rect, int left, int top,
                                     float width, float height) {
        if ((nativeDirect != 0) && (mSmartScaleGestureDetector != null)) {
            mSmartScaleGestureDetector.enableSmartScale(enable, rect, left, top, width, height);
        }
    }

    public boolean isSmartScaleEnabled() {
        boolean ret;
        if ((nativeDirect == 0) || (mSmartScaleGestureDetector == null)) {
            ret = false;
        } else {
            ret = mSmartScaleGestureDetector.isSmartScaleEnabled();
        }
        return ret;
    }

    public void setHorizontalSmartScrollEnabled(boolean enable,
                                                Rect limitRect,
                                                Rect scrollRect,
                                                int blankWidth, int blankHeight) {
        if ((nativeDirect != 0) && (mSmartScaleGestureDetector != null)) {
            mSmartScaleGestureDetector.enableHorizontalSmartScroll(enable, limitRect,
                    scrollRect, blankWidth, blankHeight);
        }
    }

    public boolean isHorizontalSmartScrollEnabled() {
        boolean ret;
        if ((nativeDirect == 0) || (mSmartScaleGestureDetector == null)) {
            ret = false;
        } else {
            ret = mSmartScaleGestureDetector.isHorizontalSmartScrollEnabled();
        }
        return ret;
    }

    public void setVerticalSmartScrollEnabled(boolean enable,
                                              Rect limitRect,
                                              Rect scrollRect,
                                              int blankWidth, int blankHeight) {
        if ((nativeDirect != 0) && (mSmartScaleGestureDetector != null)) {
            mSmartScaleGestureDetector.enableVerticalSmartScroll(enable, limitRect,
                    scrollRect, blankWidth, blankHeight);
        }
    }

    public boolean isVerticalSmartScrollEnabled() {
        boolean ret;
        if ((nativeDirect == 0) || (mSmartScaleGestureDetector == null)) {
            ret = false;
        } else {
            ret = mSmartScaleGestureDetector.isVerticalSmartScrollEnabled();
        }
        return ret;
    }

    /**
     * Looks up a string resource by name in the SDK package's resources; returns null if those
     * resources could not be loaded or the name is unknown.
     */
    private String getResourceString(String name) {
        String msg = null;
        if (mSdkResources != null) {
            final int resourceId = mSdkResources.getIdentifier(name, "string", Spen.getSpenPackageName());
            if (resourceId != 0) {
                msg = mSdkResources.getString(resourceId);
            }
        }
        return msg;
    }

    /**
     * Cancels the previous toast before replacing it, so repeated calls do not stack messages.
     */
    private void onShowRemoverMessage() {
        Log.d(TAG, "onShowRemoverMessage");
        mRemoverToastMessage.cancel();
        mRemoverToastMessage = Toast.makeText(
                mContext, getResourceString("pen_string_unable_to_erase_heavy_lines"),
                Toast.LENGTH_SHORT);
        mRemoverToastMessage.show();
    }

    /**
     * Turns a selection on the page into a control view. It returns false without a control when
     * one is open and action is 0, when the open control has touch disabled, or when the list is
     * null, empty or holds a null. Otherwise any open control is closed, and each object's rect is
     * mapped into view pixels for the listener. The style defaults to 0.
     */
    private boolean onSelectObject(ArrayList objectList, int result, int action, float dx, float dy, int keyDownUp) {
        if ((mControl != null) && (action == 0)) {
            return false;
        } else {
            if (mControl != null) {
                if (!mControl.isTouchEnabled()) {
                    return false;
                }
                closeControl();
            }

            if (objectList == null) {
                Log.d(TAG, "onSelectObject ObjectList is nulll");
                return false;
            } else if (objectList.size() == 0) {
                Log.d(TAG, "onSelectObject : selected list size is zero.");
                return false;
            }

            ArrayList boundaryList = new ArrayList();
            ArrayList contextMenuList = new ArrayList();
            ArrayList styleList = new ArrayList();
            PointF viewPoint = new PointF(dx, dy);
            RectF objectRect = new RectF();
            Rect boundaryRect = new Rect(0, 0, 0, 0);

            Log.d(TAG, "onSelectObject : objectList.size() =" + objectList.size());
            for (int i = 0; i < objectList.size(); i++) {
                SpenObjectBase object = (SpenObjectBase) objectList.get(i);
                if (object == null) {
                    Log.d(TAG, "onSelectObject : object is null.");
                    return false;
                }
                Rect boundRect = new Rect();
                SpenEngineUtil.relativeCoordinate(objectRect, object.getRect(), mDeltaX, mDeltaY, mRatio);
                objectRect.round(boundRect);
                boundaryList.add(boundRect);
                boundaryRect.union(boundRect);
            }
            Log.d(TAG, "onSelectObject : boundaryRect finished");

            styleList.add(0);

            SpenControlBase control;
            // For several objects the control listener runs first and may fill the context menu
            // and change the style. If it returns false, the selection counts as handled and this
            // returns true without a control. Objects are selected on the page only when nothing
            // is selected yet.
            if (objectList.size() > 1) {
                boolean defaultControl = false;
                if (mControlListener != null) {
                    defaultControl = mControlListener.onCreated(objectList, boundaryList, contextMenuList, styleList, action, viewPoint);
                    if (!defaultControl) {
                        return true;
                    }
                }

                if (mPageDoc.getSelectedObjectCount() == 0) {
                    try {
                        mPageDoc.selectObject(objectList);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "selectObject : object is not in current layer");
                        return false;
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "selectObject : pageDoc is not loaded");
                        return false;
                    }
                }

                control = new SpenControlList(mContext, mPageDoc);
                control.setStyle((Integer) styleList.get(0));
                ((SpenControlList) control).setContextMenu(contextMenuList);
                ((SpenControlList) control).setObject(objectList);
                this.setControl(control);
                control = null;
            } else {
                // A single object gets a control matching its type, after being selected on the
                // page if nothing is selected yet.
                int type;
                SpenObjectBase object = (SpenObjectBase) objectList.get(0);
                if (mPageDoc.getSelectedObjectCount() == 0) {
                    try {
                        mPageDoc.selectObject(object);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "selectObject : object is not in current layer");
                        return false;
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "selectObject : pageDoc is not loaded");
                        return false;
                    }
                }
                type = object.getType();

                switch (type) {
                    case 1:
                        Log.d(TAG, "TYPE_STROKE");
                        control = new SpenControlStroke(mContext, mPageDoc);
                        ((SpenControlStroke) control).setObject((SpenObjectStroke) object);
                        break;
                    case 2:
                        Log.d(TAG, "TYPE_TEXT_BOX");
                        boolean isTextEdit = false;

                        // A text box is editable only when no tool type has action 6 and action is
                        // not 2. The keyboard flag mIsTouchPre is applied only when action is 0
                        // and editing is allowed.
                        if ((getToolTypeAction(1) != 6) && (getToolTypeAction(2) != 6) && (getToolTypeAction(3) != 6) && (getToolTypeAction(4) != 6)) {
                            isTextEdit = true;

                            if (action == 2) {
                                isTextEdit = false;
                            }
                        }

                        // Text settings are created on first need and applied to the object before
                        // its control is built.
                        if (mTextSettingInfo == null) {
                            mTextSettingInfo = new SpenSettingTextInfo();
                        }
                        SpenEngineUtil.applyTextSetting((SpenObjectShape) object, mTextSettingInfo);

                        control = new SpenControlTextBox(mContext, mPageDoc);
                        ((SpenControlTextBox) control).setObject((SpenObjectTextBox) object);
                        if ((action == 0) && isTextEdit) {
                            ((SpenControlTextBox) control).setShowSoftInputEnable(mIsTouchPre);
                        }
                        ((SpenControlTextBox) control).setEditable(isTextEdit);
                        break;
                    case 4:
                        Log.d(TAG, "TYPE_CONTAINER");
                        control = new SpenControlContainer(mContext, mPageDoc);
                        ((SpenControlContainer) control).setObject((SpenObjectContainer) object);
                        break;
                    case 3:
                        Log.d(TAG, "TYPE_IMAGE");
                        control = new SpenControlImage(mContext, mPageDoc);
                        ((SpenControlImage) control).setObject((SpenObjectImage) object);
                        break;
                    case 8:
                        Log.d(TAG, "TYPE_LINE");
                        control = new SpenControlLine(mContext, mPageDoc);
                        ((SpenControlLine) control).setObject((SpenObjectLine) object);
                        break;
                    case 7:
                        Log.d(TAG, "TYPE_SHAPE");
                        boolean isTextEdit2 = false;
                        // A shape is editable only when finger, stylus or mouse has action 7 and
                        // action is 1.
                        if (((getToolTypeAction(1) == 7)
                                || (getToolTypeAction(2) == 7)
                                || (getToolTypeAction(3) == 7)) && (action == 1)) {
                            isTextEdit2 = true;
                        }

                        if (mTextSettingInfo == null) {
                            mTextSettingInfo = new SpenSettingTextInfo();
                        }
                        SpenEngineUtil.applyTextSetting((SpenObjectShape) object, mTextSettingInfo);

                        control = new SpenControlShape(mContext, mPageDoc);
                        ((SpenControlShape) control).setObject((SpenObjectShape) object);
                        if (isTextEdit2) {
                            ((SpenControlShape) control).setShowSoftInputEnable(mIsTouchPre);
                        }
                        ((SpenControlShape) control).setEditable(isTextEdit2);
                        break;
                    default:
                        control = null;
                        break;
                }

                // For a single object the listener runs after the control is built, so a false
                // return discards that control and still reports the selection as handled.
                if (mControlListener != null) {
                    boolean defaultControl = mControlListener.onCreated(objectList, boundaryList, contextMenuList, styleList, action, viewPoint);
                    if (!defaultControl) {
                        return true;
                    }
                }

                if (control != null) {
                    // Style and menu are read after the listener has run, so its changes to
                    // styleList and contextMenuList take effect.
                    control.setStyle((Integer) styleList.get(0));
                    control.setContextMenu(contextMenuList);
                    control.setFocusable(true);
                    control.requestFocus();
                    control.setNextFocusDownId(240784);

                    control.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View arg0, boolean arg1) {
                            if (!arg1 && (isVerticalSmartScrollEnabled() || isHorizontalSmartScrollEnabled())) {
                                updateCanvas(null, false);
                            }
                        }
                    });

                    setControl(control);
                } else {
                    // A type without a case produces no control, and the selection is reported as
                    // not handled.
                    return false;
                }
            }

            return true;
        }
    }

    private void onHyperText(String string, int type, int handle) {
        if ((mHyperTextListener != null) && (mPageDoc != null)) {
            final SpenObjectTextBox textBox =
                    (SpenObjectTextBox) mPageDoc.getObjectByRuntimeHandle(handle);
            mHyperTextListener.onSelected(string, type, textBox);
        }
    }

    /**
     * Keeps the open control in step with the page: if its first object is still on the page it is
     * refitted and redrawn, otherwise the control is closed.
     */
    private void fitControlToObject() {
        if (mControl != null) {
            if (mPageDoc.isObjectContained((SpenObjectBase) mControl.getObjectList().get(0))) {
                mControl.fit();
                mControl.invalidate();
            } else {
                closeControl();
            }
        }
    }

    /**
     * Creates the engine and returns the handle kept in nativeDirect; each other native method
     * takes that handle as its first argument.
     */
    private static native long Native_init();

    private static native boolean Native_construct(long nativeDirect, Context context, SpenDirectView directView, RectF rectF);

    private static native void Native_finalize(long nativeDirect);

    private static native void Native_setScreenSize(long nativeDirect, int newWidth, int newHeight);

    private static native void Native_setZoom(long nativeDirect, float x, float y, float scale);

    private static native float Native_getZoomRatio(long nativeDirect);

    private static native boolean Native_setMaxZoomRatio(long nativeDirect, float ratio);

    private static native float Native_getMaxZoomRatio(long nativeDirect);

    private static native boolean Native_setMinZoomRatio(long nativeDirect, float ratio);

    private static native float Native_getMinZoomRatio(long nativeDirect);

    private static native void Native_enableZoom(long nativeDirect, boolean enable);

    private static native boolean Native_isZoomable(long nativeDirect);

    private static native boolean Native_setPenStyle(long nativeDirect, String sPenStyle);

    private static native String Native_getPenStyle(long nativeDirect);

    private static native void Native_setPenColor(long nativeDirect, int newColor);

    private static native int Native_getPenColor(long nativeDirect);

    private static native void Native_setPenSize(long nativeDirect, float newWidth);

    private static native float Native_getPenSize(long nativeDirect);

    private static native void Native_enablePenCurve(long nativeDirect, boolean enable);

    private static native boolean Native_isPenCurve(long nativeDirect);

    private static native void Native_setAdvancedSetting(long nativeDirect, String Info);

    private static native String Native_getAdvancedSetting(long nativeDirect);

    private static native int Native_getEraserType(long nativeDirect);

    private static native boolean Native_setEraserSize(long nativeDirect, float eraserSize);

    private static native float Native_getEraserSize(long nativeDirect);

    private static native void Native_setRemoverType(long nativeDirect, int type);

    private static native int Native_getRemoverType(long nativeDirect);

    private static native void Native_setRemoverSize(long nativeDirect, float removerSize);

    private static native float Native_getRemoverSize(long nativeDirect);

    private static native boolean Native_setToolTypeAction(long nativeDirect, int type,
                                                           int action);

    private static native int Native_getToolTypeAction(long nativeDirect, int type);

    private static native boolean Native_onTouch(long nativeDirect, MotionEvent event, int toolType);

    private static native boolean Native_onHover(long nativeDirect, MotionEvent event, int toolType);

    static native boolean Native_onSingleTapUp(long nativeDirect, MotionEvent event, int toolType);

    static native boolean Native_onLongPress(long nativeDirect, MotionEvent event, int toolType);

    private static native ArrayList Native_command(long nativeDirect, int opt, ArrayList list, int type);

    private static native boolean Native_transmitMotionEvent(long nativeDirect, SpenPenEvent motionEvent);

    /**
     * These hand over the buffers that native renders into; createBitmap calls them whenever the
     * buffers are replaced.
     */
    private static native void Native_setBitmap(long nativeDirect, Bitmap bitmap);

    private static native void Native_setThumbBitmap(long nativeDirect, Bitmap bitmap);

    /**
     * Returns false when native rejects the page, and setPageDoc then releases the buffers.
     */
    private static native boolean Native_setPageDoc(long nativeDirect, SpenPageDoc pageDoc, boolean recycle);

    static native void Native_setPan(long nativeDirect, float x, float y, boolean effect);

    static native void Native_getPan(long nativeDirect, PointF position);

    static native void Native_inVisibleUpdate(long nativeDirect, int operation, boolean visible,
                                              boolean isMyInfo);

    private static native boolean Native_update(long nativeDirect);

    private static native boolean Native_updateHistory(long nativeDirect);

    /**
     * Fills the given page-sized bitmap with the page background; take and retake use it for
     * MagicPen strokes.
     */
    private static native void Native_getBackgroundBitmap(long nativeDirect, Bitmap bitmap);


}
