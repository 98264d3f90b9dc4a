package com.samsung.android.sdk.pen.engine;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.util.SpenError;
import com.sec.android.app.CscFeature;

import java.util.ArrayList;
import java.util.Timer;

class SpenGLInView implements SpenInViewInterface {
	private static final String TAG = "SpenGLInView";
	/**
	 * Debug output is only enabled on "eng" build types.
	 */
	private static final boolean DBG = "eng".equals(Build.TYPE);
	private static final int SDK_VERSION = Build.VERSION.SDK_INT;
	private static final String STROKE_FRAME_KEY = "STROKE_FRAME";
	private static final int STROKE_FRAME_TAKE = 1;
	private static final int STROKE_FRAME_RETAKE = 2;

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
	 * Capture flags are bit masks that can be combined with OR. CAPTURE_ALL is the foreground
	 * flags plus both background flags, 0x00000111 | 0x01000000 | 0x10000000.
	 */
	public static final int CAPTURE_STROKE = 0x1;
	public static final int CAPTURE_IMAGE = 0x100;
	public static final int CAPTURE_TEXTBOX = 0x10;
	public static final int CAPTURE_BACKGROUND_COLOR = 0x10000000;
	public static final int CAPTURE_BACKGROUND_IMAGE = 0x1000000;
	public static final int CAPTURE_FOREGROUND_ALL = CAPTURE_STROKE | CAPTURE_IMAGE | CAPTURE_TEXTBOX;
    public static final int CAPTURE_ALL = 0x11000111;

	public static final int PAGE_TRANSITION_EFFECT_LEFT = 0;
	public static final int PAGE_TRANSITION_EFFECT_RIGHT = 1;
	public static final int PAGE_TRANSITION_EFFECT_NONE = 2;
	public static final int PAGE_TRANSITION_EFFECT_TYPE_SHADOW = 0;
	public static final int PAGE_TRANSITION_EFFECT_TYPE_SLIDE = 1;

	public static final int RECOGNITION_FAILURE_ACTION_REMOVE_STROKE = 0;
	public static final int RECOGNITION_FAILURE_ACTION_REMAIN_STROKE = 1;

	public static final int REPLAY_STATE_STOPPED = 0;
	public static final int REPLAY_STATE_PLAYING = 1;
	public static final int REPLAY_STATE_PAUSED = 2;
	
	private static final float RECOGNITION_CONNECTION_TRESHOLD = 70.0f;
	private ContextMenu mContextMenu = null;
	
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
	private int mScreenOrientation;
	
	Context mContext = null;
	private Resources mSdkResources = null;
	SpenPageDoc mPageDoc = null;
	SpenPageDoc mPrevPageDoc = null;
	SpenPageDoc mNextPageDoc = null;
	ArrayList<Bitmap> mCanvasLayer = null;
	ArrayList<Bitmap> mPrevCanvasLayer = null;
	ArrayList<Bitmap> mNextCanvasLayer = null;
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
	private ArrayList mHighlightInfoList = null;
	ArrayList mSelectObjectList = null;
	private DetachReceiver mDetachReceiver = null;
	private GestureDetector mGestureDetector = null;
	SpenSmartScaleGestureDetector mSmartScaleGestureDetector = null;
	private SpenScrollBar mScroll = null;
	SpenGLPageDragHandler mPageDragHandler = null;
	SpenHoverPointerIconWrapper mHoverPointer = null;
	private SpenToolTip mToolTip = null;
	private boolean mIsToolTip = false;
	private final int HOVER_INTERVAL = 300;
	private long mHoverEnterTime = -1;
	private SpenHyperTextSpan mHoverSpan = null;
	private SpenTextMeasure mTextMeasure = null;
	private SMultiWindowActivity mMultiWindowActivity = null;
	boolean mIsSkipTouch = true;
	boolean mIsLongPressEnable = true;
	private long mTouchProcessingTime = 0;
	float mDeltaX = 0;
	float mDeltaY = 0;
	float mRatio = 1;
	float mMaxDeltaX = 0;
	float mMaxDeltaY = 0;
	private Paint mBlackPaint = null;
	private boolean mDottedLineEnable = false;
	boolean mDoubleTapZoomable = true;
	private boolean mIsHyperText = false;
	private boolean mIsControlSelect = false;
	View mView = null;
	ViewGroup mParentLayout = null;
	int mStrokeFrameType = STROKE_FRAME_TAKE;
	private Toast mRemoverToastMessage = null;

	private boolean mIsStretch = false;
	private int mStretchWidth = 0;
	private int mStretchHeight = 0;
	private float mStretchXRatio = 1;
	private float mStretchYRatio = 1;
	private boolean mInitDragShadowBitmap = true;

	private SpenGLInView.DisplayInfo mDisplayInfo = null;

