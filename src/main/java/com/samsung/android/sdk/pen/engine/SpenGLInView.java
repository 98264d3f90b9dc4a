/*
 * Connects an Android view to a native GL drawing canvas: Native_init creates the handle
 * nativeCanvas in the constructor, and close() releases it. Most methods return early, or return a
 * neutral value, once that handle is 0. Each page given to setPageDoc gets one ARGB_8888 bitmap
 * per layer, registered natively by layer id, and the previous and next pages get their own layer
 * lists for drag page turns. Touch and hover events pass through a chain (text more-button,
 * selection control, page drag, smart scale, scroll bar, gestures, listeners) before
 * Native_onTouch or Native_onHover. The pan and zoom values feed getVariableForOnUpdateCanvas,
 * whose on-screen page rectangle is read by highlights, scroll bar, notepad, haptics and hover hit
 * tests.
 */
package com.samsung.android.sdk.pen.engine;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Trace;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingShapeInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface.SpenBackgroundColorChangeListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.util.SpenControlUtil;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.util.SpenError;
import com.sec.android.app.CscFeature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one native canvas per instance. Most state is package-private, and helper objects such as
 * the gesture, page drag, notepad and animation listeners are constructed with this instance.
 */
class SpenGLInView implements SpenInViewInterface {
	private static final String TAG = "SpenGLInView";
	/**
	 * True only on builds whose Build.TYPE is "eng"; it gates the per-event Trace sections that
	 * onTouchEvent writes through printTrace.
	 */
	private static final boolean DBG = "eng".equals(Build.TYPE);
	private static final int SDK_VERSION = Build.VERSION.SDK_INT;
	/**
	 * Extra-data key on stroke-frame containers. takeStrokeFrame stores 1 (STROKE_FRAME_TAKE)
	 * under it, and cancelStrokeFrame makes a container visible again only when it reads 2
	 * (STROKE_FRAME_RETAKE).
	 */
	private static final String STROKE_FRAME_KEY = "STROKE_FRAME";
	private static final int STROKE_FRAME_TAKE = 1;
	private static final int STROKE_FRAME_RETAKE = 2;

	/**
	 * Command codes for Native_command. The call sites pass the matching literal numbers: stretch
	 * is 1, crop 2, transparent capture 6, capture 9, display info 10, capture with blank colour
	 * 11, drag shadow 12 and crop to rect 13.
	 */
	private static final int NATIVE_COMMAND_STRETCH = 1;
	private static final int NATIVE_COMMAND_CROP = 2;
	private static final int NATIVE_COMMAND_TEXT_BOX_SET_DISPLAY_INFO = 3;
	private static final int NATIVE_COMMAND_PENBUTTON_SELECTION_ENABLE = 5;
	private static final int NATIVE_COMMAND_CAPTUREPAGE_TRANSPARENT = 6;
	private static final int NATIVE_COMMAND_SET_LOCALE = 8;
	private static final int NATIVE_COMMAND_CAPTUREPAGE = 9;
	private static final int NATIVE_COMMAND_TEXT_BOX_SET_DISPLAY_INFO_2 = 10;
	private static final int NATIVE_COMMAND_CAPTUREPAGE_WITH_BLANK_COLOR = 11;
	private static final int NATIVE_COMMAND_SET_DRAG_SHADOW = 12;
	private static final int NATIVE_COMMAND_CROP_RECT = 13;
	//--------------------------------------------------------------------------------------------------
	public static final int CAPTURE_NONE = 0;
	/**
	 * Bit flags for capturePage(float, int) that can be ORed together; CAPTURE_FOREGROUND_ALL is
	 * 0x111, the stroke, text box and image bits.
	 */
	public static final int CAPTURE_STROKE = 0x1;
	public static final int CAPTURE_IMAGE = 0x100;
	public static final int CAPTURE_TEXTBOX = 0x10;
	public static final int CAPTURE_BACKGROUND_COLOR = 0x10000000;
	public static final int CAPTURE_BACKGROUND_IMAGE = 0x1000000;
	public static final int CAPTURE_FOREGROUND_ALL = CAPTURE_STROKE | CAPTURE_IMAGE | CAPTURE_TEXTBOX;
    /**
     * Equals the OR of all five flags above: 0x1 | 0x10 | 0x100 | 0x1000000 | 0x10000000 =
     * 0x11000111. capturePage(float, int) substitutes this value when it is given 0.
     */
    public static final int CAPTURE_ALL = 0x11000111;

	/**
	 * Page directions. setPageDocDrag(SpenPageDoc, int) logs 0 as left and 1 as right, and adds no
	 * page for 2.
	 */
	public static final int PAGE_TRANSITION_EFFECT_LEFT = 0;
	public static final int PAGE_TRANSITION_EFFECT_RIGHT = 1;
	public static final int PAGE_TRANSITION_EFFECT_NONE = 2;
	public static final int PAGE_TRANSITION_EFFECT_TYPE_SHADOW = 0;
	public static final int PAGE_TRANSITION_EFFECT_TYPE_SLIDE = 1;

	public static final int RECOGNITION_FAILURE_ACTION_REMOVE_STROKE = 0;
	public static final int RECOGNITION_FAILURE_ACTION_REMAIN_STROKE = 1;

	/**
	 * States compared with getReplayState, which also returns 0 when no native canvas exists.
	 * close, updateScreen and setPageDocDrag treat any nonzero state as a replay that must be
	 * stopped or must not be disturbed.
	 */
	public static final int REPLAY_STATE_STOPPED = 0;
	public static final int REPLAY_STATE_PLAYING = 1;
	public static final int REPLAY_STATE_PAUSED = 2;
	
	private static final float RECOGNITION_CONNECTION_TRESHOLD = 70.0f;
	private ContextMenu mContextMenu = null;
	
	/**
	 * Handle returned by Native_init. A value of 0 means the view is not constructed or is already
	 * closed, and almost every method checks it first; close() sets it back to 0 after
	 * Native_finalize.
	 */
	long nativeCanvas;
	
	/**
	 * Size of the current page in page units, taken from the page document in createBitmap; each
	 * bitmap in mCanvasLayer has this size.
	 */
	int mBitmapWidth = 0;
	int mBitmapHeight = 0;
	/**
	 * View size in pixels, set by onLayout. It stays 0 until the first non-empty layout, and
	 * captureCurrentView refuses to capture while it is 0.
	 */
	int mScreenWidth = 0;
	int mScreenHeight = 0;
	/**
	 * Pixel offset of the drawn page inside the view, computed by getVariableForOnUpdateCanvas so
	 * that a page smaller than the view is centred. Touch and hover coordinates are shifted by
	 * minus these values before use.
	 */
	int mScreenStartX = 0;
	int mScreenStartY = 0;
	/**
	 * Page size in pixels after zoom, and after stretch when stretch is on.
	 */
	int mRatioBitmapWidth = 0;
	private int mRatioBitmapHeight = 0;
	/**
	 * Visible part of the zoomed page: the smaller of the zoomed page size and the view size.
	 * Example: in an 800-pixel view, a page zoomed to 500 pixels gives 500, and a page zoomed to
	 * 1600 gives 800.
	 */
	int mRtoBmpItstScrWidth = 0;
	int mRtoBmpItstScrHeight = 0;
	/**
	 * Orientation value read in onLayout. onHoverHyperText swaps the display width and height when
	 * it is 0 or 8.
	 */
	private int mScreenOrientation;
	
	Context mContext = null;
	private Resources mSdkResources = null;
	SpenPageDoc mPageDoc = null;
	/**
	 * Neighbouring pages for drag page turns, set by setPageDocDrag; each has its own layer bitmap
	 * list below.
	 */
	SpenPageDoc mPrevPageDoc = null;
	SpenPageDoc mNextPageDoc = null;
	/**
	 * One full-page bitmap per layer of the current page, in layer index order, each registered
	 * natively under its layer id. createBitmap creates and replaces them, and close recycles
	 * them.
	 */
	ArrayList<Bitmap> mCanvasLayer = null;
	ArrayList<Bitmap> mPrevCanvasLayer = null;
	ArrayList<Bitmap> mNextCanvasLayer = null;
	/**
	 * Last value sent to the background colour change listener: true when the page has an opaque
	 * background colour or a background image. Because it starts as true, a first page with
	 * neither makes the listener hear false.
	 */
	private boolean mMagicPenEnabled = true;
	SpenControlBase mControl;
	SpenGLImageAnimation mImageAnimation;
	SpenNotePad mNotePad;
	SpenHapticSound mSpenHapticSound;
	SpenZoomAnimation mSpenZoomAnimation;
	SpenStrokeFrame mStrokeFrame;
	PathMeasure mTouchMeasure;
	Path mTouchPath;
	SpenControlListener mControlListener = null;
	private SpenSettingViewPenInterface.SpenBackgroundColorChangeListener mBackgroundColorChangeListener = null;
	private SpenEraserChangeListener mEraserChangeListener = null;
	private SpenRemoverChangeListener mRemoverChangeListener = null;
	private SpenColorPickerListener mColorPickerListener = null;
	private SpenDrawListener mPreDrawListener = null;
	private SpenDrawListener mPostDrawListener = null;
	SpenFlickListener mFlickListener = null;
	private SpenHoverListener mHoverListener = null;
	SpenPageEffectListener mPageEffectListener = null;
	private SpenHyperTextListener mHyperTextListener = null;
	SpenLongPressListener mLongPressListener = null;
	private SpenPenChangeListener mPenChangeListener = null;
	private SpenReplayListener mReplayListener = null;
	SpenPenDetachmentListener mPenDetachmentListener = null;
	SpenTextChangeListener mTextChangeListener = null;
	private SpenSelectionChangeListener mSelectionChangeListener = null;
	SpenShapeChangeListener mShapeChangeListener = null;
	private SpenStrokeFrameListener mThisStrokeFrameListener = null;
	SpenStrokeFrameListener mUpdateStrokeFrameListener = null;
	SpenTouchListener mTouchListener = null;
	SpenTouchListener mPreTouchListener = null;
	private SpenZoomListener mZoomListener = null;
	SpenZoomPadListener mZoomPadListener = null;
	SpenPageDragListener mPageDragListener = null;
	SpenImageAnimationListener mImageAnimationListener = null;
	SpenZoomAnimationListener mZoomAnimationListener = null;
	private OrientationEventListener mOrientationListener = null;
    private SpenSetPageDocListener mSpenSetPageDocListener = null;
	
	private SpenSettingTextInfo mTextSettingInfo = null;
	/**
	 * SpenHighlightInfo entries from setHighlight. Their list index is the native highlight slot
	 * that updateHighlight refreshes after each pan or zoom.
	 */
	private ArrayList mHighlightInfoList = null;
	/**
	 * Objects from the last onSelectObject call, compared with the next call so that input type 0
	 * reselecting the same list doesn't rebuild the control.
	 */
	ArrayList mSelectObjectList = null;
	private SpenGLInView$DetachReceiver mDetachReceiver = null;
	private GestureDetector mGestureDetector = null;
	SpenSmartScaleGestureDetector mSmartScaleGestureDetector = null;
	private SpenScrollBar mScroll = null;
	SpenGLPageDragHandler mPageDragHandler = null;
	SpenHoverPointerIconWrapper mHoverPointer = null;
	private SpenToolTip mToolTip = null;
	private boolean mIsToolTip = false;
	/**
	 * Hover delay in milliseconds before a link preview appears; onHoverHyperText uses the same
	 * value as the literal 300.
	 */
	private final int HOVER_INTERVAL = 300;
	/**
	 * Time the pointer first rested on a new link span, or -1 when no wait is pending.
	 */
	private long mHoverEnterTime = -1;
	/**
	 * Span whose preview is shown now. Its start and end offsets are compared with the hovered
	 * span to tell whether the pointer moved to a different link.
	 */
	private SpenHyperTextSpan mHoverSpan = null;
	private SpenTextMeasure mTextMeasure = null;
	private SMultiWindowActivity mMultiWindowActivity = null;
	/**
	 * Set when a down or hover enter arrives too late after its event time, or arrives during an
	 * animation. While it is set, the rest of that gesture is dropped before it reaches the native
	 * canvas.
	 */
	boolean mIsSkipTouch = false;
	boolean mIsLongPressEnable = true;
	/**
	 * Time the last complete onTouchEvent pass took. It is added to the lateness thresholds, so
	 * that a slow handler doesn't make the next events count as late.
	 */
	private long mTouchProcessingTime = 0;
	/**
	 * Pan offset in page units and zoom ratio, as last stored by onZoom. A page coordinate p
	 * appears on screen at (p - delta) * ratio + screen start.
	 */
	float mDeltaX = 0;
	float mDeltaY = 0;
	float mRatio = 1;
	/**
	 * Largest allowed pan, derived in getVariableForOnUpdateCanvas, raised to 0 when negative;
	 * mDeltaX and mDeltaY are clamped to it there.
	 */
	float mMaxDeltaX = 0;
	float mMaxDeltaY = 0;
	/**
	 * Holds the blank colour drawn around the page. The page drag handler shares this paint, and
	 * the colour goes to the native side in surfaceCreated and setBlankColor.
	 */
	private Paint mBlackPaint = null;
	private boolean mDottedLineEnable = false;
	boolean mDoubleTapZoomable = true;
	private boolean mIsHyperText = false;
	/**
	 * Set by setControl so the gesture that created a control keeps going to that control.
	 * onTouchControl clears it on the next down, or when that gesture's up arrives.
	 */
	private boolean mIsControlSelect = false;
	View mView = null;
	ViewGroup mParentLayout = null;
	int mStrokeFrameType = 0;
	private Toast mRemoverToastMessage = null;

	/**
	 * Force-stretch state from setForceStretchView. Each ratio is the stretch size divided by the
	 * page size, and is 1 when stretch is off or the page size is still 0.
	 */
	private boolean mIsStretch = false;
	private int mStretchWidth = 0;
	private int mStretchHeight = 0;
	private float mStretchXRatio = 1;
	private float mStretchYRatio = 1;
	/**
	 * True until createShadowDragBitmap has handed the shadow bitmap to the native side once.
	 */
	private boolean mInitDragShadowBitmap = true;

	/**
	 * Display width, height and density in pixels. construct fills it and sends it to the native
	 * text box code; it also sizes the more button and bounds the hover preview.
	 */
	private SpenGLInView$DisplayInfo mDisplayInfo = null;

	/**
	 * Set on a down in onTouchLongPressSkip, for tool actions 2 or 8 (stroke) or 3 or 4 (erase).
	 * While a stroke is in progress, pen setting changes are ignored and setToolTypeAction cancels
	 * the stroke. While an erase is in progress, eraser settings and setToolTypeAction are
	 * ignored.
	 */
	boolean mIsStrokeDrawing = false;
	boolean mIsEraserDrawing = false;
	/**
	 * Multiplied by the display density in construct; with density 3 it becomes 45 pixels.
	 */
	float MIN_STROKE_LENGTH = 15.0f;
	/**
	 * Read from the CSC feature in the constructor, with true as the value when that class or
	 * method is missing; setConrol passes it to each text box or shape control.
	 */
	private boolean mDisableDoubleTapTextSelection = true;
	/**
	 * True while the current touch has tool action 7. onSelectObject passes it to text and shape
	 * controls as their soft-input flag.
	 */
	private boolean mIsTouchPre = false;
	/**
	 * True between startTemporaryStroke and stopTemporaryStroke. Page changes and startZoomPad
	 * stop the temporary stroke while it is set.
	 */
	private boolean mIsTemporaryStroking = false;

	/**
	 * Same 600 ms as the delay literal in onTouchRecognition.
	 */
	private final int RECOGNITION_TOUCH_UP_INTERVAL_MS = 600;
	/**
	 * Single-shot timer scheduled by the last up with tool action 8. A new down, a page change or
	 * close cancels it, so recognition runs only after a 600 ms pause.
	 */
	private Timer mShapeRecognitionTimer = null;
	/**
	 * Runs, on the main thread, the recognition the stroke timer asks for (message 4).
	 */
	private Handler mGLInViewHandler = null;
	SpenMorphingAnimationHandler mMorphingAnimationHandler = null;