	boolean mIsStrokeDrawing = false;
	boolean mIsEraserDrawing = false;
	float MIN_STROKE_LENGTH = 15.0f;
	private boolean mDisableDoubleTapTextSelection = true;
	private boolean mIsTouchPre = false;
	private boolean mIsTemporaryStroking = false;

	private final int RECOGNITION_TOUCH_UP_INTERVAL_MS = 600;
	private Timer mShapeRecognitionTimer = null;
	SpenMorphingAnimationHandler mMorphingAnimationHandler = null;

	private SurfaceTexture mSurfaceTexture = null;
	private Surface mSurface = null;
	private boolean mIsDrawingCachePageDocCompleted = false;

	final Handler mTextUpdateHandler;
	private Handler mUpdateHandler;
	private Handler mSetPageDocHandler;

    // Value to handle text invisible
    SpenGLInView.UpdateRunnable mTextInvisibleUpdateRunnable = null;
    SpenGLInView.UpdateRunnable mTextVisibleUpdateRunnable = null;
	
	public SpenGLInView(Context context) {
        mTextUpdateHandler = new Handler();
        mUpdateHandler = new UpdateHandler(this);
        mSetPageDocHandler = new SetPageDocHandler(this);

		mContext = context;

		// CscFeature is a platform class that may be absent or older on some devices; either
		// linkage error leaves double-tap text selection disabled, the same as the default.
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

		// A zero handle from Native_init makes construct() throw, so every native call below
		// assumes a non-zero nativeCanvas.
		nativeCanvas = Native_init();
		construct();
	}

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
		
		try {
			// A missing pen package only logs the error and leaves mSdkResources null;
			// construction continues without it.
			PackageManager pkgMan = mContext.getPackageManager();
			mSdkResources = pkgMan.getResourcesForApplication(Spen.getSpenPackageName());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Native construction failure throws with the error code recorded by the native layer.
		if (!Native_construct(nativeCanvas, mContext, this)) {
			SpenError.ThrowUncheckedException(SpenError.getError());
		}

		mGestureDetector = new GestureDetector(mContext, new OnGestureListener());
		mGestureDetector.setOnDoubleTapListener(new OnGestureDoubleTapListener());

		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		if (metrics != null) {
			// DisplayInfo is created lazily and then reused, so the native text box always
			// receives the same object with updated fields.
			if (mDisplayInfo == null) {
				mDisplayInfo = new SpenGLInView.DisplayInfo();
			}
			// Scales the minimum stroke length from density-independent units to pixels, e.g. 15
			// becomes 45 at density 3.0. It runs once per construct(), so calling it again would
			// compound the scaling.
			MIN_STROKE_LENGTH *= metrics.density;
            mDisplayInfo.width = metrics.widthPixels;
            mDisplayInfo.height = metrics.heightPixels;
            mDisplayInfo.density = metrics.density;

			ArrayList<Object> args = new ArrayList<Object>();
			args.add(mDisplayInfo);

			// The native side reads the display size and density from the single DisplayInfo
			// element in args.
			Native_command(nativeCanvas, NATIVE_COMMAND_TEXT_BOX_SET_DISPLAY_INFO_2, args, 0);
			
			// The smart-scale detector is only created when metrics exist; other code must allow
			// mSmartScaleGestureDetector to be null.
			mSmartScaleGestureDetector = new SpenSmartScaleGestureDetector(mContext, metrics.densityDpi);
			mSmartScaleGestureDetector.setListener(new OnSmartScaleGestureDetectorListener());
		}

		mScroll = new SpenScrollBar(mContext);

		mHoverPointer = new SpenHoverPointerIconWrapper(mContext);

		mBlackPaint = new Paint();
		mBlackPaint.setStyle(Paint.Style.FILL);
		mBlackPaint.setColor(0xFF0D3A4F);

		mPageDragHandler = new SpenGLPageDragHandler(new OnPageDragListener());
		mPageDragHandler.setPaint(mBlackPaint);

		mCanvasLayer = new ArrayList<Bitmap>();
		mPrevCanvasLayer = new ArrayList<Bitmap>();
		mNextCanvasLayer = new ArrayList<Bitmap>();
		mToolTip = new SpenToolTip(mContext);
		mSelectObjectList = new ArrayList();
		mNotePad = new SpenNotePad(mContext, true);
		mNotePad.setActionListener(new OnNotePadActionListener());
		mRemoverToastMessage = new Toast(mContext);

		mSpenHapticSound = new SpenHapticSound(mContext);
		// Forwards stroke frame events to the externally set listener, stamping the current page
		// document first so the receiver sees the page that was live when the frame arrived.
		mThisStrokeFrameListener = new SpenStrokeFrameListener() {

			@Override
			public void onFrame(SpenStrokeFrameEvent strokeFrameEvent) {
				if (mUpdateStrokeFrameListener == null) {
					return;
				}
				if (strokeFrameEvent == null) {
					return;
				}

				strokeFrameEvent.pageDoc = mPageDoc;
				mUpdateStrokeFrameListener.onFrame(strokeFrameEvent);
			}
		};

		mTouchPath = new Path();
		mTouchMeasure = new PathMeasure();

		mImageAnimation = new SpenGLImageAnimation(new OnImageAnimationListener());
		mSpenZoomAnimation = new SpenZoomAnimation(new OnZoomAnimationListener());
		mMorphingAnimationHandler = new SpenMorphingAnimationHandler(mContext, new OnMorphingAnimation());

		// Maps the sensor angle in degrees to the nearest quadrant: [315,360) and [0,45) map to 0,
		// [45,135) to 90, [135,225) to 180, [225,315) to 270. OrientationEventListener can also
		// pass ORIENTATION_UNKNOWN (-1), which falls into the first branch and is treated as 0.
		mOrientationListener = new OrientationEventListener(mContext) {
			@Override
			public void onOrientationChanged(int orientation) {
				int screenOrientation = Spen.SCREEN_ORIENTATION_0;
				// Each of the four ranges covers 90 degrees centred on its orientation.
				if (orientation >= 315 || orientation < 45) {
					screenOrientation = Spen.SCREEN_ORIENTATION_0;
				} else if (orientation < 315 && orientation >= 225) {
					screenOrientation = Spen.SCREEN_ORIENTATION_270;
				} else if (orientation < 225 && orientation >= 135) {
					screenOrientation = Spen.SCREEN_ORIENTATION_180;
				} else if (orientation < 135 && orientation >= 45) {
					screenOrientation = Spen.SCREEN_ORIENTATION_90;
				}

				Native_setScreenInfo(nativeCanvas, 1, screenOrientation, SDK_VERSION);
			}
		};
		mOrientationListener.enable();
		// Pushes an initial orientation to the native canvas without waiting for the first sensor
		// callback. Because the argument is 0, this always reports SCREEN_ORIENTATION_0.
		mOrientationListener.onOrientationChanged(0);
	}
	
	
	@Override
	public boolean surfaceCreated(Surface surface) {
		if (nativeCanvas == 0)
			return false;
		
		// The blank color must be set before the native surface is created so the first frame uses
		// the drag handler's paint color.
		Native_setBlankColor(nativeCanvas, mBlackPaint.getColor());
		return Native_surfaceCreated(nativeCanvas, surface);
	}

	@Override
	public void surfaceDestroyed() {
		if(nativeCanvas != 0) {
			Native_surfaceDestroyed(nativeCanvas);
		}

	}

	@Override
	public boolean surfaceChanged(Surface surface, int width, int height) {
		if (nativeCanvas != 0) {
			// Refreshes the native screen info on every surface size change. This always reports
			// orientation 0.
			mOrientationListener.onOrientationChanged(0);
			return Native_surfaceChanged(nativeCanvas, surface, width, height);
		}

		return false;
	}
	
	/**
	 * Teardown order matters: the replay is stopped and pending updates are dropped while the
	 * native canvas is still alive, and only then is it finalized and zeroed. Bitmaps and helpers
	 * are released after that.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void close() {
		if (mContext != null && mDetachReceiver != null) {
			mContext.unregisterReceiver(mDetachReceiver);
			mDetachReceiver = null;
		}

		closeControl();

		if (0 != nativeCanvas) {
			// getReplayState() queries the native canvas, so it is only called while the handle is
			// still non-zero.
			if (0 != getReplayState()) {
				stopReplay();
			}
		}

		if (null != mUpdateHandler) {
			// Passing null removes every pending callback and message posted to this handler.
			mUpdateHandler.removeCallbacks(null);
			mUpdateHandler = null;
		}

		if (0 != nativeCanvas) {
			Native_finalize(nativeCanvas);
			nativeCanvas = 0;
		}

		// The layer lists are only cleared and nulled when they are non-empty; an empty list stays
		// allocated.
		if (!mCanvasLayer.isEmpty()) {
			for (Bitmap canvas : mCanvasLayer) {
				// A bitmap may already be recycled by another owner, so recycle() is called only
				// on live bitmaps.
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

		if (!mSelectObjectList.isEmpty()) {
			mSelectObjectList.clear();
			mSelectObjectList = null;
		}

		if (mToolTip != null) {
			mToolTip.close();
			mToolTip = null;
		}

		if (mScroll != null) {
			// The scroll bar is detached only if it was actually added to a parent and the parent
			// layout is known.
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
		
		// The note pad is stopped before it is closed.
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

		// Disabling the listener stops the sensor callbacks, which would otherwise keep calling
		// native code with the now zeroed handle.
		if(mOrientationListener != null) {
		    mOrientationListener.disable();
		    mOrientationListener = null;
		}
	}
	
	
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
	

}