	/**
	 * Surface backed by a GL texture, created by createSurfaceTexture. preDrawing and postDrawing
	 * lock it so the draw listeners can paint into it.
	 */
	private SurfaceTexture mSurfaceTexture = null;
	private Surface mSurface = null;
	/**
	 * False while setPageDocDrag is still drawing the neighbouring page caches. Finger drags and
	 * button page turns are ignored until it becomes true.
	 */
	private boolean mIsDrawingCachePageDocCompleted = false;

	final Handler mTextUpdateHandler;
	private Handler mUpdateHandler;
	/**
	 * Receives message 0 after a page switch that kept the old page, or that fell back from an
	 * animation.
	 */
	private Handler mSetPageDocHandler;

    // Value to handle text invisible
    SpenGLInView$UpdateRunnable mTextInvisibleUpdateRunnable = null;
    SpenGLInView$UpdateRunnable mTextVisibleUpdateRunnable = null;
	
	/**
	 * Creates the handlers, reads the double-tap CSC feature, then obtains the native handle and
	 * finishes set-up in construct. construct throws through SpenError if the handle is 0.
	 */
	public SpenGLInView(Context context) {
        mTextUpdateHandler = new Handler();
        mUpdateHandler = new SpenGLInView$UpdateHandler(this);
        // Main-looper handler, so the recognition task that onTouchRecognition schedules on a
        // Timer thread runs on the UI thread. Messages other than 4 are consumed and ignored.
        mGLInViewHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 4) {
                    new SpenGLInViewMorphingTimerTask(SpenGLInView.this).run();
                }
                return true;
            }
        });
        mSetPageDocHandler = new SpenGLInView$SetPageDocHandler(this);

		mContext = context;

		// Device feature flag. If CscFeature is missing or lacks the method, the error is printed
		// and double-tap text selection stays disabled.
		try {
			mDisableDoubleTapTextSelection = CscFeature.getInstance().getEnableStatus(
					"CscFeature_Framework_DisableDoubleTapTextSelection", false);
		} catch (NoClassDefFoundError e) {
			mDisableDoubleTapTextSelection = true;
			e.printStackTrace();
		} catch (java.lang.NoSuchMethodError e) {
			mDisableDoubleTapTextSelection = true;
			e.printStackTrace();
		}

		nativeCanvas = Native_init();
		construct();
	}

	/**
	 * Finishes set-up once the native handle exists. It checks the handle and context, loads the
	 * SDK package resources, constructs the native canvas with this view and sends display info.
	 * It then builds the gesture, scroll, hover, page drag, notepad, animation and orientation
	 * helpers. A 0 handle, a null context or a failed Native_construct reaches
	 * SpenError.ThrowUncheckedException.
	 */
	private void construct() {
		Log.d(TAG, "nativeCanvas = " + nativeCanvas);

		if (nativeCanvas == 0) {
			SpenError.ThrowUncheckedException(8, " : nativeCanvas must not be null");
			return;
		}
		if (mContext == null) {
			SpenError.ThrowUncheckedException(8, " : context must not be null");
			return;
		}
		
		// Resources of the SDK package, used by getResourceString and getResourceDrawable. If the
		// package isn't found they stay null, and those lookups return null.
		try {
			PackageManager pkgMan = mContext.getPackageManager();
			mSdkResources = pkgMan.getResourcesForApplication(Spen.getSpenPackageName());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (!Native_construct(nativeCanvas, mContext, this)) {
			SpenError.ThrowUncheckedException(SpenError.getError());
		}

		mGestureDetector = new GestureDetector(mContext, new SpenGLInView$OnGestureListener(this));
		mGestureDetector.setOnDoubleTapListener(new SpenGLInView$OnGestureDoubleTapListener(this));

		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		if (metrics != null) {
			if (mDisplayInfo == null) {
				mDisplayInfo = new SpenGLInView$DisplayInfo();
			}
			// Scales the minimum stroke length by density; for example 15 * 2.0 gives 30 pixels.
			MIN_STROKE_LENGTH *= metrics.density;
            mDisplayInfo.width = metrics.widthPixels;
            mDisplayInfo.height = metrics.heightPixels;
            mDisplayInfo.density = metrics.density;

			ArrayList<Object> args = new ArrayList<Object>();
			args.add(mDisplayInfo);

			// Command 10 (NATIVE_COMMAND_TEXT_BOX_SET_DISPLAY_INFO_2) hands the display info
			// object to the native text box code.
			Native_command(nativeCanvas, NATIVE_COMMAND_TEXT_BOX_SET_DISPLAY_INFO_2, args, 0);
			
			mSmartScaleGestureDetector = new SpenSmartScaleGestureDetector(mContext, metrics.densityDpi);
			mSmartScaleGestureDetector.setListener(new SpenGLInView$OnSmartScaleGestureDetectorListener(this));
		}

		mScroll = new SpenScrollBar(mContext);

		mHoverPointer = new SpenHoverPointerIconWrapper(mContext);

		mBlackPaint = new Paint();
		mBlackPaint.setStyle(Paint.Style.FILL);
		// Default blank colour around the page, until setBlankColor replaces it.
		mBlackPaint.setColor(0xFF0D3A4F);

		// The page drag handler draws with this same paint, so the gap around a dragged page
		// matches the blank colour.
		mPageDragHandler = new SpenGLPageDragHandler(new SpenGLInView$OnPageDragListener(this));
		mPageDragHandler.setPaint(mBlackPaint);

		mCanvasLayer = new ArrayList<Bitmap>();
		mPrevCanvasLayer = new ArrayList<Bitmap>();
		mNextCanvasLayer = new ArrayList<Bitmap>();
		mToolTip = new SpenToolTip(mContext);
		mSelectObjectList = new ArrayList();
		mNotePad = new SpenNotePad(mContext, true);
		mNotePad.setActionListener(new SpenGLInView$OnNotePadActionListener(this));
		mRemoverToastMessage = new Toast(mContext);

		mSpenHapticSound = new SpenHapticSound(mContext);
		mThisStrokeFrameListener = new SpenGLInViewStrokeFrameListener(this);

		mTouchPath = new Path();
		mTouchMeasure = new PathMeasure();

		mImageAnimation = new SpenGLImageAnimation(new SpenGLInView$OnImageAnimationListener(this));
		mSpenZoomAnimation = new SpenZoomAnimation(new SpenGLInView$OnZoomAnimationListener(this));
		mMorphingAnimationHandler = new SpenMorphingAnimationHandler(mContext, new SpenGLInView$OnMorphingAnimation(this));

		mOrientationListener = new SpenGLInViewOrientationListener(this, mContext);
		mOrientationListener.enable();
		// Pushes an initial orientation to the native canvas without waiting for the first sensor
		// callback. The listener reports the display's rotation, whatever the argument.
		mOrientationListener.onOrientationChanged(0);
	}
	
	
	/**
	 * Sends the blank colour before the native surface is created, so the native side has the fill
	 * colour from the start. Returns false when there is no native canvas.
	 */
	@Override
	public boolean surfaceCreated(Surface surface) {
		if (nativeCanvas == 0)
			return false;
		
		Native_setBlankColor(nativeCanvas, mBlackPaint.getColor());
		return Native_surfaceCreated(nativeCanvas, surface);
	}

	@Override
	public void surfaceDestroyed() {
		if(nativeCanvas != 0) {
			Native_surfaceDestroyed(nativeCanvas);
		}

	}

	/**
	 * Passes the new surface and size to the native canvas; returns false once the canvas is gone.
	 */
	@Override
	public boolean surfaceChanged(Surface surface, int width, int height) {
		if (nativeCanvas != 0) {
			// Refreshes the native screen orientation on every surface size change.
			mOrientationListener.onOrientationChanged(0);
			return Native_surfaceChanged(nativeCanvas, surface, width, height);
		}

		return false;
	}
	
	/**
	 * Releases things in dependency order. First the detach receiver, then the selection control
	 * and any replay while nativeCanvas is still valid, then pending handler work, then the native
	 * canvas. The layer bitmaps, helpers and listeners follow. Afterwards nativeCanvas is 0, so
	 * the other methods do nothing.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void close() {
		if (mContext != null && mDetachReceiver != null) {
			mContext.unregisterReceiver(mDetachReceiver);
			mDetachReceiver = null;
		}

		// Must run before the handle is cleared, because closeControl does nothing once
		// nativeCanvas is 0.
		closeControl();

		if (0 != nativeCanvas) {
			if (0 != getReplayState()) {
				stopReplay();
			}
		}

		if (null != mUpdateHandler) {
			mUpdateHandler.removeCallbacks(null);
			mUpdateHandler = null;
		}
		// Removes a queued recognition message (what 4) and drops the handler. A timer task that
		// still fires finds the handler null and sends nothing.
		if (mGLInViewHandler != null) {
			mGLInViewHandler.removeMessages(4);
			mGLInViewHandler = null;
		}

		if (0 != nativeCanvas) {
			Native_finalize(nativeCanvas);
			nativeCanvas = 0;
		}

		// Runs after Native_finalize, so the native canvas is already torn down before the bitmaps
		// it was given are recycled.
		if (!mCanvasLayer.isEmpty()) {
			for (Bitmap canvas : mCanvasLayer) {
				if (canvas != null && canvas.isRecycled() == false) {
					canvas.recycle();
				}
			}
			mCanvasLayer.clear();
			mCanvasLayer = null;
		}

		if (!mPrevCanvasLayer.isEmpty()) {
			for (Bitmap canvas : mPrevCanvasLayer) {
				if (canvas != null && canvas.isRecycled() == false) {
					canvas.recycle();
				}
			}
			mPrevCanvasLayer.clear();
			mPrevCanvasLayer = null;
		}

		if (!mNextCanvasLayer.isEmpty()) {
			for (Bitmap canvas : mNextCanvasLayer) {
				if (canvas != null && canvas.isRecycled() == false) {
					canvas.recycle();
				}
			}
			mNextCanvasLayer.clear();
			mNextCanvasLayer = null;
		}

		if (mSelectObjectList != null && !mSelectObjectList.isEmpty()) {
			mSelectObjectList.clear();
			mSelectObjectList = null;
		}

		if (mToolTip != null) {
			mToolTip.close();
			mToolTip = null;
		}

		// setParent added the scroll bar to the parent; it is removed only if it is still
		// attached.
		if (mScroll != null) {
			if (mScroll.getParent() != null && mParentLayout != null) {
				mParentLayout.removeView(mScroll);
			}
			mScroll.close();
			mScroll = null;
		}

		mHoverPointer = null;

		if (mPageDragHandler != null) {
			mPageDragHandler.close();
			mPageDragHandler = null;
		}

		if (mGestureDetector != null) {
			mGestureDetector.setOnDoubleTapListener(null);
			mGestureDetector = null;
		}

		if (mSmartScaleGestureDetector != null) {
			mSmartScaleGestureDetector.close();
			mSmartScaleGestureDetector = null;
		}

		if (mRemoverToastMessage != null) {
			mRemoverToastMessage.cancel();
			mRemoverToastMessage = null;
		}

		if (mImageAnimation != null) {
			mImageAnimation.close();
			mImageAnimation = null;
		}

		if (mSpenZoomAnimation != null) {
			mSpenZoomAnimation.close();
			mSpenZoomAnimation = null;
		}

		if (mMorphingAnimationHandler != null) {
			mMorphingAnimationHandler.close();
			mMorphingAnimationHandler = null;
		}

		if (mShapeRecognitionTimer != null) {
			mShapeRecognitionTimer.cancel();
			mShapeRecognitionTimer = null;
		}


		mBlackPaint = null;
		mTextSettingInfo = null;
		mHighlightInfoList = null;
		mControlListener = null;
		mEraserChangeListener = null;
		mRemoverChangeListener = null;
		mColorPickerListener = null;
		mPreDrawListener = null;
		mPostDrawListener = null;
		mFlickListener = null;
		mHoverListener = null;
		mPageEffectListener = null;
		mHyperTextListener = null;
		mLongPressListener = null;
		mPenChangeListener = null;
		mReplayListener = null;
		mPenDetachmentListener = null;
		mTextChangeListener = null;
		mSelectionChangeListener = null;
		mShapeChangeListener = null;
		mThisStrokeFrameListener = null;
		mUpdateStrokeFrameListener = null;
		mTouchListener = null;
		mPreTouchListener = null;
		mZoomListener = null;
		mZoomPadListener = null;
		mImageAnimationListener = null;
		mZoomAnimationListener = null;
		mBackgroundColorChangeListener = null;
		
		if(mSetPageDocHandler != null) {
		    mSetPageDocHandler.removeCallbacks(null);
		    mSetPageDocHandler = null;
		}
		
		if (mNotePad != null) {
			mNotePad.stop();
			mNotePad.close();
			mNotePad = null;
		}

		mContext = null;
		mSdkResources = null;
		mControl = null;
		mContextMenu = null;
		mPageDoc = null;
		mPrevPageDoc = null;
		mNextPageDoc = null;
		mParentLayout = null;
		mView = null;

		if (mSpenHapticSound != null) {
			mSpenHapticSound.close();
			mSpenHapticSound = null;
		}

		mHoverSpan = null;
		mMultiWindowActivity = null;

		// Stops the orientation callbacks that construct enabled.
		if(mOrientationListener != null) {
		    mOrientationListener.disable();
		    mOrientationListener = null;
		}
	}
	
	
	/**
	 * Registers the pen sound solution while the window has focus, and unregisters it when focus
	 * is lost.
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
	
	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
	}


    /**
     * Synchronized with update and setPageDoc. It acts only when the native canvas exists and the
     * new size is non-zero and differs from the stored one. It then stores the size and
     * orientation, resizes the scroll bar, finishes any page drag, informs the native side and
     * redraws; a layout of unchanged size does nothing.
     */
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

                    // A drag in progress was laid out for the old size, so it is finished before
                    // the new size reaches the native canvas.
                    if ((this.mPageDragHandler != null) && (this.mPageDragHandler.isWorking())) {
                        this.mPageDragHandler.finish(true);
                    }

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
     * Brings the current-page layer bitmaps in line with pageDoc. It compares with the old size
     * and with this.mPageDoc, which setPageDoc has not yet replaced when it calls here, and
     * rebuilds only on a change in size, layers or layer count. A page with width or height 0
     * reaches SpenError. Afterwards deltaZoomSizeChanged recomputes the pan limits for the new
     * size.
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
                    // Something about the page differs from the last one, so the native bitmap
                    // size is updated.
                    if ((oldBitmapWidth != this.mBitmapWidth) || (oldBitmapHeight != this.mBitmapHeight) ||
                            (pageDoc.isLayerChanged()) || (this.mPageDoc == null) ||
                            (this.mPageDoc.getLayerCount() != pageDoc.getLayerCount())) {
                        Log.d("SpenGLInView", "createBitmap Width=" + this.mBitmapWidth + " Height=" + this.mBitmapHeight + " IsLayerChanged=" + pageDoc.isLayerChanged());
                        SpenGLInView.Native_setBitmapSize(this.nativeCanvas, this.mBitmapWidth, this.mBitmapHeight);

                        Log.d("SpenGLInView", "Added Layer Count=" + pageDoc.getLayerCount() + ", Layer Size=" + this.mCanvasLayer.size());
                        // Second check, against the bitmaps actually held: none yet, wrong size,
                        // changed layers, or a different count. Example: going from a 2-layer page
                        // to a 3-layer page of the same size fails only the count test, and still
                        // rebuilds all three bitmaps.
                        if ((this.mCanvasLayer.size() == 0) || (this.mBitmapWidth != ((Bitmap) this.mCanvasLayer.get(0)).getWidth()) ||
                                (this.mBitmapHeight != ((Bitmap) this.mCanvasLayer.get(0)).getHeight()) || (pageDoc.isLayerChanged()) ||
                                (pageDoc.getLayerCount() != this.mCanvasLayer.size())) {
                            // Native references are removed before recycling, so the native side
                            // no longer refers to the old bitmaps.
                            if (!this.mCanvasLayer.isEmpty()) {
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
                            // One full-page bitmap per layer, registered under that layer's id.
                            for (int i = 0; i < pageDoc.getLayerCount(); i++) {
                                Bitmap oneLayer = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
                                SpenGLInView.Native_setCanvasBitmap(this.nativeCanvas, pageDoc.getLayerIdByIndex(i), oneLayer);
                                this.mCanvasLayer.add(oneLayer);
                            }
                        }
                        deltaZoomSizeChanged();
                    }
                }
            }
        }
    }

    /**
     * Same job as the one-page version, for the previous and next pages, each checked on its own.
     * A list is rebuilt when it is empty, when its first bitmap has a different size, or when the
     * layer count differs. A null page leaves its list as it was.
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

    /**
     * Refreshes the native dotted line after a pan or zoom, only while setDottedLineEnabled has it
     * turned on.
     */
    private void updateDottedLine() {
        if ((this.mDottedLineEnable) && (this.nativeCanvas != 0L)) {
            SpenGLInView.Native_updateDottedLine(this.nativeCanvas);
        }
    }

    /**
     * Maps each highlight from page units to view pixels and updates the native slot with the same
     * index. Each edge v becomes (v - delta) * ratio, the result is clipped to the visible page,
     * shifted by the screen start and clipped to the view. Example: left 300, mDeltaX 100, mRatio
     * 2 and mScreenStartX 50 give 450.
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

                // RectF.intersect leaves the rectangle unchanged when it misses the visible page
                // area entirely.
                rectOld.intersect(0.0F, 0.0F, this.mRtoBmpItstScrWidth, this.mRtoBmpItstScrHeight);
                rectOld.offset(this.mScreenStartX, this.mScreenStartY);
                rectOld.intersect(0.0F, 0.0F, this.mScreenWidth, this.mScreenHeight);
                SpenGLInView.Native_updateHighLight(this.nativeCanvas, i, rectOld, highlightInfo.size, highlightInfo.color);
            }
        }
    }

    /**
     * Posts work to the UI handler. If a drag that isn't a tap is still active, the drag is
     * finished; otherwise the canvas is only redrawn. Nothing is posted without a native canvas,
     * view or handler.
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
     * Ends a page drag the finger let go of: the drag handler finishes it toward the side it was
     * dragged to, and the canvas is redrawn.
     */
    private void finishAnimation() {
        this.mPageDragHandler.finish(true);
        onUpdateCanvas();
    }

    /**
     * Called by the engine when a page-turn animation has run to its end.
     */
    private void onPageEffectFinished() {
        if (this.mUpdateHandler != null) {
            this.mUpdateHandler.post(new SpenGLInViewPageTurnFinishRunnable(this));
        }
    }

    /**
     * Redraws from one source, in priority order: a running native animation (nothing is drawn
     * here), an active page drag that isn't a tap, an image animation, or else the normal native
     * screen update plus the scroll bar. Without a page, only the native update runs.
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

    /**
     * Replaces any earlier surface with one backed by GL texture texId. It is sized to the view at
     * the time of the call.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void createSurfaceTexture(int texId) {
        releaseSurfaceTexture();
        this.mSurfaceTexture = new SurfaceTexture(texId);
        this.mSurfaceTexture.setDefaultBufferSize(this.mScreenWidth, this.mScreenHeight);
        this.mSurface = new Surface(this.mSurfaceTexture);
    }

    /**
     * Releases the surface before its texture and clears both, so a second call finds nothing to
     * release.
     */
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

    /**
     * Lets the pre-draw listener paint into the texture surface with the current pan, zoom and
     * screen start. It then posts the canvas and latches it into the texture with updateTexImage.
     * Without a surface it only logs; without a listener it still posts an unchanged canvas.
     */
    @SuppressLint("WrongCall")
    private void preDrawing(RectF bounds) {
        if (this.nativeCanvas != 0L) {
            if (this.mSurface == null) {
                Log.d("SpenGLInView", "preDrawing - mSurface is null");
            } else {
                Canvas canvas = this.mSurface.lockCanvas(null);
                if (this.mPreDrawListener != null) {
                    this.mPreDrawListener.onDraw(canvas, this.mDeltaX, this.mDeltaY, this.mRatio, this.mScreenStartX, this.mScreenStartY, bounds);
                }
                this.mSurface.unlockCanvasAndPost(canvas);
                this.mSurfaceTexture.updateTexImage();
            }
        }
    }

    /**
     * Same steps as preDrawing, for the post-draw listener.
     */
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

    /**
     * Records the stretch request, derives a ratio per axis against the current page size and
     * sends both with command 1 (NATIVE_COMMAND_STRETCH), then recomputes the pan limits. Example:
     * a page 1000 wide stretched to 1500 gives mStretchXRatio 1.5. Returns false only when there
     * is no native canvas.
     */
    @Override
    public boolean setForceStretchView(boolean isStretch, int width, int height) {
        boolean result = true;
        if (this.nativeCanvas == 0L) {
            result = false;
        } else {
            SpenGLInView$StretchInfo stretchInfo = new SpenGLInView$StretchInfo();
            this.mIsStretch = isStretch;
            stretchInfo.isStretch = this.mIsStretch;
            this.mStretchWidth = width;
            stretchInfo.stretchWidth = this.mStretchWidth;
            this.mStretchHeight = height;
            stretchInfo.stretchHeight = this.mStretchHeight;
            this.mStretchYRatio = 1.0F;
            this.mStretchXRatio = 1.0F;

            // The ratios stay 1 while no page has a size yet, which avoids dividing by zero.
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
            SpenGLInView.Native_command(this.nativeCanvas, 1, stretchInfoList, stretchInfoList.size());
            deltaZoomSizeChanged();
        }
        return result;
    }

    /**
     * Derives pan limits and visible-page geometry from page size, view size, zoom and stretch.
     * Example without stretch: page 1000x2000, view 800x1200 and ratio 1 give limits 200 and 800,
     * a visible area of 800x1200 and a start of 0. At ratio 0.5 both limits become 0, the zoomed
     * page is 500x1000, and it is centred at x 150, y 100.
     */
    final void getVariableForOnUpdateCanvas() {
        if (this.nativeCanvas != 0L) {
            if (this.mIsStretch) {
                // With stretch on, the limit is measured on the stretched size and converted back
                // to page units by dividing by the stretch ratio.
                this.mMaxDeltaX = ((this.mStretchWidth - this.mScreenWidth / this.mRatio) / this.mStretchXRatio);
            } else {
                this.mMaxDeltaX = (this.mBitmapWidth - this.mScreenWidth / this.mRatio);
            }
            if (this.mMaxDeltaX < 0.0F) {
                this.mMaxDeltaX = 0.0F;
            }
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
            this.mRtoBmpItstScrWidth = (this.mRatioBitmapWidth < this.mScreenWidth ? this.mRatioBitmapWidth : this.mScreenWidth);
            this.mRtoBmpItstScrHeight = (this.mRatioBitmapHeight < this.mScreenHeight ? this.mRatioBitmapHeight : this.mScreenHeight);
            this.mScreenStartX = ((int) ((this.mScreenWidth - this.mRtoBmpItstScrWidth) / 2.0F));
            // Vertical centring is skipped while the notepad is shown, or when there is no
            // notepad; mScreenStartY then keeps its previous value.
            if ((this.mNotePad != null) && (!this.mNotePad.isEnabled())) {
                this.mScreenStartY = ((int) ((this.mScreenHeight - this.mRtoBmpItstScrHeight) / 2.0F));
            }
        }
    }

    /**
     * Recomputes the geometry and pushes it to the smart-scale detector, scroll bar and haptic
     * sound, which all need the same pan, limits and visible area.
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
     * Stores a new pan and ratio and passes them on. The dotted line and highlights are updated
     * first, then the clamped geometry, the page drag pan, the image animation and the zoom
     * listener. Any open selection control comes last; text box and shape controls are refitted
     * before onZoom. Without a native canvas nothing changes.
     */
    private void onZoom(float dx, float dy, float r) {
        if (this.nativeCanvas != 0L) {
            this.mDeltaX = dx;
            this.mDeltaY = dy;
            this.mRatio = r;

            updateDottedLine();
            updateHighlight();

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
     * Reports a picked colour. When a text box control is open, the control's pixel at that point
     * is alpha-blended over the picked colour. Example: a background of alpha 128 (weight about
     * 0.5) and red 255 over a picked red of 0 gives red of about 128. A background pixel of 0
     * leaves the colour as it is.
     */
    private void onColorPickerChanged(int x, int y, int color) {
        Log.d("SpenGLInView", "onColorPickerChanged color" + color);
        if (this.mColorPickerListener != null) {
            if ((this.mControl != null) && ((this.mControl instanceof SpenTextBoxInterface))) {
                int bgColor = this.mControl.getPixel(this.mScreenStartX + x, this.mScreenStartY + y);
                if (bgColor != 0) {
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

    /**
     * Forwards replay progress to the replay listener, if one is set.
     */
    private void onProgressChanged(int current, int max) {
        if (this.mReplayListener != null) {
            this.mReplayListener.onProgressChanged(current, max);
        }
    }

    /**
     * Tells the replay listener that the replay has ended.
     */
    private void onCompleted() {
        Log.d("SpenGLInView", "Replay onCompleted");
        if (this.mReplayListener != null) {
            this.mReplayListener.onCompleted();
        }
    }


    /**
     * Shows a link preview when link preview is enabled for the tool and the pointer rests over a
     * type-3 hypertext span. The text box must be selectable, visible and not being edited. The
     * hover point is converted to page units, unrotated around the box centre, made local to the
     * box, and matched to a character with SpenTextMeasure. A new span starts a wait, and a hover
     * move more than 300 ms later shows the preview. The event's location is changed, so callers
     * pass a copy.
     */
    private boolean onHoverHyperText(MotionEvent event) {
        SpenObjectTextBox textBox;
        if (event == null || this.nativeCanvas == 0 || this.mPageDoc == null) {
            return false;
        }

        if (this.mPageDoc.isValid() == false || this.mView == null) {
            return false;
        }

        if (this.mHoverPointer == null || this.mParentLayout == null) {
            return false;
        }

        int action = event.getActionMasked();
        // Leaving the view dismisses any preview and clears the wait.
        if (action == MotionEvent.ACTION_HOVER_EXIT) {
            resetVariableForHoverHyperText();
            return false;
        }

        if (SpenEngineUtil.isLinkPreviewEnabled(this.mContext, event.getToolType(0)) == false) {
            return false;
        }

        if (action == MotionEvent.ACTION_HOVER_MOVE) {
            // Moves the event into page-relative pixels. A RectF with corner (x, y) lets
            // absoluteCoordinate convert one point to page units.
            event.offsetLocation(-this.mScreenStartX, -this.mScreenStartY);
            RectF rect = new RectF(0, 0, event.getX(), event.getY());
            SpenEngineUtil.absoluteCoordinate(rect, rect, this.mDeltaX, this.mDeltaY, this.mRatio);
            PointF position = new PointF(rect.right, rect.bottom);

            if (this.mPageDoc != null) {
                // 2 is the text box object type
                textBox = (SpenObjectTextBox) this.mPageDoc.findTopObjectAtPosition(2, position.x, position.y);
            } else {
                textBox = null;
            }

            if (textBox == null || textBox.isSelectable() == false || textBox.isVisible() == false) {
                resetVariableForHoverHyperText();
                return false;
            }

            // No preview is shown over the text box whose control is open for editing.
            if (this.mControl instanceof SpenTextBoxInterface) {
                if (this.mControl.getObjectBase().equals(textBox)) {
                    if (((SpenTextBoxInterface) this.mControl).isEditable()) {
                        resetVariableForHoverHyperText();
                        return false;
                    }
                }
            }

            if (textBox.getText() == null) {
                resetVariableForHoverHyperText();
                return false;
            }

            int textLength = textBox.getText().length();
            if (textLength <= 0) {
                resetVariableForHoverHyperText();
                return false;
            }

            PointF positionText = new PointF(position.x, position.y);
            float rotation = textBox.getRotation();
            RectF orgObjectRect = textBox.getDrawnRect();
            RectF boundaryRect = textBox.getRect();

            // Rotates the point by minus the box rotation around the drawn rect's centre, so it
            // can be tested against unrotated glyph rects. Example: with rotation 90, a point 10
            // units right of the centre maps to 10 units above it.
            if (rotation != 0) {
                double rad = (360 - rotation) / 180.0 * Math.PI;
                double cos = Math.cos(rad);
                double sin = Math.sin(rad);
                double x = positionText.x - orgObjectRect.centerX();
                double y = positionText.y - orgObjectRect.centerY();
                positionText.x = (float) (x * cos - y * sin) + orgObjectRect.centerX();
                positionText.y = (float) (x * sin + y * cos) + orgObjectRect.centerY();
            }

            // Glyph rects from SpenTextMeasure are relative to the box's top-left corner.
            positionText.offset(-boundaryRect.left, -boundaryRect.top);

            if (this.mTextMeasure == null) {
                this.mTextMeasure = new SpenTextMeasure();
            }

            ArrayList<SpenTextSpanBase> spanList = null;
            SpenHyperTextSpan span = null;
            RectF curRectHyperText = null;

            this.mTextMeasure.setObjectText(textBox);
            int charIndex = -1;
            for (int index = 0; index < textLength; index++) {
                RectF curRect = this.mTextMeasure.getTextRect(index);
                if (curRect == null) {
                    continue;
                }

                if (curRect.contains(positionText.x, positionText.y)) {
                    charIndex = index;
                    break;
                }
            }

            // No character is under the pointer.
            if (charIndex < 0 || charIndex >= textLength) {
                resetVariableForHoverHyperText();
                return false;
            }

            spanList = textBox.findTextSpan(charIndex, charIndex);
            if (spanList == null) {
                resetVariableForHoverHyperText();
                return false;
            }

            // Only a hypertext span of type 3 leads to a preview; other span kinds are passed
            // over.
            for (int index = 0; index < spanList.size(); index++) {
                SpenTextSpanBase tempSpan = spanList.get(index);
                if (tempSpan != null && tempSpan instanceof SpenHyperTextSpan) {
                    if (((SpenHyperTextSpan) tempSpan).getHyperTextType() == 3) {
                        span = (SpenHyperTextSpan) tempSpan;
                        break;
                    }
                }
            }

            if (span == null) {
                resetVariableForHoverHyperText();
                return false;
            }

            // Span bounds are clamped to the text, so a span ending past the text end uses the
            // text length.
            int spanStart = 0;
            int spanEnd = textLength;
            if (span.getStart() > 0)
                spanStart = span.getStart();
            if (span.getEnd() <= textLength)
                spanEnd = span.getEnd();
            String hyperString = textBox.getText().substring(spanStart, spanEnd);
            if (hyperString == null || hyperString.length() <= 0) {
                resetVariableForHoverHyperText();
                return false;
            }

            // The hovered span differs from the one shown, or none is shown yet.
            if (this.mHoverSpan == null || spanStart != this.mHoverSpan.getStart() || spanEnd != this.mHoverSpan.getEnd()) {
                // A wait is already running. Once more than 300 ms have passed the preview is
                // built; earlier hover moves only return true.
                if (this.mHoverEnterTime > 0) {
                    if (System.currentTimeMillis() - this.mHoverEnterTime > 300) {
                        if (this.mHoverSpan != null) {
                            SpenEngineUtil.dismissHermes(this.mContext);
                        }
                        this.mHoverEnterTime = -1;
                        this.mHoverSpan = span;
                        // The preview anchor starts at the hovered character, converted back to
                        // view pixels and rotated with the box.
                        curRectHyperText = this.mTextMeasure.getTextRect(charIndex);
                        if (curRectHyperText == null) {
                            resetVariableForHoverHyperText();
                            return false;
                        }

                        curRectHyperText.offset(boundaryRect.left, boundaryRect.top);
                        SpenEngineUtil.relativeCoordinate(curRectHyperText, curRectHyperText, this.mDeltaX, this.mDeltaY, this.mRatio);
                        SpenEngineUtil.relativeCoordinate(boundaryRect, boundaryRect, this.mDeltaX, this.mDeltaY, this.mRatio);
                        curRectHyperText.offset(this.mScreenStartX, this.mScreenStartY);
                        boundaryRect.offset(mScreenStartX, mScreenStartY);
                        if (rotation != 0) {
                            Matrix rotMatrix = new Matrix();
                            rotMatrix.reset();
                            rotMatrix.setRotate(rotation, boundaryRect.centerX(), boundaryRect.centerY());
                            rotMatrix.mapRect(curRectHyperText);
                        }

                        Rect screenRect = new Rect();
                        this.mView.getGlobalVisibleRect(screenRect);
                        curRectHyperText.offset(screenRect.left, screenRect.top);
                        // Display bounds for the current orientation; for orientation 0 or 8 the
                        // width and height are swapped.
                        RectF sReal = new RectF(0, 0, mDisplayInfo.width, mDisplayInfo.height);
                        if (mScreenOrientation == 0 || mScreenOrientation == 8) {
                            sReal = new RectF(0, 0, mDisplayInfo.height, mDisplayInfo.width);
                        }

                        curRectHyperText.intersect(sReal);
                        // The anchor becomes a 1-pixel-wide rect at the raw pointer x, keeping the
                        // character's top and bottom.
                        int posX = (int) event.getRawX();
                        curRectHyperText.left = posX;
                        curRectHyperText.right = posX + 1;
                        if (mMultiWindowActivity == null && mParentLayout != null) {
                            Context ctx = this.mParentLayout.getContext();
                            if (ctx != null && (ctx instanceof Activity)) {
                                try {
                                    mMultiWindowActivity = new SMultiWindowActivity((Activity) ctx);
                                } catch (NoClassDefFoundError e) {
                                    Log.d("SpenGLInView", "SMultiWindowActivity NoClassDefFoundError");
                                    mMultiWindowActivity = null;
                                }
                            }
                        }

                        // In a scaled multi-window, the rect is scaled by window width over
                        // display width and offset to the window; otherwise only the window's top
                        // offset is added. Example: a 540-wide window on a 1080-wide display
                        // halves the coordinates.
                        if (mMultiWindowActivity != null && mMultiWindowActivity.isMultiWindow()) {
                            Rect windowRect = mMultiWindowActivity.getRectInfo();
                            if (mMultiWindowActivity.isScaleWindow()) {
                                float ratio = windowRect.width() / sReal.width();
                                curRectHyperText.set(
                                        (int) (curRectHyperText.left * ratio), (int) (curRectHyperText.top * ratio),
                                        (int) (curRectHyperText.left * ratio) + 1, (int) (curRectHyperText.bottom * ratio)
                                );
                                curRectHyperText.offset(windowRect.left, windowRect.top);
                            } else {
                                curRectHyperText.offset(0, windowRect.top);
                            }
                        }
                        Rect finalRect = new Rect((int) curRectHyperText.left, (int) curRectHyperText.top, (int) curRectHyperText.right, (int) curRectHyperText.bottom);
                        SpenEngineUtil.showHermes(mContext, hyperString, finalRect);
                    }
                } else {
                    // First hover over a new span: the 300 ms wait starts and the pointer icon
                    // changes.
                    this.mHoverEnterTime = System.currentTimeMillis();
                    if (this.mHoverPointer != null) {
                        this.mHoverPointer.setSpenIconMore(true);
                    }
                }
                return true;
            }
        }
        // Reached when the pointer stays on the span already shown, or on a hover action other
        // than move.
        return false;
    }

    /**
     * Builds the selection control for objects chosen on the canvas. It closes any existing
     * control and computes each object's screen rect. It then creates a list control for several
     * objects, or a control matching the type of a single object. The control listener may fill
     * the context menu and style lists, and may veto the control, which returns true without one.
     * The page selects the objects only if nothing is selected yet; an empty list or a failed
     * selection returns false.
     */
    private boolean onSelectObject(ArrayList objectList, int listType, int inputType, float x, float y, int option) {
        /* Check conditions */
        if (this.mControl != null && inputType == 0 && objectList.equals(this.mSelectObjectList)) {
            // The same list, reselected by input type 0 while a control exists, is ignored.
            return false;
        }

        // A control that doesn't accept touch blocks the new selection.
        if (this.mControl != null) {
            if (this.mControl.isTouchEnabled() == false) {
                return false;
            } else {
                closeControl();
            }
        }

        if (this.mSelectObjectList != null && !this.mSelectObjectList.isEmpty()) {
            this.mSelectObjectList.clear();
            this.mSelectObjectList = null;
            this.mSelectObjectList = new ArrayList();
        }

        this.mSelectObjectList = objectList;
        if (objectList == null) {
            Log.d("SpenGLInView", "onSelectObject ObjectList is nulll");
            return false;
        }
        if (objectList.size() == 0) {
            Log.d("SpenGLInView", "onSelectObject : selected list size is zero.");
            return false;
        }

        /* Initialize */
        ArrayList<Rect> rectList = new ArrayList<Rect>();
        ArrayList<Integer> contextMenuList = new ArrayList<Integer>();
        ArrayList<Integer> styleList = new ArrayList<Integer>();
        PointF refPoint = new PointF(x, y);
        RectF selectionRectF = new RectF();
        Rect selectionRectI = new Rect(0, 0, 0, 0);

        /* Get selection rect */
        Log.d("SpenGLInView", "onSelectObject : objectList.size() =" + objectList.size());

        for (int i = 0; i < objectList.size(); i++) {
            SpenObjectBase obj = (SpenObjectBase) objectList.get(i);
            if (obj == null) {
                Log.d("SpenGLInView", "onSelectObject : object is null.");
                return false;
            }

            Rect rect = new Rect();
            // Screen rect of each object at the current pan and zoom; their union builds up in
            // selectionRectI.
            SpenEngineUtil.relativeCoordinate(selectionRectF, obj.getRect(), this.mDeltaX, this.mDeltaY, this.mRatio);
            selectionRectF.round(rect);
            rectList.add(rect);
            selectionRectI.union(rect);
        }

        Log.d("SpenGLInView", "onSelectObject : boundaryRect finished");
        // Style 0 is the default; the listener may replace it before the control reads
        // styleList.get(0).
        styleList.add(0);

        /* Select objects */
        SpenControlBase control = null;
        if (objectList.size() > 1) {
            if (this.mControlListener != null) {
                // With several objects, the listener is asked before anything is selected. False
                // means it takes over the selection, and no control is made.
                if (this.mControlListener.onCreated(objectList, rectList, contextMenuList, styleList, inputType, refPoint) == false) {
                    return true;
                }
            }
            // if page document doesn't have selected object, select objects.
            if (this.mPageDoc.getSelectedObjectCount() == 0) {
                // If selection fails (object not on the current layer, or page not loaded), the
                // method returns false without a control.
                try {
                    this.mPageDoc.selectObject(objectList);
                } catch (IllegalArgumentException e) {
                    Log.e("SpenGLInView", "selectObject : object is not in current layer");
                    return false;
                } catch (IllegalStateException e) {
                    Log.e("SpenGLInView", "selectObject : pageDoc is not loaded");
                    return false;
                }
            }
            control = new SpenControlList(this.mContext, this.mPageDoc);
            control.setStyle(styleList.get(0));
            control.setContextMenu(contextMenuList);
            ((SpenControlList) control).setObject(objectList);
            setControl(control);
            return true;
        }

        /* Select first object */
        SpenObjectBase obj = (SpenObjectBase) objectList.get(0);

        // if page document doesn't have selected object, select object.
        if (this.mPageDoc.getSelectedObjectCount() == 0) {
            try {
                this.mPageDoc.selectObject(obj);
            } catch (IllegalArgumentException e) {
                Log.e("SpenGLInView", "selectObject : object is not in current layer");
                return false;
            } catch (IllegalStateException e) {
                Log.e("SpenGLInView", "selectObject : pageDoc is not loaded");
                return false;
            }
        }

        // The control class follows the object type values named in each log line. Any other type
        // leaves control null, so after the listener check the method returns false.
        switch (obj.getType()) {
            case 3:
                Log.d("SpenGLInView", "TYPE_IMAGE");
                control = new SpenControlImage(this.mContext, this.mPageDoc);
                ((SpenControlImage) control).setObject((SpenObjectImage) obj);
                break;
            case 2:
                Log.d("SpenGLInView", "TYPE_TEXT_BOX");
                // A text box opens read-only when finger, stylus, eraser or mouse has tool action
                // 6, or when the input type is 2.
                boolean editable = true;
                if (getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) == 6) {
                    editable = false;
                } else if (getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) == 6) {
                    editable = false;
                } else if (getToolTypeAction(MotionEvent.TOOL_TYPE_ERASER) == 6) {
                    editable = false;
                } else if (getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) == 6) {
                    editable = false;
                } else if (inputType == 2) {
                    editable = false;
                }
                if (this.mTextSettingInfo == null) {
                    this.mTextSettingInfo = new SpenSettingTextInfo();
                }
                SpenEngineUtil.applyTextSetting((SpenObjectShape) obj, this.mTextSettingInfo);
                control = new SpenControlTextBox(this.mContext, this.mPageDoc);
                ((SpenControlTextBox) control).setObject((SpenObjectTextBox) obj);
                // Soft input follows mIsTouchPre only for an editable box selected by input type
                // 0.
                if (inputType == 0 && editable == true) {
                    ((SpenControlTextBox) control).setShowSoftInputEnable(this.mIsTouchPre);
                }
                ((SpenControlTextBox) control).setEditable(editable);
                break;
            case 1:
                Log.d("SpenGLInView", "TYPE_STROKE");
                control = new SpenControlStroke(this.mContext, this.mPageDoc);
                ((SpenControlStroke) control).setObject((SpenObjectStroke) obj);
                break;
            case 7:
                Log.d("SpenGLInView", "TYPE_SHAPE");
                // A shape's text is editable only when finger, stylus or mouse has tool action 7
                // and the input type is 1.
                editable = false;
                if (getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) == 7
                        || getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) == 7
                        || getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) == 7) {
                    if (inputType == 1) {
                        editable = true;
                    }
                }
                if (this.mTextSettingInfo == null) {
                    this.mTextSettingInfo = new SpenSettingTextInfo();
                }
                SpenEngineUtil.applyTextSetting((SpenObjectShape) obj, this.mTextSettingInfo);
                control = new SpenControlShape(this.mContext, this.mPageDoc);
                ((SpenControlShape) control).setObject((SpenObjectShape) obj);
                if (editable == true) {
                    ((SpenControlShape) control).setShowSoftInputEnable(this.mIsTouchPre);
                }
                ((SpenControlShape) control).setEditable(editable);
                break;
            case 8:
                Log.d("SpenGLInView", "TYPE_LINE");
                control = new SpenControlLine(this.mContext, this.mPageDoc);
                ((SpenControlLine) control).setObject((SpenObjectLine) obj);
                break;
            case 4:
                Log.d("SpenGLInView", "TYPE_CONTAINER");
                control = new SpenControlContainer(this.mContext, this.mPageDoc);
                ((SpenControlContainer) control).setObject((SpenObjectContainer) obj);
                break;
            default:
                break;
        }
        // With one object, the listener is asked after the control is built; false drops that
        // control.
        if (this.mControlListener != null) {
            if (this.mControlListener.onCreated(objectList, rectList, contextMenuList, styleList, inputType, refPoint) == false) {
                return true;
            }
        }
        if (control != null) {
            control.setStyle(styleList.get(0));
            control.setContextMenu(contextMenuList);
            control.setFocusable(true);
            control.requestFocus();
            control.setNextFocusDownId(240784);
            // When the control gains focus, everything on the page is selected, and the control
            // and the notepad layout are refreshed.
            control.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mPageDoc.selectAll();
                        if (mControl != null) {
                            mControl.update();
                        }
                        if (mNotePad != null && mNotePad.isEnabled() == true) {
                            mNotePad.updateLayout();
                        }

                    }
                }
            });
            setControl(control);
            return true;
        }
        return false;
    }

    /**
     * Finds the object by its runtime handle and reports the link. For a shape (type 7), a
     * temporary text box carrying the shape's text, spans and paragraphs is built, so the listener
     * receives a text box for both types.
     */
    private void onHyperText(String url, int hyperType, int objectHandle) {
        if (this.mHyperTextListener != null && this.mPageDoc != null) {
            SpenObjectBase selectedObject = this.mPageDoc.getObjectByRuntimeHandle(objectHandle);
            if (selectedObject.getType() == 2) {
                this.mHyperTextListener.onSelected(url, hyperType, (SpenObjectTextBox) selectedObject);
            } else if (selectedObject.getType() == 7) {
                SpenObjectTextBox newObject = new SpenObjectTextBox(false);
                newObject.setText(((SpenObjectShape) selectedObject).getText());
                newObject.setTextSpan(((SpenObjectShape) selectedObject).getTextSpan());
                newObject.setTextParagraph(((SpenObjectShape) selectedObject).getTextParagraph());
                this.mHyperTextListener.onSelected(url, hyperType, newObject);
            }
        }
    }

    /**
     * Dismisses the preview if one is shown, clears the wait and restores the normal pointer icon.
     */
    private void resetVariableForHoverHyperText() {
        if (this.mHoverSpan != null) {
            SpenEngineUtil.dismissHermes(this.mContext);
            this.mHoverSpan = null;
        }

        this.mHoverEnterTime = -1;
        if (this.mHoverPointer != null) {
            this.mHoverPointer.setSpenIconMore(false);
        }
    }

    /**
     * Keeps the control only if its first object is still on the page, refitting and redrawing it;
     * otherwise the control is closed. undoUpdate and updateRedo call it after history changes.
     */
    private void fitControlToObject() {
        if (this.mControl != null) {
            if (this.mPageDoc.isObjectContained((SpenObjectBase) this.mControl.getObjectList().get(0))) {
                this.mControl.fit();
                this.mControl.invalidate();
            } else {
                closeControl();
            }
        }
    }

    /**
     * Pushes the current pan, zoom and screen start to the notepad and refreshes it, only while it
     * is shown.
     */
    final void updateNotepad() {
        if (this.mNotePad != null && this.mNotePad.isEnabled() == true) {
            this.mNotePad.setPanAndZoom(mDeltaX, mDeltaY, mMaxDeltaX, mMaxDeltaY, mRatio);
            this.mNotePad.setScreenStart(mScreenStartX, mScreenStartY);
            this.mNotePad.checkBox();
            this.mNotePad.updateLayout();
            this.mNotePad.updatePad();
        }
    }

    /**
     * Starts an image animation over the given rect when action is 1. Other actions are only
     * logged; a failure to start is logged and swallowed.
     */
    private void onNotifyImageAnimation(int action, int left, int top, int right, int bottom) {
        Log.d("SpenGLInView", "onNotifyImageAnimation=" + action + " left=" + left + " top=" + top + " right=" + right + " bottom=" + bottom);
        Rect rect = new Rect(left, top, right, bottom);
        if (action == 1) {
            try {
                this.mImageAnimation.startAnimation(rect);
            } catch (Exception e) {
                Log.d("SpenGLInView", "onNotifyImageAnimation=" + e.getMessage());
            }
        }
    }

    /**
     * Synchronized with onLayout and setPageDoc. Re-fits the layer bitmaps to the current page,
     * has the native side redraw, rechecks the background rule for the colour change listener and
     * refreshes the notepad.
     */
    @Override
    public synchronized void update() {
        if (this.nativeCanvas != 0) {
            createBitmap(this.mPageDoc);
            Native_update(this.nativeCanvas);
            if (this.mPageDoc != null && this.mPageDoc.isValid() == true && this.mBackgroundColorChangeListener != null) {
                boolean nowMagicPenEnable = false;
                int pageDocFlag = 0;
                int backColor = this.mPageDoc.getBackgroundColor();
                int bgImage = 0;
                int bgMask = 0;
                // A page counts as having a background when its colour's alpha byte is 255 or it
                // has a background image, which makes bgMask 1. Example: colour 0x80FFFFFF with no
                // image gives 0, so the listener hears false if it last heard true.
                if (((backColor >> 24) & 0xff) == 0xff) {
                    pageDocFlag = 1;
                }

                if (this.mPageDoc.hasBackgroundImage() == true) {
                    bgImage = 1;
                }

                bgMask = pageDocFlag | bgImage;
                if (bgMask == 1) {
                    nowMagicPenEnable = true;
                }

                if (nowMagicPenEnable != this.mMagicPenEnabled) {
                    this.mBackgroundColorChangeListener.onChanged(nowMagicPenEnable);
                    this.mMagicPenEnabled = nowMagicPenEnable;
                }
            }
            updateNotepad();
        }
    }

    /**
     * Same background check as update, after the native animated update; it neither re-fits the
     * bitmaps nor refreshes the notepad.
     */
    @Override
    public synchronized void updateWithAnimation() {
        if (this.nativeCanvas != 0) {
            Native_updateWithAnimation(this.nativeCanvas);
            if (this.mPageDoc != null && this.mPageDoc.isValid() == true && this.mBackgroundColorChangeListener != null) {
                boolean nowMagicPenEnable = false;
                int pageDocFlag = 0;
                int backColor = this.mPageDoc.getBackgroundColor();
                int bgImage = 0;
                int bgMask = 0;
                if (((backColor >> 24) & 0xff) == 0xff) {
                    pageDocFlag = 1;
                }

                if (this.mPageDoc.hasBackgroundImage() == true) {
                    bgImage = 1;
                }

                bgMask = pageDocFlag | bgImage;
                if (bgMask == 1) {
                    nowMagicPenEnable = true;
                }

                if (nowMagicPenEnable != this.mMagicPenEnabled) {
                    this.mBackgroundColorChangeListener.onChanged(nowMagicPenEnable);
                    this.mMagicPenEnabled = nowMagicPenEnable;
                }
            }
        }
    }

    /**
     * Redraws unless a replay is running or paused, or there is no native canvas.
     */
    @Override
    public void updateScreen() {
        if (this.nativeCanvas != 0 && this.getReplayState() == 0) {
            Log.d("SpenGLInView", "updateScreen");
            Native_updateScreen(this.nativeCanvas);
        }
    }

    /**
     * Consumes a down with tool action 7 on the more button of a text box or shape whose text
     * overflows. The button area is the last 5 * density + 54 * shortSide / 1280 units of the text
     * region in both x and y; density 2 and a short side of 1080 give about 55.6. The press goes
     * to the text or shape change listener, and counts as consumed only if that listener exists.
     * If the open control is editing this same object, the press is not consumed.
     */
    private boolean onTextCueButtonDown(MotionEvent motionEvent, int toolType) {
        if (motionEvent.getAction() != 0 || toolType != 7) {
            return false;
        }
        // The view point is converted to page units through the same RectF corner conversion used
        // for hover.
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
            // Unless the open control is editing this very object, the more-button test below
            // runs.
            if (!(this.mControl instanceof SpenTextBoxInterface) || !this.mControl.getObjectBase().equals(spenObjectShape) || !((SpenTextBoxInterface)this.mControl).isEditable()) {
                PointF localPoint = new PointF(pointF.x, pointF.y);
                float rotation = spenObjectShape.getRotation();
                RectF textRect = new RectF();
                SpenEngineUtil.getTextRegionRect(spenObjectShape, textRect);
                if (rotation != 0.0) {
                    // Unrotates the point around the text region centre so it can be compared with
                    // the unrotated region.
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
                // The measure is finalized and dropped after each check, so the next press builds
                // a new one.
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
        // No control is open: same test as above.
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
        try {
            this.mTextMeasure.finalize();
        } catch (Throwable e) {
            Log.d("SpenGLInView", "text measure finalize fail");
        }
        this.mTextMeasure = null;
        return consumed;
    }

    /**
     * Routes touches while a selection control is open. It returns false, so the event continues,
     * when there is no control, the control is touch-disabled, or its style is 3. Otherwise it
     * consumes the event. Right after setControl, the rest of the creating gesture goes to the
     * control; without that flag, an up closes the control. The event is then shifted to
     * page-relative pixels for the gesture detector.
     */
    private boolean onTouchControl(MotionEvent motionEvent, int toolType) {
        boolean consumed = true;
        int actionMasked = motionEvent.getActionMasked();
        this.mIsTouchPre = false;
        if (toolType == 7) {
            this.mIsTouchPre = true;
        }
        // A new down, or action 211, ends the hand-over from the gesture that created the control.
        if (actionMasked == 0 || actionMasked == 211) {
            this.mIsControlSelect = false;
        }
        if (this.mControl == null || !this.mControl.isTouchEnabled() || this.mControl.getStyle() == 3) return false;
        if (this.mIsControlSelect) {
            if (actionMasked == 1) {
                this.mIsControlSelect = false;
            }
            this.mControl.onTouchEvent(motionEvent);
            // From here the gesture detector sees this event as ACTION_MOVE (2), whatever action
            // it had.
            motionEvent.setAction(2);
        } else if (actionMasked == 1 || actionMasked == 212) {
            this.closeControl();
            this.mIsTouchPre = false;
        }
        motionEvent.offsetLocation(-this.mScreenStartX, -this.mScreenStartY);
        if (this.mGestureDetector == null) return consumed;
        this.mGestureDetector.onTouchEvent(motionEvent);
        return consumed;
    }

    /**
     * Applies undo history to the native canvas. Any open stroke frame is cancelled first, the
     * layer bitmaps are re-fitted in case layers changed, and a native failure throws through
     * SpenError. Afterwards the control is refitted or closed and the notepad refreshed. A null or
     * empty list is logged and ignored.
     */
    @Override
    public void updateUndo(SpenPageDoc.HistoryUpdateInfo[] undoDataList) {
        if (this.nativeCanvas == 0) {
            return;
        }
        if (undoDataList == null || undoDataList.length == 0) {
            Log.e("SpenGLInView", "The parameter 'userDataList' cannot be null.");
            return;
        }
        if (this.mStrokeFrame != null) {
            this.cancelStrokeFrame();
        }
        this.createBitmap(this.mPageDoc);
        if (!SpenGLInView.Native_updateUndo(this.nativeCanvas, undoDataList, undoDataList.length)) {
            SpenError.ThrowUncheckedException(SpenError.getError());
        }
        this.fitControlToObject();
        this.updateNotepad();
    }

    /**
     * Same as updateUndo, except that no stroke frame is cancelled first.
     */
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

    /**
     * Main touch path; every return is true. During a zoom animation only the gesture detector
     * sees events, and while the notepad is shown nothing does. A late down makes the gesture
     * skipped. The text more-button and the selection control may consume the event first.
     * Otherwise long-press tracking, page drag, smart scale, scroll bar, gesture detector,
     * pre-touch listener, haptics and recognition run before Native_onTouch, and the touch
     * listener comes last. The time spent is saved for the next lateness check.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return true;
        }
        if (this.nativeCanvas == 0) {
            return true;
        }
        if (this.mSpenZoomAnimation != null && this.mSpenZoomAnimation.isWorking()) {
            motionEvent.offsetLocation(-this.mScreenStartX, -this.mScreenStartY);
            if (this.mGestureDetector != null) {
                this.mGestureDetector.onTouchEvent(motionEvent);
            }
            return true;
        }
        if (this.mNotePad != null && this.mNotePad.isEnabled()) {
            return true;
        }
        // Masks off the pointer index bits, leaving only the action code.
        int action = motionEvent.getAction() & 255;
        if (action == 0) {
            // Lateness rule: a down handled more than 600 ms plus the last processing time after
            // it happened starts a skipped gesture. Example: with a last processing time of 50 ms,
            // a down handled 700 ms late is skipped, and one handled 600 ms late is not.
            long elapsed = SystemClock.uptimeMillis() - motionEvent.getDownTime();
            this.mIsSkipTouch = elapsed > 600 + this.mTouchProcessingTime;
            // The gesture is also skipped while a native page animation, image animation, forced
            // drag or morphing animation is running.
            if (SpenGLInView.Native_isWorkingAnimation(this.nativeCanvas) || this.mImageAnimation != null && this.mImageAnimation.isWorking() || this.mPageDragHandler != null && this.mPageDragHandler.isForceWorking() || this.mMorphingAnimationHandler.isRunning()) {
                this.mIsSkipTouch = true;
            }
            if (this.mIsSkipTouch) {
                Log.v("SpenGLInView", "skiptouch action = " + action + " eventTime = " + motionEvent.getEventTime() + " downTime = " + motionEvent.getDownTime() + " systemTime = " + SystemClock.uptimeMillis() + " diffTime = " + elapsed + " mTouchProcessingTime = " + this.mTouchProcessingTime);
            }
            this.mTouchProcessingTime = 0;
        }
        // Tool action for the first pointer's tool type; the handlers below use it instead of the
        // raw tool type.
        int toolTypeAction = SpenGLInView.Native_getToolTypeAction(this.nativeCanvas, motionEvent.getToolType(0));
        if (this.onTextCueButtonDown(motionEvent, toolTypeAction)) {
            return true;
        }
        if (this.onTouchControl(motionEvent, toolTypeAction)) {
            return true;
        }
        if (this.mIsSkipTouch) {
            return true;
        }
        this.onTouchLongPressSkip(motionEvent, toolTypeAction);
        this.onTouchPageDrag(motionEvent, toolTypeAction);
        // From here on, coordinates are relative to the drawn page's top-left corner in the view.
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
        if (this.mPreTouchListener != null && this.mPreTouchListener.onTouch(this.mView, motionEvent)) {
            Log.v("SpenGLInView", "Performance pretouch listener has consumed action = " + action);
            return true;
        }
        long preTouchEndTime = SystemClock.uptimeMillis();
        if (this.mSpenHapticSound != null && this.mSpenHapticSound.onTouchHaptic(motionEvent, toolTypeAction)) {
            return true;
        }
        // A stylus down with a pen action (2 or 8) while tooltips are on hides the hover pointer
        // image.
        if (action == 0 && this.mIsToolTip && motionEvent.getToolType(0) == 2 && (toolTypeAction == 2 || toolTypeAction == 8)) {
            this.mHoverPointer.setPointerDrawable(null);
        }
        this.onTouchRecognition(motionEvent, toolTypeAction);
        // The up that ends a page drag is kept from the native canvas.
        if (!this.mPageDragHandler.isWorking() || action != 1) {
            if (DBG) {
                this.printTrace(motionEvent);
            }
            SpenGLInView.Native_onTouch(this.nativeCanvas, motionEvent, motionEvent.getToolType(0));
        }
        long spenViewEndTime = SystemClock.uptimeMillis();
        // Both paths return true; they differ only in where the timing is logged.
        if (this.mTouchListener != null && this.mTouchListener.onTouch(this.mView, motionEvent)) {
            long postTouchEndTime = SystemClock.uptimeMillis();
            this.mTouchProcessingTime = SystemClock.uptimeMillis() - startTime;
            Log.v("SpenGLInView", "Performance touch process end total = " + (SystemClock.uptimeMillis() - startTime) + " ms pretouch = " + (preTouchEndTime - startTime) + " ms spenview = " + (spenViewEndTime - preTouchEndTime) + " ms posttouch = " + (postTouchEndTime - spenViewEndTime) + " ms action = " + action);
            return true;
        }
        long postTouchEndTime = SystemClock.uptimeMillis();
        this.mTouchProcessingTime = SystemClock.uptimeMillis() - startTime;
        Log.v("SpenGLInView", "Performance touch process end total = " + (SystemClock.uptimeMillis() - startTime) + " ms pretouch = " + (preTouchEndTime - startTime) + " ms spenview = " + (spenViewEndTime - preTouchEndTime) + " ms posttouch = " + (postTouchEndTime - spenViewEndTime) + " ms action = " + action);
        return true;
    }

    /**
     * Tracks whether a stroke (tool action 2 or 8) or an erase (3 or 4) is in progress, and
     * records its path in mTouchPath from the down through each move. An up, cancel, second
     * pointer down or action 211 to 213 ends it. Always returns false, so the event goes on.
     */
    private boolean onTouchLongPressSkip(MotionEvent motionEvent, int toolType) {
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 0) {
            if (toolType == 2 || toolType == 8) {
                this.mIsStrokeDrawing = true;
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

    /**
     * For tool action 8 only. A down cancels any pending recognition and starts a temporary
     * stroke. An up schedules recognition 600 ms later on a Timer thread, which reaches the UI
     * thread through message 4. A new down within 600 ms cancels that timer, so several strokes
     * collect before recognition runs.
     */
    private boolean onTouchRecognition(MotionEvent motionEvent, int toolType) {
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 0 && toolType == 8) {
            if (this.mShapeRecognitionTimer != null) {
                this.mShapeRecognitionTimer.cancel();
                this.mShapeRecognitionTimer = null;
            }
            this.startTemporaryStroke();
        } else if (actionMasked == 1 && toolType == 8) {
            // The task clears the timer before sending the message, so the next up creates a new
            // Timer.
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

    /**
     * Drives finger page drags (tool action 1) only when the zoomed page fits the view width and
     * the neighbour caches are ready. On a down it refreshes the drag handler's geometry and
     * pages. When a previous or next page exists, it passes the event and the current vertical
     * pan. Always returns false.
     */
    private boolean onTouchPageDrag(MotionEvent motionEvent, int toolType) {
        if (toolType == 1 && this.mRatioBitmapWidth <= this.mScreenWidth && this.mIsDrawingCachePageDocCompleted) {
            if (motionEvent.getAction() == 0 && this.mPageDragHandler != null) {
                this.mPageDragHandler.setScreenResolution(this.mScreenWidth, this.mScreenHeight);
                this.mPageDragHandler.setCanvasInfo(this.mScreenStartX, this.mScreenStartY, this.mRtoBmpItstScrWidth, this.mRtoBmpItstScrHeight);
                this.mPageDragHandler.setPageDoc(this.mPrevPageDoc, this.mPageDoc, this.mNextPageDoc, this.mPrevCanvasLayer, this.mCanvasLayer, this.mNextCanvasLayer);
            }
            if ((this.mPrevPageDoc != null || this.mNextPageDoc != null) && this.mPageDragHandler != null) {
                PointF pointF = this.getPan();
                if (pointF != null) {
                    this.mPageDragHandler.onTouch(motionEvent, pointF.y);
                }
            }
        }
        return false;
    }

    /**
     * Hover path; every return is true. It ends a page drag unless the stylus has tool action 1,
     * runs the link preview on a copy, and updates the tooltip pointer. It applies a 100 ms
     * lateness check on hover enter. Then the event goes to the native canvas, to the smart-scale
     * detector (only when no control is open) and to the hover listener.
     */
    @Override
    public boolean onHoverEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return true;
        }
        if (this.nativeCanvas == 0) {
            return true;
        }
        if (this.mPageDragHandler != null && this.mPageDragHandler.isWorking() && SpenGLInView.Native_getToolTypeAction(this.nativeCanvas, 2) != 1) {
            this.mPageDragHandler.finish(true);
        }
        // onHoverHyperText shifts the event it receives, so it works on a copy that is recycled
        // afterwards.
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
            // On hover enter (9), a control whose first object is still on the page is told that
            // the pointer entered.
            if (motionEvent.getAction() == 9 && this.mControl != null && this.mControl.getObjectList() != null && this.mPageDoc != null && this.mPageDoc.isObjectContained((SpenObjectBase)this.mControl.getObjectList().get(0))) {
                this.mControl.onCanvasHoverEnter();
            }
        }
        int action = motionEvent.getAction();
        // A hover enter handled more than 100 ms plus the last processing time after its event
        // time makes the hover sequence skipped.
        if (action == 9) {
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
        // The hover cursor flag is a static field of SpenTextBox, so it is shared by every text
        // box in the process, not only this view.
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

    /**
     * Redraws, then copies the screen into a new bitmap. With zoom scale it copies the whole view
     * through command 11 (capture with blank colour); without it, the visible page area through
     * command 2 (crop) at ratio 1. Throws through SpenError before the view has a size, or if the
     * bitmap can't be created.
     */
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
            SpenGLInView$BitmapInfo bitmapInfo = new SpenGLInView$BitmapInfo();
            bitmapInfo.bitmap = bitmap;
            bitmapInfo.rect = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
            bitmapInfo.ratioX = 1.0f;
            bitmapInfo.ratioY = 1.0f;
            ArrayList<SpenGLInView$BitmapInfo> arrayList = new ArrayList<SpenGLInView$BitmapInfo>();
            arrayList.add(bitmapInfo);
            SpenGLInView.Native_command(this.nativeCanvas, 2, arrayList, arrayList.size());
        }
        return bitmap;
    }

    /**
     * Passes the arguments directly to the native side; false without a native canvas.
     */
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

    /**
     * Captures the whole page at page size with command 9 and scales it by ratio. Example: a
     * 1000x2000 page at ratio 0.5 gives 500x1000. The full-size bitmap in between is recycled.
     * Returns null before any layer bitmap exists.
     */
    @Override
    public Bitmap capturePage(float ratio) {
        Bitmap bitmap = null;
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
        // Capture flags: 285212672 is 0x11000000, the bits of CAPTURE_BACKGROUND_COLOR and
        // CAPTURE_BACKGROUND_IMAGE.
        arrayList.add(285212672);
        SpenGLInView.Native_command(this.nativeCanvas, 9, arrayList, arrayList.size());
        // The (int) cast truncates, so ratio 0.333 on a width of 1000 gives 333.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)(this.mBitmapWidth * ratio), (int)(this.mBitmapHeight * ratio), true);
        bitmap.recycle();
        return scaledBitmap;
    }   // Contain information of haptic sound

    /**
     * With the transparent flag false this is capturePage(f). With it true, the page is captured
     * through command 6 (transparent capture) and scaled the same way. Returns null without a
     * native canvas or layer bitmap.
     */
    @Override
    public Bitmap capturePage(float f, boolean z) {
        Bitmap bitmap = null;
        if (nativeCanvas != 0 && mCanvasLayer.size() != 0 && mCanvasLayer.get(0) != null) {
            if (!z) {
                bitmap = capturePage(f);
            } else {
                Bitmap bitmap2 = null;
                try {
                    bitmap2 = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
                } catch (Throwable th) {
                    Log.e("SpenGLInView", "Failed to create bitmap");
                    SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
                }

                if (bitmap2 != null) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(bitmap2);
                    Native_command(nativeCanvas, 6, arrayList, arrayList.size());
                    bitmap = Bitmap.createScaledBitmap(bitmap2, (int) (((float) mBitmapWidth) * f), (int) (((float) mBitmapHeight) * f), true);
                    bitmap2.recycle();
                }
            }
        }
        return bitmap;
    }

    /**
     * Captures the parts chosen by the CAPTURE_* flags through command 9 and scales the result by
     * f; flags of 0 mean CAPTURE_ALL.
     */
    @Override
    public Bitmap capturePage(float f, int flags) {
        Bitmap bitmap = null;
        if (nativeCanvas != 0 && mCanvasLayer.size() != 0 && mCanvasLayer.get(0) != null) {
            if (flags == 0) {
                flags = 0x11000111;
            }
            Bitmap bitmap2 = null;
            try {
                bitmap2 = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
            } catch (Throwable th) {
                Log.e("SpenGLInView", "Failed to create bitmap");
                SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
            }

            if (bitmap2 != null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(bitmap2);
                arrayList.add(flags);
                Native_command(nativeCanvas, 9, arrayList, arrayList.size());
                bitmap = Bitmap.createScaledBitmap(bitmap2, (int) (((float) mBitmapWidth) * f), (int) (((float) mBitmapHeight) * f), true);
                bitmap2.recycle();
            }
        }
        return bitmap;
    }
    
    /**
     * Sets the action for a tool type and refreshes everything that depends on it. It does nothing
     * during an erase and cancels a stroke in progress. It then turns control touch on or off,
     * updates the scroll bar, the hover pointer image (pen, eraser, remover, hover or selection)
     * and the notepad, and finally informs the native side.
     */
    @Override
    public void setToolTypeAction(int toolType, int toolTypeAction) {
        if (nativeCanvas != 0 && !mIsEraserDrawing) {
            if (mIsStrokeDrawing) {
                cancelStroke();
            }
            
            // Action 5 turns control touch off and any other action turns it on; tool type 5
            // leaves the control alone.
            if (mControl != null && toolType != 5) {
                if (toolTypeAction == 5) {
                    mControl.setTouchEnabled(false);
                } else {
                    mControl.setTouchEnabled(true);
                }
            }
            
            if (mScroll != null) {
                mScroll.setToolTypeAction(toolType, toolTypeAction);
            }
            
            if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                if (toolTypeAction == 2 || toolTypeAction == 8) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableImage(Native_getPenStyle(nativeCanvas), Native_getPenColor(nativeCanvas), Native_getPenSize(nativeCanvas)));
                    mHoverPointer.setPenHoverPoint(Native_getPenStyle(nativeCanvas));
                } else if (toolTypeAction == 3 && mToolTip != null) {
                    if (mIsStretch) {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(Native_getEraserSize(nativeCanvas), mStretchXRatio, mStretchYRatio));
                    } else {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(Native_getEraserSize(nativeCanvas)));
                    }
                    mHoverPointer.setPenHoverPoint(null);
                } else if (toolTypeAction == 4) {
                    // Remover type 0 gets a size-20 pointer and type 1 a size-40 pointer, scaled
                    // by the stretch ratios when stretched. Other types keep the previous image.
                    int removerType = Native_getRemoverType(nativeCanvas);
                    if (removerType == 0) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20.0f, mStretchXRatio, mStretchYRatio));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20));
                        }
                    } else if (removerType == 1) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40.0f, mStretchXRatio, mStretchYRatio));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40));
                        }
                    }
                    mHoverPointer.setPenHoverPoint(null);
                } else if (toolTypeAction == 5) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableHoverImage());
                    mHoverPointer.setPenHoverPoint(null);
                } else if (toolTypeAction == 6) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableSelectionImage(Native_getSelectionType(nativeCanvas)));
                    mHoverPointer.setPenHoverPoint(null);
                } else {
                    mHoverPointer.setPointerDrawable(null);
                    mHoverPointer.setPenHoverPoint(null);
                }
            }
            
            if (mNotePad != null) {
                mNotePad.setToolTypeAction(toolType, toolTypeAction);
                if (mHoverPointer != null && mHoverPointer.getPointerDrawable() != null) {
                    mNotePad.setPointerDrawable(mHoverPointer.getPointerDrawable());
                }
            }
            
            Native_setToolTypeAction(nativeCanvas, toolType, toolTypeAction);
        }
    }

    @Override
    public int getToolTypeAction(int toolType) {
        if (nativeCanvas == 0) {
            return 0;
        }
        
        return Native_getToolTypeAction(nativeCanvas, toolType);
    }

    @Override
    public void setZoomable(boolean zoomable) {
        if (nativeCanvas != 0) {
            Native_enableZoom(nativeCanvas, zoomable);
        }
        
    }

    @Override
    public boolean isZoomable() {
        boolean bRet = false;
        
        if (nativeCanvas == 0) {
            bRet = false;
        } else {
            bRet = Native_isZoomable(nativeCanvas);
        }
        
        return bRet;
    }

    /**
     * Sets the zoom natively, then refreshes the notepad with the pan and ratio currently stored.
     */
    @Override
    public void setZoom(float zoomRatio, float zoomX, float zoomY) {
        if (nativeCanvas != 0) {
            Native_setZoom(nativeCanvas, zoomRatio, zoomX, zoomY);
            updateNotepad();
        }
    }

    @Override
    public float getZoomRatio() {
        float fRet = 0;

        if (nativeCanvas != 0) {
            fRet = Native_getZoomRatio(nativeCanvas);
        }

        return fRet;
    }

    @Override
    public PointF getFrameStartPosition() {
        PointF startPosition = null;
        
        if (nativeCanvas != 0) {
            startPosition = new PointF(mScreenStartX, mScreenStartY);
        }
        
        return startPosition;
    }

    @Override
    public boolean setMaxZoomRatio(float maxZoomRatio) {
        boolean bRet = false;
        
        if (nativeCanvas != 0) {
            bRet = Native_setMaxZoomRatio(nativeCanvas, maxZoomRatio);
        }
        
        return bRet;
    }

    @Override
    public float getMaxZoomRatio() {
        float fRet = 0;
        
        if (nativeCanvas != 0) {
            fRet = Native_getMaxZoomRatio(nativeCanvas);
        }
        
        return fRet;
    }

    @Override
    public boolean setMinZoomRatio(float minZoomRatio) {
        boolean bRet = false;

        if (nativeCanvas != 0) {
            bRet = Native_setMinZoomRatio(nativeCanvas, minZoomRatio);
        }

        return bRet;
    }

    @Override
    public float getMinZoomRatio() {
        float fRet = 0;
        
        if (nativeCanvas != 0) {
            fRet = Native_getMinZoomRatio(nativeCanvas);
        }
        
        return fRet;
    }

    /**
     * Sends a new pan to the native side with the last flag set to true. When either coordinate is
     * positive and a text box or shape control is open, that control's cursor check on scroll is
     * turned off first.
     */
    @Override
    public void setPan(PointF point) {
        if (nativeCanvas != 0) {
            if( (point.x > 0 || point.y > 0) && 
                mControl != null &&  (mControl instanceof SpenTextBoxInterface) ) {
                if(mControl instanceof SpenControlTextBox) {
                    SpenControlTextBox control;
                    control = (SpenControlTextBox)mControl;
                    control.setCheckCursorOnScroll(false);
                }
                else if(mControl instanceof SpenControlShape) {
                    SpenControlShape control;
                    control = (SpenControlShape)mControl;
                    control.setCheckCursorOnScroll(false);
                }
            }
            Native_setPan(nativeCanvas, point.x, point.y, true);
        }
    }

    @Override
    public PointF getPan() {
        PointF pan = null;
        
        if (nativeCanvas != 0) {
            pan = new PointF();
            Native_getPan(nativeCanvas, pan);
        }
        
        return pan;
    }

    /**
     * Updates the shared paint, the native blank colour and the page drag handler's paint
     * together.
     */
    @Override
    public void setBlankColor(int color) {
        if (nativeCanvas != 0) {
            mBlackPaint.setColor(color);
            Native_setBlankColor(nativeCanvas, color);
            if (mPageDragHandler != null) {
                mPageDragHandler.setPaint(mBlackPaint);
            }
        }
    }

    @Override
    public int getBlankColor() {
        int nColor = 0;

        if (nativeCanvas != 0) {
            nColor = mBlackPaint.getColor();
        }

        return nColor;
    }

    @Override
    public int getCanvasWidth() {
        int nWidth = 0;
        
        if (nativeCanvas != 0 && mPageDoc != null) {
            nWidth = mPageDoc.getWidth();
        }
        
        return nWidth;
    }

    @Override
    public int getCanvasHeight() {
        int nHeight = 0;
        
        if (nativeCanvas != 0 && mPageDoc != null) {
            nHeight = mPageDoc.getHeight();
        }
        
        return nHeight;
    }

    /**
     * Stores the listener only when obj is non-null. It then reports the current page's background
     * state at once, if that state differs from the last value reported.
     */
    @Override
    public void setBackgroundColorChangeListener(Object obj, SpenBackgroundColorChangeListener listener) {
        if (obj != null) {
            Log.d("SpenGLInView", "setBackgroundColorListener");
            mBackgroundColorChangeListener = listener;
            if (mPageDoc != null && mPageDoc.isValid() && mBackgroundColorChangeListener != null) {
                boolean bIsBlankBG = true;
                
                if (!mPageDoc.hasBackgroundImage() && ((mPageDoc.getBackgroundColor() >> 24) & 0xff) != 0xff) {
                    bIsBlankBG = false;
                }
                
                if (bIsBlankBG != mMagicPenEnabled) {
                    mBackgroundColorChangeListener.onChanged(bIsBlankBG);
                    mMagicPenEnabled = bIsBlankBG;
                }
            }
        }
    }

    /**
     * With a control open, the setting goes to a text box or shape control, and the matching text
     * or shape listener hears type 2. Without a control it becomes the default for new text: a
     * negative size becomes canvas width / 200 * 10 (1080 gives 54), a negative style becomes 0,
     * and both listeners hear type 1. The hover pointer image is cleared unless some tool has
     * action 5.
     */
    @Override
    public void setTextSettingInfo(SpenSettingTextInfo info) {
        if (nativeCanvas != 0 && info != null) {
            Log.d("SpenGLInView", "setTextSettingInfo()\nfont size = " + info.size);
            if (mControl != null) {
                if (mControl instanceof SpenTextBoxInterface) {
                    ((SpenTextBoxInterface)mControl).setTextSettingInfo(info);
                }

                SpenObjectBase object = mControl.getObjectBase();
                if (object != null) {
                    if (object.getType() == 2) {
                        if (mTextChangeListener != null) {
                            mTextChangeListener.onChanged(info, 2);
                        }
                        
                    } else if (object.getType() == 7) {
                        if (mShapeChangeListener != null) {
                            mShapeChangeListener.onTextChanged(info, 2);
                        }
                    }
                }
            } else {
                mTextSettingInfo = info;
                
                if (mIsToolTip && mHoverPointer != null) {
                    // Checks finger (1), stylus (2), mouse (3) and eraser (4); the pointer image
                    // changes only when none of them has action 5.
                    if (getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                        mHoverPointer.setPointerDrawable(null);
                    }
                }
                
                if (mTextSettingInfo != null) {
                    if (mTextSettingInfo.size < 0.0f) {
                        mTextSettingInfo.size = ((float)(getCanvasWidth() / 200.0)) * 10.0f;
                    }
                    if (mTextSettingInfo.style < 0) {
                        mTextSettingInfo.style = 0;
                    }
                }

                if (mTextChangeListener != null) {
                    mTextChangeListener.onChanged(mTextSettingInfo, 1);
                }
                
                if (mShapeChangeListener != null) {
                    mShapeChangeListener.onTextChanged(mTextSettingInfo, 1);
                }
            }
        }
    }

    /**
     * Returns the open text control's setting. Otherwise it returns a new setting whose size is
     * scaled by canvas width / 200, with ten fields overwritten by the stored default when one
     * exists.
     */
    @Override
    public SpenSettingTextInfo getTextSettingInfo() {
        SpenSettingTextInfo info = null;
        
        if (nativeCanvas == 0) {
            info = null;
        } else if (mControl != null && mControl instanceof SpenTextBoxInterface) {
            SpenTextBoxInterface textBox;
            textBox = (SpenTextBoxInterface) mControl;
            info = textBox.getTextSettingInfo();
        } else {
            info = new SpenSettingTextInfo();
            info.size *= (float)(getCanvasWidth() / 200.0);
            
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
     * Ignored during a stroke. Updates the hover pointer (when no tool has action 5) and the
     * native pen style, colour, size, curve and advanced setting. The notepad, haptic pen size and
     * pen change listener follow.
     */
    @Override
    public void setPenSettingInfo(SpenSettingPenInfo info) {
        if (nativeCanvas != 0 && mIsStrokeDrawing == false) {
            if (info != null) {
                if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                    if (getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableImage(info.name, info.color, info.size));
                        if (getToolTypeAction(2) == 2 || getToolTypeAction(2) == 8) {
                            mHoverPointer.setPenHoverPoint(info.name);
                        }
                    }
                }

                Native_setPenStyle(nativeCanvas, info.name);
                Native_setPenColor(nativeCanvas, info.color);
                Native_setPenSize(nativeCanvas, info.size);
                Native_enablePenCurve(nativeCanvas, info.isCurvable);
                Native_setAdvancedSetting(nativeCanvas, info.advancedSetting);
                
                if (mNotePad != null) {
                    mNotePad.setPenSettingInfo(info);
                    if (mHoverPointer != null && mHoverPointer.getPointerDrawable() != null) {
                        mNotePad.setPointerDrawable(mHoverPointer.getPointerDrawable());
                    }
                }
                if (mSpenHapticSound != null) {
                    // The size is read back from the native canvas, so haptics get the value as
                    // the native side stored it.
                    float CurPenSize = Native_getPenSize(nativeCanvas);
                    mSpenHapticSound.setPenSize(info.name, CurPenSize);
                }
                if (mPenChangeListener != null) {
                    mPenChangeListener.onChanged(info);
                }
            }
        }
    }

    @Override
    public SpenSettingPenInfo getPenSettingInfo() {
        SpenSettingPenInfo info = null;
        
        if (nativeCanvas == 0) {
            info = null;
        } else {
            info = new SpenSettingPenInfo();
            info.name = Native_getPenStyle(nativeCanvas);
            info.size = Native_getPenSize(nativeCanvas);
            info.color = Native_getPenColor(nativeCanvas);
            info.isCurvable = Native_isPenCurve(nativeCanvas);
            info.advancedSetting = Native_getAdvancedSetting(nativeCanvas);
        }
        
        return info;
    }

    /**
     * Ignored during an erase. Otherwise follows the same order as setPenSettingInfo, for eraser
     * type and size.
     */
    @Override
    public void setEraserSettingInfo(SpenSettingEraserInfo info) {
        if (nativeCanvas != 0 && mIsEraserDrawing == false) {
            if (info != null) {
                if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                    if (getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(info.size, mStretchXRatio, mStretchYRatio));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(info.size));
                        }
                    }
                }
                Native_setEraserType(nativeCanvas, info.type);
                Native_setEraserSize(nativeCanvas, info.size);
                
                if (mSpenHapticSound != null) {
                    mSpenHapticSound.setEraserSize(Native_getEraserSize(nativeCanvas));
                }
                
                if (mNotePad != null) {
                    mNotePad.setEraserSettingInfo(info);
                    if (mHoverPointer != null && mHoverPointer.getPointerDrawable() != null) {
                        mNotePad.setPointerDrawable(mHoverPointer.getPointerDrawable());
                    }
                }

                if (mEraserChangeListener != null) {
                    mEraserChangeListener.onChanged(info);
                }
            }
        }
    }

    @Override
    public SpenSettingEraserInfo getEraserSettingInfo() {
        SpenSettingEraserInfo info = null;
        
        if (nativeCanvas == 0) {
            info = null;
        } else {
            info = new SpenSettingEraserInfo();
            info.size = Native_getEraserSize(nativeCanvas);
            info.type = Native_getEraserType(nativeCanvas);
        }
        
        return info;
    }

    /**
     * A null info throws through SpenError. The pointer shows a size-20 remover for type 0 or size
     * 40 for type 1. The native type and size, haptics, notepad and listener follow.
     */
    @Override
    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        if (nativeCanvas != 0) {
            if (info == null) {
                SpenError.ThrowUncheckedException(7, " info instance must not be null");
            }
            
            if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                if (getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                    if (info.type == 0) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20.0f, mStretchXRatio, mStretchYRatio));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20));
                        }
                    } else if (info.type == 1) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40.0f, mStretchXRatio, mStretchYRatio));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40));
                        }
                    }
                }
            }
            Native_setRemoverType(nativeCanvas, info.type);
            Native_setRemoverSize(nativeCanvas, info.size);
            
            if (mSpenHapticSound != null) {
                mSpenHapticSound.setRemoverSize(Native_getRemoverSize(nativeCanvas));
            }
            
            if (mNotePad != null) {
                mNotePad.setRemoverSettingInfo(info);
                if (mHoverPointer != null && mHoverPointer.getPointerDrawable() != null) {
                    mNotePad.setPointerDrawable(mHoverPointer.getPointerDrawable());
                }
            }
            
            if (mRemoverChangeListener != null) {
                mRemoverChangeListener.onChanged(info);
            }
        }
        
    }

    @Override
    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        SpenSettingRemoverInfo info = null;
        
        if (nativeCanvas == 0) {
            info = null;
        } else {
            info = new SpenSettingRemoverInfo();
            info.type = Native_getRemoverType(nativeCanvas);
            info.size = Native_getRemoverSize(nativeCanvas);
        }
        
        return info;
    }

    /**
     * A null info throws through SpenError. Otherwise sets the selection type natively and updates
     * the pointer and the listener.
     */
    @Override
    public void setSelectionSettingInfo(SpenSettingSelectionInfo info) {
        if (nativeCanvas != 0) {
            if (info == null) {
                SpenError.ThrowUncheckedException(7, " info instance must not be null");
            }
            if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                if (getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableSelectionImage(info.type));
                }
            }
            Native_setSelectionType(nativeCanvas, info.type);
            if (mSelectionChangeListener != null) {
                mSelectionChangeListener.onChanged(info);
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public SpenSettingSelectionInfo getSelectionSettingInfo() {
        if (this.nativeCanvas == 0) {
            return null;
        }
        SpenSettingSelectionInfo selectionInfo = new SpenSettingSelectionInfo();
        selectionInfo.type = Native_getSelectionType(this.nativeCanvas);
        return selectionInfo;
    }

    /**
     * Ignores a null info. Sends the shape line and fill settings to the native canvas, and clears
     * the pointer image unless a tool has action 5.
     */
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

    /**
     * Switches the current page without animation. Null clears the native page; the same page
     * returns true without work. An invalid page, or a running page or image animation, returns
     * false. Otherwise it stops recognition, temporary stroke, stroke frame, notepad and control,
     * fits the bitmaps, stores the page, reports the background state and hands the page to the
     * native side. A failed native switch clears mPageDoc but still returns true.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public synchronized boolean setPageDoc(SpenPageDoc pageDoc, boolean saveOldPageDoc) {
        boolean z = false;
        synchronized (this) {
            if (this.nativeCanvas != 0) {
                if (pageDoc == null) {
                    Log.e("SpenGLInView", "setPageDoc is closed");
                    Native_setPageDoc(this.nativeCanvas, null, saveOldPageDoc);
                    this.mPageDoc = null;
                } else if (pageDoc.equals(this.mPageDoc)) {
                    Log.e("SpenGLInView", "setPageDoc is same");
                    z = true;
                } else if (pageDoc.isValid()) {
                    if (!Native_isWorkingAnimation(this.nativeCanvas) && (this.mImageAnimation == null || !this.mImageAnimation.isWorking())) {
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
                        closeControl();
                        // createBitmap must run before mPageDoc is replaced, since it compares the
                        // new page's layer count with the old page's.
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
                        if (Native_setPageDoc(this.nativeCanvas, this.mPageDoc, saveOldPageDoc)) {
                            if (saveOldPageDoc) {
                                // When the old page is kept, message 0 goes to the set-page-doc
                                // handler after the native switch succeeds.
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

    /**
     * Animated page switch. It takes a screenshot of the old page, switches the page with pan (0,
     * newValue), takes a screenshot of the new page and starts the animation in direction. If the
     * first screenshot fails the switch happens without animation; if the second fails, message 0
     * is sent and no animation starts. It refuses the same cases as the other setPageDoc.
     */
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
                // The screenshot call before the switch passes true, and the one after passes
                // false; a false return is logged as lack of memory.
                if (!Native_saveScreenshotForAnimation(this.nativeCanvas, true)) {
                    Log.e("SpenGLInView", "setPageDoc. No enough memory1. Change to PAGE_TRANSITION_EFFECT_NONE");
                    isAnimationWorking = false;
                }
                closeControl();
                createBitmap(pageDoc);
                this.mPageDoc = pageDoc;
                // The pan is set to x 0 and y newValue, with the last flag false, before the
                // native side receives the page.
                Native_setPan(this.nativeCanvas, 0.0f, newValue, false);
                if (this.mPageDoc != null && this.mPageDoc.isValid() && this.mBackgroundColorChangeListener != null) {
                    boolean toolTypeEnabled = (((this.mPageDoc.getBackgroundColor() >> 24) & 255) == 255) | this.mPageDoc.hasBackgroundImage();
                    if (toolTypeEnabled != this.mMagicPenEnabled) {
                        this.mBackgroundColorChangeListener.onChanged(toolTypeEnabled);
                        this.mMagicPenEnabled = toolTypeEnabled;
                    }
                }
                if (isAnimationWorking) {
                    Native_setPageDoc(this.nativeCanvas, this.mPageDoc, false);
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
                z = true;
            }
        }
        return z;
    }

    /**
     * Prepares drag page turns. It stops replay, makes curDoc current while keeping the old page,
     * and requires a page drag listener. It fits bitmaps for the neighbours and stores them, stops
     * recognition, temporary stroke, stroke frame and notepad, and has the native side draw the
     * neighbour caches. With multithreading that drawing runs in an AsyncTask, and
     * mIsDrawingCachePageDocCompleted becomes true in onPostExecute. With no neighbours it becomes
     * true at once.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean setPageDocDrag(SpenPageDoc prevDoc, SpenPageDoc curDoc, SpenPageDoc nextDoc, boolean multithreading) {
        boolean z = true;
        Log.w("SpenGLInView", "page drag : onMultiThread = " + multithreading);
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
            if (prevDoc == null && nextDoc == null) {
                this.mIsDrawingCachePageDocCompleted = true;
            } else {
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
                            SpenGLInView.this.mIsDrawingCachePageDocCompleted = true;
                        }
                    }.init(prevDoc, nextDoc).execute(new Void[0]);
                } else {
                    Native_setPageDocDrag(this.nativeCanvas, prevDoc, nextDoc);
                    this.mIsDrawingCachePageDocCompleted = true;
                }
            }
        }
        return z;
    }

    /**
     * Draws the page-turn shadow resource into a bitmap of its intrinsic size and hands it to the
     * native side with command 12, only once. The bitmap is recycled right after the command. If
     * the resource is missing or memory runs out, the flag stays set and the next call tries
     * again.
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
                Native_command(this.nativeCanvas, 12, svBitmaps, svBitmaps.size());
                bitmap.recycle();
                this.mInitDragShadowBitmap = false;
            }
        }
    }

    /**
     * Turns or adds a page from a button. It needs a current page, a drag listener, finished
     * caches and no forced drag in progress. With pageDoc null it moves to the existing neighbour;
     * with a page it inserts that page on the given side. When the zoomed page is wider than the
     * view, the switch is immediate through setPageDocDrag(prev, cur, next, true) and the listener
     * gets onRelease and onFinish. Otherwise the drag handler animates it.
     */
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
                        if (this.mRatioBitmapWidth > this.mScreenWidth) {
                            if (direction == 1 && this.mNextPageDoc != null) {
                                // Moving right: the current page becomes the previous one, the
                                // next becomes current, and the new next page is null.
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
                        // Direction 2 adds nothing, and the method returns false.
                        if (direction != 2) {
                            if (this.mRatioBitmapWidth > this.mScreenWidth) {
                                if (direction == 1) {
                                    // Adding to the right while wider than the view: the new page
                                    // becomes current, and the old next page stays after it.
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
                                // Page fits the view: the new page replaces that neighbour, its
                                // cache is drawn synchronously, and the animator turns to it.
                                if (direction == 1) {
                                    this.mNextPageDoc = pageDoc;
                                } else if (direction == 0) {
                                    this.mPrevPageDoc = pageDoc;
                                }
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

    /**
     * Finishes a running drag at once; returns false when no drag is running.
     */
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

    /**
     * Cancels a pending stroke frame. A container marked 2 (STROKE_FRAME_RETAKE), which
     * retakeStrokeFrame hid, is made visible again and redrawn.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void cancelStrokeFrame() {
        if (this.mStrokeFrame != null) {
            SpenObjectContainer cancelCon = this.mStrokeFrame.cancel();
            if (cancelCon != null && cancelCon.getExtraDataInt("STROKE_FRAME") == 2) {
                cancelCon.setVisibility(true);
                update();
            }
            this.mStrokeFrame = null;
        }
    }

    /**
     * Swaps which of the container's first two objects is visible, then redraws; the container
     * needs at least two objects.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void changeStrokeFrame(SpenObjectContainer strokeFrame) {
        if (this.mPageDoc == null || !this.mPageDoc.isValid()) {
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

    /**
     * Moves the given strokes off the page into a hidden, non-rotatable frame container and starts
     * SpenStrokeFrame with a screen capture. The frame holds two containers: the first an image
     * plus the strokes, the second an image for the result; the frame is marked STROKE_FRAME 1. A
     * camera locked by device policy reports onCanceled(33) with an empty container, a busy camera
     * reports it with null, and an open notepad returns silently.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void takeStrokeFrame(Activity activity, final ViewGroup vgRoot, List strokeList, SpenStrokeFrameListener listener) {
        if (this.mPageDoc == null || !this.mPageDoc.isValid()) {
            SpenError.ThrowUncheckedException(8, "The vies has not SpenPageDoc instance. please use to call setPageDoc.");
        }
        if (activity == null || vgRoot == null || strokeList == null || listener == null) {
            throw new IllegalArgumentException("Arguments is null. activity = " + activity + " viewgroup = " + vgRoot + " stroke = " + strokeList + " listener = " + listener);
        }
        if (!SpenEngineUtil.checkMDMCameraLock(this.mContext)) {
            listener.onCanceled(33, new SpenObjectContainer());
            return;
        }
        if (SpenEngineUtil.isCameraInUse()) {
            listener.onCanceled(33, null);
            return;
        }
        if (this.mNotePad != null && this.mNotePad.isEnabled()) {
            return;
        }
        SpenObjectContainer objCon = new SpenObjectContainer();
        SpenObjectImage objImage = new SpenObjectImage();
        objCon.appendObject(objImage);
        Iterator iterator = strokeList.iterator();
        while (iterator.hasNext()) {
            SpenObjectStroke stk = (SpenObjectStroke) iterator.next();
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
        strokeFrame.appendObject(objCon);
        strokeFrame.appendObject(strokeFrameCon);
        strokeFrame.setExtraDataInt("STROKE_FRAME", 1);
        this.mUpdateStrokeFrameListener = listener;
        Bitmap magicPenBmp = null;
        // Only the first stroke's pen decides whether the magic pen needs a full-page bitmap,
        // which is registered under layer id -100.
        if (((SpenObjectStroke) strokeList.get(0)).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            try {
                magicPenBmp = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Log.e("SpenGLInView", "Out of memory error");
                // On this early return the strokes are put back on the page and the listener is
                // never called.
                for (Object stk : strokeList) {
                    this.mPageDoc.appendObject((SpenObjectStroke) stk);
                }
                update();
                return;
            }
            if (magicPenBmp != null) {
                Native_setCanvasBitmap(this.nativeCanvas, -100, magicPenBmp);
            }
        }
        this.mStrokeFrame = new SpenStrokeFrame();
        this.mStrokeFrame.take(activity, captureCurrentView(true), magicPenBmp, this.mPageDoc.getWidth(), this.mPageDoc.getHeight(), this.mStrokeFrameType, strokeFrame, this.mThisStrokeFrameListener, getPan(), getZoomRatio(), getFrameStartPosition(), vgRoot);
    }

    /**
     * Reopens an existing frame. It hides the frame and redraws, pauses control touch, prepares a
     * magic pen bitmap if the frame's first stroke needs one, and starts SpenStrokeFrame.retake.
     * Control touch comes back 30 ms later. A locked or busy camera reports onCanceled(34) with
     * the container; an open notepad returns silently.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void retakeStrokeFrame(Activity activity, ViewGroup viewGroup, SpenObjectContainer spenObjectContainer, SpenStrokeFrameListener spenStrokeFrameListener) {
        if (this.mPageDoc == null || !this.mPageDoc.isValid()) {
            SpenError.ThrowUncheckedException(8, "The vies has not SpenPageDoc instance. please use to call setPageDoc.");
        }
        if (activity == null || viewGroup == null || spenObjectContainer == null || spenStrokeFrameListener == null) {
            throw new IllegalArgumentException("Arguments is null. activity = " + activity + " viewgroup = " + viewGroup + " stroke = " + spenObjectContainer + " listener = " + spenStrokeFrameListener);
        } else if (SpenEngineUtil.checkMDMCameraLock(this.mContext)) {
            if (SpenEngineUtil.isCameraInUse()) {
                spenStrokeFrameListener.onCanceled(34, spenObjectContainer);
            } else if (this.mNotePad == null || !this.mNotePad.isEnabled()) {
                // Hidden while the frame is retaken; cancelStrokeFrame shows it again.
                spenObjectContainer.setVisibility(false);
                update();
                if (this.mControl != null) {
                    this.mControl.setTouchEnabled(false);
                }
                Bitmap bitmap = null;
                // Only the first stroke of the frame decides whether a canvas bitmap is needed
                Iterator<SpenObjectBase> it = ((SpenObjectContainer) spenObjectContainer.getObject(0)).getObjectList().iterator();
                while (it.hasNext()) {
                    SpenObjectBase next = it.next();
                    if (next.getType() != 1) {
                        continue;
                    }
                    if (((SpenObjectStroke) next).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                        try {
                            bitmap = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError unused) {
                            Log.e("SpenGLInView", "Out of memory error");
                            return;
                        }
                        if (bitmap != null) {
                            Native_setCanvasBitmap(this.nativeCanvas, -100, bitmap);
                        }
                    }
                    break;
                }
                this.mStrokeFrame = new SpenStrokeFrame();
                this.mStrokeFrame.retake(activity, captureCurrentView(true), bitmap, this.mPageDoc.getWidth(), this.mPageDoc.getHeight(), this.mStrokeFrameType, spenObjectContainer, this.mThisStrokeFrameListener, getPan(), getZoomRatio(), getFrameStartPosition(), viewGroup);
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

    /**
     * A null region throws through SpenError; without a smart-scale detector nothing happens.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setSmartScaleEnabled(boolean z, Rect rect, int i, int i2, float f) {
        if (this.nativeCanvas != 0) {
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
    public void setHyperTextViewEnabled(boolean enable) {
        if (this.nativeCanvas != 0) {
            this.mIsHyperText = enable;
            Native_setHyperTextViewEnabled(this.nativeCanvas, this.mIsHyperText);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isHyperTextViewEnabled() {
        return this.mIsHyperText;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setToolTipEnabled(boolean enable) {
        Log.d("SpenGLInView", "setToolTipEnabled=" + enable);
        this.mIsToolTip = enable;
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

    /**
     * Adds the scroll bar to the first non-null parent given; later calls only replace
     * mParentLayout.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setParent(ViewGroup viewGroup) {
        if (this.mScroll != null && this.mScroll.getParent() == null && viewGroup != null) {
            viewGroup.addView(this.mScroll);
        }
        this.mParentLayout = viewGroup;
    }

    /**
     * Installs a selection control. It closes the old one, stops the notepad, sets the hand-over
     * flag, attaches the base listener and fits the control. For text box and shape controls it
     * also connects text actions and the double-tap setting, then adds the control to the parent
     * layout. A null control throws through SpenError.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setControl(SpenControlBase spenControlBase) {
        if (this.nativeCanvas != 0) {
            if (spenControlBase == null) {
                SpenError.ThrowUncheckedException(7, " control instance must not be null");
            }
            if (this.mControl != null) {
                this.mControl.close();
                this.mControl = null;
            }
            Log.d("SpenGLInView", "setControl");
            if (this.mNotePad != null && this.mNotePad.isEnabled()) {
                this.mNotePad.stop();
            }
            // The gesture that led here keeps going to the new control in onTouchControl.
            this.mIsControlSelect = true;
            this.mControl = spenControlBase;
            this.mControl.setListener(new SpenGLInView$BaseControlListener(this));
            this.mControl.fit();
            if (spenControlBase instanceof SpenControlTextBox) {
                ((SpenControlTextBox) spenControlBase).setActionListener(new SpenGLInView$OnTextActionListener(this));
                ((SpenControlTextBox) spenControlBase).setDisableDoubleTapTextSelection(this.mDisableDoubleTapTextSelection);
            } else if (spenControlBase instanceof SpenControlShape) {
                ((SpenControlShape) spenControlBase).setActionListener(new SpenGLInView$OnTextActionListener(this));
                ((SpenControlShape) spenControlBase).setDisableDoubleTapTextSelection(this.mDisableDoubleTapTextSelection);
            }
            if (this.mParentLayout != null) {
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

    /**
     * Closes the control while the native canvas exists; an IllegalArgumentException from close is
     * printed and swallowed. mControl itself is not cleared here.
     */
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

    /**
     * Closes any control first, then starts native replay; a native failure throws through
     * SpenError. The other replay calls below follow the same pattern.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void startReplay() {
        closeControl();
        if (this.nativeCanvas == 0) {
            return;
        }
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

    /**
     * Sends the dotted line pattern together with its length, and remembers the enabled state for
     * updateDottedLine.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setDottedLineEnabled(boolean z, int i, int i2, int i3, float[] fArr, float f) {
        if (this.nativeCanvas != 0) {
            Native_setDottedLineEnabled(this.nativeCanvas, z, i, i2, i3, fArr, fArr.length, f);
            this.mDottedLineEnable = z;
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isDottedLineEnabled() {
        return this.nativeCanvas == 0 ? false : this.mDottedLineEnable;
    }

    /**
     * Replaces all highlights. It clears the old ones, then registers each rect, size and colour
     * natively in list order; updateHighlight later updates them by that index.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setHighlight(ArrayList arrayList) {
        if (this.nativeCanvas != 0) {
            clearHighlight();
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
        if (this.nativeCanvas != 0 && this.mHighlightInfoList != null) {
            this.mHighlightInfoList = null;
            Native_clearHighLight(this.nativeCanvas);
        }
    }

    /**
     * Stops the notepad, then starts collecting a temporary stroke natively.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void startTemporaryStroke() {
        if (this.nativeCanvas != 0) {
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
            updateNotepad();
        }
    }

    /**
     * Fills a new list with the native temporary strokes; null without a native canvas.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public ArrayList getTemporaryStroke() {
        if (this.nativeCanvas == 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        Native_getTemporaryStroke(this.nativeCanvas, arrayList);
        return arrayList;
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setScrollBarEnabled(boolean enable) {
        if (this.nativeCanvas != 0 && this.mScroll != null) {
            this.mScroll.enableScroll(enable);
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
    public void setHorizontalScrollBarEnabled(boolean enable) {
        if (this.nativeCanvas != 0 && this.mScroll != null) {
            this.mScroll.enableHorizontalScroll(enable);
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
    public void setVerticalScrollBarEnabled(boolean enable) {
        if (this.nativeCanvas != 0 && this.mScroll != null) {
            this.mScroll.enableVerticalScroll(enable);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isVerticalScrollBarEnabled() {
        if (this.nativeCanvas == 0 || this.mScroll == null) {
            return false;
        }
        return this.mScroll.isVerticalScroll();
    }

    /**
     * True only while a text box or shape control is open in edit mode.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public boolean isEditableTextBox() {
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
        if (this.mIsEraserDrawing) {
            this.mIsEraserDrawing = false;
        }
    }

    /**
     * Opens the notepad over the page when it is closed and a parent layout exists. It closes the
     * control, gives up if a stroke frame is open, and ends any erase, temporary stroke and
     * stroke. It then adds the pad view and creates a full-page reference bitmap registered under
     * layer -100. After layer 0 is filled through command 13, the geometry and layers go to the
     * pad, the pad starts, and the native notepad state is set.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void startZoomPad() {
        Log.d("SpenGLInView", "startZoomPad() called");
        if (this.nativeCanvas != 0 && this.mNotePad != null && this.mParentLayout != null && !this.mNotePad.isEnabled()) {
            closeControl();
            if (this.mStrokeFrame != null) {
                return;
            }
            resetEraserInfo();
            if (this.mIsTemporaryStroking) {
                stopTemporaryStroke();
            }
            cancelStroke();
            this.mParentLayout.addView(this.mNotePad);
            Bitmap createBitmap = Bitmap.createBitmap(this.mBitmapWidth, this.mBitmapHeight, Bitmap.Config.ARGB_8888);
            Native_setCanvasBitmap(this.nativeCanvas, -100, createBitmap);
            // Asks the native side, through command 13, to draw the full page rect into the first
            // layer bitmap.
            drawPartOfNativeLayer((Bitmap) this.mCanvasLayer.get(0), new RectF(0.0f, 0.0f, this.mBitmapWidth, this.mBitmapHeight));
            this.mNotePad.setScreenStart(this.mScreenStartX, this.mScreenStartY);
            this.mNotePad.setPanAndZoom(this.mDeltaX, this.mDeltaY, this.mMaxDeltaX, this.mMaxDeltaY, this.mRatio);
            this.mNotePad.setLayer(this.mCanvasLayer);
            this.mNotePad.start(this.mParentLayout, this.mBitmapWidth, this.mBitmapHeight);
            this.mNotePad.setReference(createBitmap);
            Native_setNotePadState(this.nativeCanvas, true);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void stopZoomPad() {
        if (this.nativeCanvas != 0 && this.mNotePad != null) {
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
    public void setZoomPadBoxHeightEnabled(boolean enable) {
        if (this.nativeCanvas != 0 && this.mNotePad != null) {
            this.mNotePad.setBoxHeightEnabled(enable);
        }
    }

    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setZoomPadButtonEnabled(boolean z, boolean z2, boolean z3, boolean z4, boolean z5) {
        if (this.nativeCanvas != 0 && this.mNotePad != null) {
            this.mNotePad.setButtonEnabled(z, z2, z3, z4, z5);
        }
    }

    /**
     * Draws the objects into a bitmap sized to the union of their drawn rects, truncated to whole
     * pixels. Returns null for a null or empty list, or when native drawing fails; an exception
     * while creating the bitmap throws through SpenError.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public Bitmap drawObjectList(ArrayList arrayList) {
        Bitmap bitmap;
        if (arrayList == null || arrayList.size() == 0) {
            return null;
        }
        RectF rectF = new RectF();
        Iterator<SpenObjectBase> it = arrayList.iterator();
        while (it.hasNext()) {
            SpenEngineUtil.joinRect(rectF, it.next().getDrawnRect());
        }
        try {
            bitmap = Bitmap.createBitmap((int) rectF.width(), (int) rectF.height(), Bitmap.Config.ARGB_8888);
            if (Native_drawObjectList(this.nativeCanvas, bitmap, arrayList, arrayList.size())) {
                return bitmap;
            }
        } catch (Exception unused) {
            Log.e("SpenGLInView", "Failed to create bitmap");
            SpenError.ThrowUncheckedException(2);
        }
        return null;
    }

    /**
     * Clears the stroke flag, then cancels the haptic stroke sound and the native stroke.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void cancelStroke() {
        if (this.nativeCanvas != 0) {
            this.mIsStrokeDrawing = false;
            if (this.mSpenHapticSound != null) {
                this.mSpenHapticSound.cancelStroke();
            }
            Native_cancelStroke(this.nativeCanvas);
        }
    }

    /**
     * These listener setters store the listener only while a native canvas exists.
     */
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

    /**
     * Unlike the other setters, this one stores the listener even without a native canvas.
     */
    @Override // com.samsung.android.sdk.pen.engine.SpenInViewInterface
    public void setPageEffectListener(SpenPageEffectListener spenPageEffectListener) {
        this.mPageEffectListener = spenPageEffectListener;
    }

    /**
     * Registers the detach broadcast receiver on the first non-null listener; close() unregisters
     * it.
     */
    public void setPenDetachmentListener(SpenPenDetachmentListener listener) {
        if (nativeCanvas != 0) {
            mPenDetachmentListener = listener;
            if (mPenDetachmentListener != null && mContext != null) {
                if (mDetachReceiver == null) {
                    IntentFilter filter = new IntentFilter("com.samsung.pen.INSERT");
                    filter.addAction("com.samsung.pen.INSERT");
                    mDetachReceiver = new SpenGLInView$DetachReceiver(this);
                    mContext.registerReceiver(mDetachReceiver, filter);
                }
            }
        }
    }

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
     * Native pre-draw is on only while a listener is set; the post-draw setter below works the
     * same way.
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

    public void setDoubleTapZoomable(boolean enable) {
        if (nativeCanvas != 0) {
            mDoubleTapZoomable = enable;
        }
    }

    public void setPenTooltipImage(String name, Drawable drawable) {
        if (mToolTip != null) {
            mToolTip.setPenTooltipImage(name, drawable);
        }
    }

    /**
     * Delegates to the current page; null without a page.
     */
    public ArrayList findObjectInRect(int pageIndex, RectF rect, boolean windowCoordinate) {
        if (mPageDoc != null) {
            return mPageDoc.findObjectInRect(pageIndex, rect, windowCoordinate);
        }
        return null;
    }

    /**
     * True while the native canvas reports a running page animation.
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
     * Sends the bitmap and rect to the native side as command 13 (NATIVE_COMMAND_CROP_RECT).
     */
    final void drawPartOfNativeLayer(Bitmap bitmap, RectF rect) {
        if (nativeCanvas != 0) {
            SpenGLInView$BitmapInfo info = new SpenGLInView$BitmapInfo();
            info.bitmap = bitmap;
            info.rect = rect;
            ArrayList bitmapInfo = new ArrayList();
            bitmapInfo.add(info);
            this.Native_command(nativeCanvas, 13, bitmapInfo, bitmapInfo.size());
        }
    }

    /**
     * Looks up a string by resource name in the SDK package. Returns null if the resources aren't
     * loaded or the name is unknown.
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
     * Replaces any visible remover toast with a short one showing the SDK's unable-to-erase
     * string.
     */
    private void onShowRemoverMessage() {
        Log.d("SpenGLInView", "onShowRemoverMessage");
        mRemoverToastMessage.cancel();
        mRemoverToastMessage = Toast.makeText(this.mContext, getResourceString("pen_string_unable_to_erase_heavy_lines"), Toast.LENGTH_SHORT);
        mRemoverToastMessage.show();
    }

    public void setZoomDistance(int zoomDistance) {
        Native_setZoomDistance(this.nativeCanvas, zoomDistance);
    }

    /**
     * Always returns false.
     */
    public boolean getPageDocTransparency() {
        return false;
    }

    public void UpdateCanvas(Canvas c, RectF tRectF, boolean isUpdateSrceenBuffer) {
        return;
    }

    public void setSetPageDocListener(SpenSetPageDocListener listener) {
        this.mSpenSetPageDocListener = listener;
    }

    public static boolean isSupported() {
        return Native_isSupported();
    }

    /**
     * Passes the current page to the set-page-doc listener, if one is set.
     */
    private void onPageDocCompleted(final int errorcodeDocPreparingCompleted) {

        Log.d("SpenGLInView", "onPageDocCompleted");
        if (mSpenSetPageDocListener != null) {
            mSpenSetPageDocListener.onCompleted(mPageDoc);
        }
    }

    /**
     * Returns early when both lists are null or both are empty. Otherwise it marks touches as
     * skipped while the native side draws, then clears the mark.
     */
    final void drawTemporaryObject(ArrayList strokes, ArrayList pointNum, int maxpressure) {
        if ((strokes == null && pointNum == null) ||
                (strokes != null && strokes.size() == 0 && pointNum != null && pointNum.size() == 0)) {
            // Case : there is no stroke data.
            return;
        }

        this.mIsSkipTouch = true;
        Native_drawTemporaryObject(nativeCanvas, strokes, pointNum, maxpressure);
        this.mIsSkipTouch = false;
    }

    /**
     * On API 18 and later, writes an empty trace section for each historical point and for the
     * current and raw positions, so the input coordinates show up in systrace.
     */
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
     * Native entry points; each takes the handle from Native_init as its first argument.
     */
    private static native long Native_init();

    private static native boolean Native_isSupported();

    private static native void Native_drawTemporaryObject(long paramLong, ArrayList strokes, ArrayList pointNum, int maxPressure);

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

    /**
     * Also called with layer id -100 by takeStrokeFrame, retakeStrokeFrame and startZoomPad.
     */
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
     * General command entry: the int code matches the NATIVE_COMMAND_* constants, and the last
     * argument is the size of the list.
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
}
