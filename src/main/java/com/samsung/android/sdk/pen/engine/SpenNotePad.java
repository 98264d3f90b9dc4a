/*
 * Runs a writing pad that shows a rectangular stroke box from the on-screen canvas at pad scale,
 * docked near the screen bottom, and maps pad input back into that box. start builds the geometry
 * through initialize and attaches the box view, the pad layout with its button bar, and the drag
 * handle to the parent; stop detaches them, and after close onTouchEvent returns false. Each touch
 * first goes through onTouchSelection, which moves or resizes the box, drags the pad, or drags the
 * edge of the auto-move strip; in the draw state the touch then goes to SpenNotePadDrawing and the
 * SpenNotePad$ActionListener. Box position, pad rect and canvas rect are shared state, and after a
 * change the code calls checkBox, then updateBox, then updatePad, which clamp the box, ask the
 * listener to pan or move the canvas, and refresh the pad buffers. The canvas rect is rebuilt by
 * setScreenSize, setScreenStart and setPanAndZoom, so those must run before the box is clamped
 * against a real canvas.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;

import java.util.ArrayList;
import java.util.Locale;

class SpenNotePad extends View
{
    public static final String TAG = "ZoomPad";

    private static final int SDK_VERSION = Build.VERSION.SDK_INT;

    /**
     * Minimum stroke box height in pixels. initialize replaces the default 30 with the pad
     * drawing-area height divided by 3.5, truncated to an int. The float twin keeps the fraction,
     * and the maximum is recomputed from the pad and screen size whenever checkBox or onLayout
     * runs.
     */
    private int STROKE_BOX_HEIGHT_LIMIT = 30;
    private float STROKE_BOX_HEIGHT_MAX = 0.0f;
    private float STROKE_BOX_HEIGHT_LIMIT_FLOAT = 30.0f;
    private static final int STROKE_BOX_LINE_COLOR = 0xFF0B8BD6;
    private static final int PAD_BG_COLOR = 0x33000000;

    /**
     * Values of mState, set by onTouchSelection, setButtonState and the end of the pad animation.
     * No state uses 4, and the five button states are also the entries of buttonState.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_BOX_MOVE = 1;
    private static final int STATE_BOX_RESIZE = 2;
    private static final int STATE_PAD_MOVE = 3;
    private static final int STATE_PAD_MOVING_RECT = 5;

    private static final int STATE_BTN_LEFT = 6;
    private static final int STATE_BTN_RIGHT = 7;
    private static final int STATE_BTN_ENTER = 8;
    private static final int STATE_DRAW = 9;
    private static final int STATE_BTN_UP = 10;
    private static final int STATE_BTN_DOWN = 11;

    /**
     * Tolerance with which the left button treats the horizontal pan mDeltaX as zero.
     */
    private static final float SIGMA = 0.0001f;
    private static final float SIGMAX = 1.0f;

    /**
     * Current interaction mode. STATE_DRAW is the only mode in which onTouchEvent forwards the
     * touch to a tool, and isStroking needs it.
     */
    int mState;
    boolean mEnable;

    /**
     * Size of this view, set by setScreenSize or onLayout. While either is 0, checkBox, updateBox
     * and updatePad only floor the box start and return.
     */
    int mScreenWidth;
    int mScreenHeight;

    private Context mContext;

    private Resources mSdkResources = null;
    protected LayoutInflater mInflater = null;

    SpenNotePadDrawing mDrawing;

    SpenNotePad$ActionListener mActionListener;
    SpenNotePad$MoveHandler mMoveHandler = null;

    public boolean isArabic = true;

    RectF mCanvasRect;

    SpenNotePad$BoxView mBoxView;

    private int mBitmapWidth = 0;
    private int mBitmapHeight = 0;

    /**
     * Display density, in pixels per dp. Dp sizes read from the layout util, such as
     * BUTTON_HEIGHT, are multiplied by it before use as pixels.
     */
    final float mOnePT;

    /**
     * Maps a MotionEvent tool type to a pad action (2 pen, 3 eraser, 4 remover, 5 selection).
     * SparseIntArray.get returns 0 for a tool type that has no entry, so such touches reach none
     * of the tool branches.
     */
    private SparseIntArray mToolAndActionMap = new SparseIntArray(10);

    /**
     * True while pen input is being fed to the drawing. isStroking reports it only in STATE_DRAW,
     * and any box or pad move clears it.
     */
    private boolean mIsStrokeDrawing = false;

    private boolean mIsMultiTouch = false;

    boolean mBoxHeightChange = true;
    boolean isPadAutoMoving = false;
    private boolean mLeftButton = true;
    private boolean mRightButton = true;
    private boolean mEnterButton = true;
    private boolean mUpButton = true;
    private boolean mDownButton = true;

    //Stroke Box
    float mBoxStartX = 0;
    /**
     * The box's top-left corner relative to (mScreenStartX, mScreenStartY). Adding those two gives
     * this view's coordinates, as getStrokeBoxRectF does.
     */
    float mBoxStartY = 0;
    /**
     * Box height in pixels. The box width is always derived as mBoxHeight * mBoxRate and is never
     * stored.
     */
    float mBoxHeight = 0;
    float mBoxRate = 0; // width/height

    /**
     * Box position recorded when updateBox runs with savePad. The Enter button returns the box to
     * this X on the next line.
     */
    private float mBoxSaveStartX = 0;
    private float mBoxSaveStartY = 0;

    //Screen
    int mScreenStartX = 0;
    /**
     * mScreenStartY is clamped to be at least 0 for the box arithmetic. mRealScreenStartY keeps a
     * negative start for the canvas rect, the buffer crop and the y shift in absoluteCoordinate.
     */
    int mScreenStartY = 0;
    private int mRealScreenStartY = 0;

    //Canvas
    float mDeltaX = 0;
    /**
     * Current pan in canvas units, floored by setPanAndZoom. Multiplying by mRatio converts it to
     * screen pixels, as getCanvasRectF does.
     */
    private float mDeltaY = 0;
    private float mRatio = 1.0f;

    //Canvas
    float mMaxDeltaX = 0;
    /**
     * Largest allowed pan. updatePad and setButtonState compare against it before they ask the
     * listener to pan further.
     */
    private float mMaxDeltaY = 0;

    private int mTimeAnimation = 150;

    /**
     * Last touch point in view coordinates. onTouchSelection takes the finger delta from it as
     * previous minus current, so the code subtracts that delta to follow the finger.
     */
    private PointF mPrePoint = null;

    private boolean mIsToolTip = false;
    private SpenHoverPointerIconWrapper mHoverPointer = null;

    /**
     * Copy of the last event passed to a tool. When the gesture is cut off by a second finger, a
     * tool switch or leaving the pad, it is replayed as ACTION_UP.
     */
    MotionEvent preEvent = null;

    // Layout
    int STROKE_BOX_RESIZE;
    /**
     * Layout sizes read by name in the constructor. Some are dp counts that callers scale by
     * mOnePT, and others are already pixel sizes.
     */
    int STROKE_BOX_RESIZE_GAP;
    int STROKE_BOX_WIDTH;

    private int STROKE_PAD_BORDER_WIDTH;

    private int BUTTON_WIDTH;
    int BUTTON_HEIGHT;

    private int PAD_HANDLER_WIDTH;
    private int PAD_HANDLE_WIDTH;
    private int PAD_HANDLE_HEIGHT;
    private int PAD_HANDLE_MARGIN_BOTTOM;

    private ViewGroup mParent;
    private RelativeLayout mRelative;
    private ImageButton btMoveHandler;

    private int mOffset = 0;

    /**
     * Five bitmap slots. start fills slots 2 and 4 from drawable names, and close recycles every
     * slot that is still set.
     */
    Bitmap[] mBitmap;

    Paint mDimPaint;
    Paint mAntiAliasPaint;
    Paint mBoxPaint;
    private Paint mTransparentPaint;
    /**
     * Pad bounds in this view's coordinates. The top BUTTON_HEIGHT*mOnePT pixels are the button
     * bar, and the rest is the drawing area.
     */
    RectF mPadRect;

    // Auto move box layout
    RectF mAutoMovingRect;
    /**
     * Distance from the pad's left edge to the movable edge of the auto-move strip. In RTL it is
     * the strip's width from the left. Otherwise it is where a right-hand strip begins.
     */
    private float mAutoMoveArea;

    private Bitmap mReferenceBackground;

    /**
     * Mapped action of the previous draw-state touch, not the raw tool type. A change of value
     * means the user switched tools mid-gesture.
     */
    private int preToolType;

    RectF dstRect = new RectF();

    Paint clearPaint = new Paint();
    PorterDuffXfermode clearB = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private SPenUtilImage mImageUtil;
    private SpenUtilLayout mLayoutUtil;
    private SPenUtilText mTextUtil;

    private SpenHapticSound mSpenHapticSound;

    /**
     * Indexed in the same order as the first five buttons built in makeLayout, so a button's index
     * picks its state.
     */
    int [] buttonState = {STATE_BTN_LEFT, STATE_BTN_RIGHT, STATE_BTN_ENTER, STATE_BTN_UP, STATE_BTN_DOWN };
    int buttonIndex = 0;

    /**
     * Reads density and layout sizes, creates the paints, the move handler and the drawing view,
     * and seeds the tool map. It picks RTL from the layout direction on API 17 and above, and from
     * an "ar" default locale below that. The rtl argument is not read.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public SpenNotePad(Context context, boolean rtl)
    {
        super(context);
        mContext = context;

        mOnePT = mContext.getResources().getDisplayMetrics().density;

        mImageUtil = new SPenUtilImage(context, "", 1.0f);
        mLayoutUtil = new SpenUtilLayout(context);
        mTextUtil = new SPenUtilText(context);

        STROKE_BOX_RESIZE = mLayoutUtil.getInteger("zoompad_selected_handle_size");
        STROKE_BOX_RESIZE_GAP = mLayoutUtil.getDimensionPixelSize("zoompad_selected_handle_margin");
        STROKE_BOX_WIDTH = mLayoutUtil.getDimensionPixelSize("zoompad_stroke_box_line_width");

        STROKE_PAD_BORDER_WIDTH = mLayoutUtil.getDimensionPixelSize("zoompad_stroke_pad_border_width");

        BUTTON_WIDTH = mLayoutUtil.getInteger("zoompad_button_width");
        BUTTON_HEIGHT = mLayoutUtil.getInteger("zoompad_button_height");

        PAD_HANDLER_WIDTH = mLayoutUtil.getInteger("zoompad_button_height");
        PAD_HANDLE_WIDTH = mLayoutUtil.getInteger("zoompad_handle_width");
        PAD_HANDLE_HEIGHT = mLayoutUtil.getInteger("zoompad_handle_height");
        PAD_HANDLE_MARGIN_BOTTOM = mLayoutUtil.getDimensionPixelSize("zoompad_handle_margin_bottom");

        mBitmap = new Bitmap[5];

        mDimPaint = new Paint();
        mDimPaint.setColor(PAD_BG_COLOR);

        mAntiAliasPaint = new Paint();
        mAntiAliasPaint.setAntiAlias(true);

        mBoxPaint = new Paint();
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(STROKE_BOX_WIDTH);
        mBoxPaint.setColor(STROKE_BOX_LINE_COLOR);

        mTransparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentPaint.setStyle(Paint.Style.FILL);
        mTransparentPaint.setColor(0xFFFFFFFF);
        mTransparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mPrePoint = new PointF(0, 0);

        mPadRect = new RectF();
        mAutoMovingRect = new RectF();

        mMoveHandler = new SpenNotePad$MoveHandler(this);

        // If the package named by Spen.getSpenPackageName() is not found, mSdkResources and
        // mInflater stay null, and setDrawableBitmap then returns null for every name.
        try {
            mSdkResources = mContext.getPackageManager().getResourcesForApplication(Spen.getSpenPackageName());
            mInflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // tool type -> action
        mToolAndActionMap.put(1, 1);
        // With MotionEvent's tool constants, finger (1) maps to 1 and so draws nothing until
        // setToolTypeAction changes it. Stylus (2) and mouse (3) map to pen action 2, and the
        // eraser tip (4) maps to eraser action 3.
        mToolAndActionMap.put(2, 2);
        mToolAndActionMap.put(4, 3);
        mToolAndActionMap.put(3, 2);

        mDrawing = new SpenNotePadDrawing(mContext, mOnePT);
        mDrawing.setActionListener(new SpenNotePadDrawingActionListener(this));

        if(SDK_VERSION > 16)
        {
            Configuration config = getResources().getConfiguration();
            if(config != null && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            {
                isArabic = true;
            }
            else
            {
                isArabic = false;
            }
        }
        else
        {
            if(Locale.getDefault().getLanguage().equals("ar"))
            {
                isArabic = true;
            }
            else
            {
                isArabic = false;
            }
        }

        mSpenHapticSound = new SpenHapticSound(mContext);
        mHoverPointer = new SpenHoverPointerIconWrapper(mContext);
    }

    /**
     * Rebuilds a pad-local event as a single-pointer event in screen coordinates inside the stroke
     * box. Each coordinate is scaled by box height over pad drawing height and offset by the box
     * start. Example: box height 100, drawing height 300, pad x 150, box X 40 gives 150/3 + 40 =
     * 90. The event comes from MotionEvent.obtain, so whoever receives it owns it.
     */
    final MotionEvent absoluteCoordinate(MotionEvent event, boolean cancel)
    {
        MotionEvent posEvent;

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // With cancel set, the rebuilt event carries ACTION_CANCEL whatever the source action was.
        if(cancel) action = MotionEvent.ACTION_CANCEL;

        final long downTime = event.getDownTime();
        final long eventTime = event.getEventTime();
        final int metaState = event.getMetaState();
        final int buttonState = event.getButtonState();
        final float xPrecision = event.getXPrecision();
        final float yPrecision = event.getYPrecision();
        final int deviceId = event.getDeviceId();
        final int edgeFlags = event.getEdgeFlags();
        final int source = event.getSource();
        final int flags = event.getFlags();

        // Only pointer 0 is copied, with its id forced to 0, so a multi-pointer event becomes a
        // one-finger event.
        MotionEvent.PointerProperties[] pointerProperties = { new MotionEvent.PointerProperties() };
        pointerProperties[0].id = 0;
        pointerProperties[0].toolType = event.getToolType(0);

        MotionEvent.PointerCoords[] pointerCoords = { new MotionEvent.PointerCoords() };
        // Finger input has its tilt and pressure set to fixed values, 0.8 and 0.5, each time a
        // sample is written. Stylus pressure is copied from the source.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
            pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
            pointerCoords[0].pressure = 0.5f;
        }
        event.getPointerCoords(0, pointerCoords[0]);

        // A negative real screen start is added back to y. Example: mRealScreenStartY of -40 gives
        // subValue 40, and a start of 25 gives 0.
        int subValue = (mRealScreenStartY > 0)?0:-mRealScreenStartY;

        // Historical samples are kept. The oldest one creates the event, the others are appended
        // with addBatch, and the current sample is added last, so timing and order match the
        // source.
        if(event.getHistorySize() > 0)
        {
            float x = event.getHistoricalX(0)*mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT) + (mBoxStartX);
            float y = event.getHistoricalY(0)*mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT) + (mBoxStartY) + subValue;
            pointerCoords[0].x = x;
            pointerCoords[0].y = y;
            pointerCoords[0].pressure = event.getHistoricalPressure(0);
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
                pointerCoords[0].pressure = 0.5f;
            }
            posEvent = MotionEvent.obtain(downTime, event.getHistoricalEventTime(0), action, 1, pointerProperties, pointerCoords, metaState, buttonState,
                    xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
            for (int i = 1; i < event.getHistorySize(); i++) {
                pointerCoords[0].pressure = event.getHistoricalPressure(i);
                float hx = event.getHistoricalX(i)*mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT) + (mBoxStartX);
                float hy = event.getHistoricalY(i)*mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT) + (mBoxStartY) + subValue;
                pointerCoords[0].x = hx;
                pointerCoords[0].y = hy;
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                    pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
                    pointerCoords[0].pressure = 0.5f;
                }
                posEvent.addBatch(event.getHistoricalEventTime(i), pointerCoords, metaState);
            }
            float cx = event.getX()*mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT) + (mBoxStartX);
            float cy = event.getY()*mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT) + (mBoxStartY) + subValue;
            pointerCoords[0].x = cx;
            pointerCoords[0].y = cy;
            pointerCoords[0].pressure = event.getPressure();
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
                pointerCoords[0].pressure = 0.5f;
            }
            posEvent.addBatch(event.getEventTime(), pointerCoords, metaState);
        }
        else
        {
            float x = event.getX()*mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT) + (mBoxStartX);
            float y = event.getY()*mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT) + (mBoxStartY) + subValue;
            pointerCoords[0].x = x;
            pointerCoords[0].y = y;
            pointerCoords[0].pressure = event.getPressure(0);
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
                pointerCoords[0].pressure = 0.5f;
            }
            posEvent = MotionEvent.obtain(downTime, eventTime, action, 1, pointerProperties, pointerCoords, metaState, buttonState,
                    xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
        }
        return posEvent;
    }


    /**
     * Releases bitmaps, the drawing view, the haptic sound and all references. It is synchronized
     * with setPenSettingInfo, so a settings update cannot run while the fields are being cleared.
     */
    public synchronized void close()
    {
        Log.v(TAG, "syn close");

        if(mToolAndActionMap != null)
        {
            mToolAndActionMap.clear();
            mToolAndActionMap = null;
        }

        if(mDrawing != null) {
            mDrawing.close();
            mDrawing = null;
        }

        if(mBitmap != null) {
            for(Bitmap mBitmap:this.mBitmap) {
                if(mBitmap != null && !mBitmap.isRecycled()) {
                    mBitmap.recycle();
                }
            }
            mBitmap = null;
        }

        mImageUtil.unbindDrawables(mRelative);
        mRelative = null;
        mPadRect = null;
        mAutoMovingRect = null;

        dstRect = null;
        mActionListener = null;
        mPrePoint = null;
        mParent = null;
        mDimPaint = null;
        mBoxPaint = null;
        mAntiAliasPaint = null;
        mMoveHandler = null;
        mSdkResources = null;
        mContext = null;

        if(mSpenHapticSound != null)
        {
            mSpenHapticSound.close();
            mSpenHapticSound = null;
        }

        mHoverPointer = null;
        mImageUtil = null;
        mTextUtil = null;
        mLayoutUtil = null;
    }

    /**
     * The pad geometry is computed only while the box height is still 0 or the pad rect is empty,
     * so repeated calls keep a pad the user has moved. The box view is created once and its layout
     * is rebuilt on every call.
     */
    private void initialize()
    {
        if(mBoxHeight == 0 || mPadRect.isEmpty())
        {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            final int tabletWidthLimit = 800;
            final int tabletHeightLimit = 234;
            final int phoneHeightLimit = 164;
            int width, height;
            int padWidth, padHeight;

            // The display is treated as portrait, with width the shorter side and height the
            // longer, so the pad size does not depend on orientation.
            if (dm.widthPixels > dm.heightPixels)
            {
                width = dm.heightPixels;
                height = dm.widthPixels;
            }
            else
            {
                width = dm.widthPixels;
                height = dm.heightPixels;
            }

            // Screen diagonal in inches, from the pixel counts divided by dpi on each axis.
            double x = Math.pow(dm.widthPixels/dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels/dm.ydpi, 2);
            double screenInches = Math.sqrt(x+y);

            int screenHeightPT = (int) (width/mOnePT);
            // Above 8 inches the pad is 800 by 234 dp, shrunk to the screen width with the same
            // proportions. Example: density 2 and width 1200 px give 1200 by 234*1200/800 = 351.
            // Smaller screens get a full-width pad 164 dp tall.
            if(screenInches > 8)
            {
                padWidth = (int) (tabletWidthLimit*mOnePT);
                padHeight = (int) (tabletHeightLimit*mOnePT);
                if(padWidth > width)
                {
                    padWidth = width;
                    padHeight = (int) (tabletHeightLimit*width/(float)tabletWidthLimit);
                }
            }
            else
            {
                padWidth = width;
                padHeight = (int) (phoneHeightLimit*mOnePT);
            }

            mOffset = width/3;
            // The pad starts at (width, height). updateLayout and onLayout later clamp it or
            // recentre it at the bottom of the view.
            mPadRect.set(width, height, width+padWidth, height+padHeight);
            Log.d(TAG, "initialize["+BUTTON_WIDTH + " " + BUTTON_HEIGHT + " " + PAD_HANDLE_WIDTH + " " + PAD_HANDLE_HEIGHT + "]");
            Log.d(TAG, "initialize[" + mPadRect.left + " " + mPadRect.top + " " + mPadRect.right + " " + mPadRect.bottom + "]");

            // The auto-move strip lies below the button bar. In RTL it is the left fifth of the
            // pad. Otherwise it runs from 4/5 of the width to the right edge, for example 800 to
            // 1000 on a 1000 px pad.
            if(isArabic)
            {
                mAutoMoveArea = mPadRect.width()/5;
                mAutoMovingRect.set(mPadRect.left, mPadRect.top+(BUTTON_HEIGHT*mOnePT), mPadRect.left + (mAutoMoveArea), mPadRect.bottom);
            }
            else
            {
                mAutoMoveArea = mPadRect.width()*4/5;
                mAutoMovingRect.set(mPadRect.left + (mAutoMoveArea), mPadRect.top+(BUTTON_HEIGHT*mOnePT), mPadRect.right, mPadRect.bottom);
            }

            initMovinghandler();

            // The minimum box height is a 3.5th of the drawing height. Example: a 468 px pad with
            // a 96 px bar gives 372/3.5, which is 106 as an int and 106.29 as a float. The box
            // starts at that minimum.
            STROKE_BOX_HEIGHT_LIMIT =  (int)((mPadRect.height()-BUTTON_HEIGHT*mOnePT)/3.5);
            STROKE_BOX_HEIGHT_LIMIT_FLOAT = (float)((mPadRect.height()-BUTTON_HEIGHT*mOnePT)/3.5);
            mBoxHeight = (float)STROKE_BOX_HEIGHT_LIMIT;
            STROKE_BOX_HEIGHT_MAX = getStrokeBoxHeightMax();
            // The box keeps the aspect ratio of the pad drawing area, so box content fills the pad
            // exactly. Example: 1080/372 is about 2.9.
            mBoxRate = mPadRect.width()/(float)(mPadRect.height()-BUTTON_HEIGHT*mOnePT);

            if(mDrawing != null)
            {
                mDrawing.setArabic(isArabic);
                mDrawing.setBoxHeight(mBoxHeight);
                mDrawing.setStrokeWidth(STROKE_PAD_BORDER_WIDTH);
            }

            // The pad layout is rebuilt from the new geometry, and the drawables of the previous
            // layout are unbound first.
            if(mRelative != null)
                mImageUtil.unbindDrawables(mRelative);
            mRelative = makeLayout();
        }

        // The box view is created once and reused, but its layout is refreshed on every call.
        if(mBoxView == null)
            mBoxView = new SpenNotePad$BoxView(this, mContext);
        mBoxView.initLayout();

    }
    /**
     * Sizes the drag handle in dp and centres it horizontally on the movable edge of the auto-move
     * strip. In RTL that is the strip's right edge, reached through a right margin. It sits
     * PAD_HANDLE_MARGIN_BOTTOM above the strip bottom.
     */
    private RelativeLayout.LayoutParams makeMovingHandlerLP()
    {
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                (int)(PAD_HANDLE_WIDTH*mOnePT),
                (int)(PAD_HANDLE_HEIGHT*mOnePT));

        if(isArabic)
        {
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParam.rightMargin = (int)Math.ceil(mScreenWidth - mAutoMovingRect.right - (PAD_HANDLE_WIDTH/2)*mOnePT);
        }
        else
        {
            layoutParam.leftMargin = (int)(mAutoMovingRect.left - (PAD_HANDLE_WIDTH/2)*mOnePT);
        }

        layoutParam.topMargin = (int) mAutoMovingRect.bottom - mImageUtil.getIntValueAppliedDensity(PAD_HANDLE_HEIGHT) - PAD_HANDLE_MARGIN_BOTTOM;

        return layoutParam;
    }

    /**
     * Creates the handle image button. It is neither clickable nor focusable, so it only shows the
     * handle. Dragging is detected by hit-testing in onTouchSelection.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initMovinghandler()
    {
        btMoveHandler = new ImageButton(mContext);

        if(btMoveHandler != null)
        {
            btMoveHandler.setImageDrawable(mImageUtil.setDrawableImg("zoompad_handle_bottom_sdk4", PAD_HANDLE_WIDTH, PAD_HANDLE_HEIGHT));
            btMoveHandler.setBackgroundColor(0x00000000);
            btMoveHandler.setLayoutParams(makeMovingHandlerLP());
            btMoveHandler.setClickable(false);
            btMoveHandler.setFocusable(false);
        }
    }

    // ZoomPad Start
    public void start(ViewGroup parentView, int width, int height)
    {
        // Does nothing while already enabled. Otherwise it attaches the box view, the pad and the
        // handle, sizes the drawing buffers, places the box, and fades and slides the views in.
        Log.v(TAG, "start");

        if(!mEnable)
        {
            mParent = parentView;

            initialize();

            mParent.addView(mBoxView);
            mParent.addView(mRelative);
            if(btMoveHandler != null)
                mParent.addView(btMoveHandler);

            // Only slots 2 and 4 of mBitmap are loaded, at the selected-handle size. Either stays
            // null if the drawable cannot be found.
            mBitmap[2] = setDrawableBitmap("zoompad_selected_handle_sdk4", STROKE_BOX_RESIZE, STROKE_BOX_RESIZE);
            mBitmap[4] = setDrawableBitmap("zoompad_selected_handle_normal_arabic", STROKE_BOX_RESIZE, STROKE_BOX_RESIZE);

            // The canvas bitmap size must be set before getCanvasRectF, which scales it by mRatio.
            mBitmapWidth = width;
            mBitmapHeight = height;

            mCanvasRect = getCanvasRectF();

            // The drawing content is shifted down by the button bar height so it lines up under
            // the bar.
            mDrawing.offset(0, (BUTTON_HEIGHT*mOnePT));

            // The drawing view gets the auto-move strip in pad-local coordinates, because it is
            // laid out inside the pad.
            RectF autoMoveRect = new RectF(mAutoMovingRect);
            autoMoveRect.offset(-mPadRect.left, -mPadRect.top);
            mDrawing.updateRect(autoMoveRect);
            mDrawing.createBitmap((int)mPadRect.width(), (int)(mPadRect.height()-(BUTTON_HEIGHT*mOnePT)));

            if(mActionListener != null)
            {
                mActionListener.onCancelStroke();
            }

            // The box is clamped first. updateBox runs only with a listener, since it may ask the
            // listener to pan.
            checkBox();
            if(mActionListener != null)
                updateBox(true, 0);

            updateLayout();
            updatePad();

            if (mSpenHapticSound != null)
                mSpenHapticSound.registerPensoundSolution();

            // mEnable is set before the animations, so touches and updates are accepted while the
            // views are still sliding in.
            mEnable = true;

            alphaAnimation(mBoxView, mTimeAnimation);
            // The pad and the handle slide up from the bottom of the view by the distance between
            // the pad top and the view bottom.
            setPadAnimation(mRelative, mScreenHeight - mPadRect.top, mTimeAnimation);
            setPadAnimation(btMoveHandler, mScreenHeight - mPadRect.top, mTimeAnimation);
        }
    }

    public void stop()
    {
        // Reverses start only when enabled. It drops the reference bitmap (recycled here, so its
        // owner passes it over), detaches the views, cancels any stroke and tells the listener it
        // stopped.
        Log.v(TAG, "stop");

        if(mEnable)
        {
            mEnable = false;
            mIsStrokeDrawing = false;

            if(mReferenceBackground != null)
            {
                mReferenceBackground.recycle();
                mReferenceBackground = null;
            }

            updatePad();

            if(mParent != null)
            {
                mParent.removeView(mRelative);
                mParent.removeView(btMoveHandler);
                mParent.removeView(mBoxView);
            }

            if(mActionListener != null)
            {
                mActionListener.onCancelStroke();
                mActionListener.onStop();
            }

            if (mSpenHapticSound != null)
            {
                mSpenHapticSound.unregisterPensoundSolution();
            }
        }
    }

    /**
     * Registers the pen sound while the window has focus and unregisters it when focus is lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        Log.d(TAG, "onWindowFocusChanged() - Start");
        if(hasWindowFocus)
        {
            Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : true");

            if (mSpenHapticSound != null)
            {
                mSpenHapticSound.registerPensoundSolution();
            }
        }
        else
        {
            Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : false");

            if (mSpenHapticSound != null)
            {
                mSpenHapticSound.unregisterPensoundSolution();
            }
        }
        Log.d(TAG, "onWindowFocusChanged() - End");
    }

    @ViewDebug.ExportedProperty
    @Override
    public boolean isEnabled()
    {
        return mEnable;
    }

    /**
     * Ignored while box height changes are disabled. initialize runs first, so the limits exist
     * before the range check.
     */
    public void setBoxHeight(final float height)
    {
        if(!mBoxHeightChange)
            return;

        initialize();

        // The accepted range scales with zoom. The upper bound LIMIT_FLOAT*3.5 equals the pad
        // drawing height. Example: limit 106 and ratio 0.5 accept 53 to 186, and values outside it
        // are dropped without change.
        if(height < STROKE_BOX_HEIGHT_LIMIT*mRatio || height > STROKE_BOX_HEIGHT_LIMIT_FLOAT*3.5*mRatio)
            return;

        mIsStrokeDrawing = false;

        mBoxHeight = height;

        checkBox();
        updateBox(false, 0);
        updatePad();
        mDrawing.setBoxHeight(mBoxHeight);
    }

    public float getBoxHeight()
    {
        return mBoxHeight;
    }

    /**
     * Takes the box start in portrait-normalized screen pixels and ignores any point outside that
     * area. It records the position for the Enter button, and applies it to the views only while
     * enabled.
     */
    public void setBoxPosition(float x, float y)
    {
        int width, height;

        final Resources resources = mContext.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();

        mIsStrokeDrawing = false;

        if (metrics.widthPixels > metrics.heightPixels)
        {
            width = metrics.heightPixels;
            height =  metrics.widthPixels;
        }
        else
        {
            width = metrics.widthPixels;
            height =  metrics.heightPixels;
        }

        if(x < 0 || x  > width || y < 0  || y > height)
        {
            return;
        }

        if(isArabic)
        {
            mBoxHeight = 132;
            mBoxStartX = width - (mScreenStartX*2) - x - mBoxHeight*3.1f;
        }
        else
        {
            mBoxStartX = x;
        }
        mBoxStartY = y;

        if(mBoxStartY < 0)
        {
            mBoxStartY = 0;
        }
        // When the box would reach past the bottom of the view, less the screen start, it is
        // pulled up so that it fits. With a zero view height this check is skipped.
        if(mBoxStartY + mScreenStartY + mBoxHeight > mScreenHeight-mScreenStartY && mScreenHeight != 0)
        {
            mBoxStartY = mScreenHeight -mScreenStartY -mScreenStartY- mBoxHeight;
        }

        mBoxSaveStartX = mBoxStartX;
        mBoxSaveStartY = mBoxStartY;

        if(mEnable)
        {
            checkBox();
            updateBox(false, 0);
            updatePad();
        }
    }

    /**
     * Moves the pad so its top-left is at (x, y). updateLayout then clamps it to the view, and the
     * box is re-placed with savePad, so it scrolls out from under the pad if needed.
     */
    public void setPadPosition(float x, float y)
    {
        if(!mEnable || mBoxView == null || mPadRect == null)
            return;

        mIsStrokeDrawing = false;

        float deltaX = x-mPadRect.left;
        float deltaY = y-mPadRect.top;

        mPadRect.offset(deltaX, deltaY);
        updateLayout();
        updateBox(true, 0);
        this.invalidate();
    }

    /**
     * Stores the floored pan and pan limits, which arrive through the bitmap width and height
     * parameters, and forwards the unfloored values to the drawing.
     */
    public void setPanAndZoom(float deltaX, float deltaY, float bitmapWidth, float bitmapHeight, final float ratio)
    {
        Log.v(TAG, "setPanAndZoom");

        mDeltaX = (float)Math.floor(deltaX);
        mDeltaY = (float)Math.floor(deltaY);

        mMaxDeltaX = (float)Math.floor(bitmapWidth);
        mMaxDeltaY = (float)Math.floor(bitmapHeight);

        if(mDrawing != null)
        {
            mDrawing.setPanAndZoom(deltaX, deltaY, ratio);

            // The pad buffer is recreated only when the zoom changes to a value below 1.
            if(mRatio != ratio && ratio < 1.0f)
                mDrawing.createBitmap((int)mPadRect.width(), (int)(mPadRect.height()-(BUTTON_HEIGHT*mOnePT)));
        }

        mRatio = ratio;
        mCanvasRect = getCanvasRectF();
    }

    public void setScreenSize(final int width, final int height)
    {
        Log.v(TAG, "setScreenSize");
        mScreenWidth = width;
        mScreenHeight = height;
        mCanvasRect = getCanvasRectF();
    }

    /**
     * Keeps the real start for the canvas rect and the drawing, and a start clamped to 0 for box
     * placement. Example: y = -30 gives mScreenStartY 0 and mRealScreenStartY -30.
     */
    public void setScreenStart(final int x, final int y)
    {
        Log.v(TAG, "setScreenStart");
        mScreenStartX = x;
        mRealScreenStartY = y;
        mScreenStartY = (mRealScreenStartY < 0)?0:mRealScreenStartY;

        mCanvasRect = getCanvasRectF();

        if(mDrawing != null)
            mDrawing.setScreenStart(mScreenStartX, y);

        if(mSpenHapticSound != null)
            mSpenHapticSound.setScreenInfo((int)mCanvasRect.width(), (int)mCanvasRect.height(), mScreenStartX, y);
    }

    public void setLayer(ArrayList layer)
    {
        if(mDrawing != null)
        {
            mDrawing.setLayer(layer);
        }
    }

    /**
     * Changes which pad action a tool type triggers. Example: mapping finger (1) to 2 makes finger
     * touches draw.
     */
    public void setToolTypeAction(int toolType, int action)
    {
        Log.v(TAG, "setToolTypeAction");
        mToolAndActionMap.put(toolType, action);
    }

    /**
     * An in-progress stroke is cancelled and the pad buffers are refreshed, so the stroke does not
     * continue with the new pen.
     */
    public synchronized void setPenSettingInfo(SpenSettingPenInfo info)
    {
        Log.v(TAG, " syn setPenSettingInfo");

        if(mDrawing != null)
        {
            mDrawing.setPenSettingInfo(info);

            if(mActionListener != null && mDrawing.getStrokeState())
            {
                mActionListener.onCancelStroke();

                refresh();
                if(!updateFrameAndPadBuffers(false))
                    updateFrameBuffer();
            }
        }

        if(info != null) {
            mSpenHapticSound.setPenSize(info.name, info.size);
        }
    }

    public void setEraserSettingInfo(SpenSettingEraserInfo info)
    {
        Log.v(TAG, "setEraserSettingInfo");

        if(mDrawing != null)
        {
            mDrawing.setEraserSettingInfo(info);
        }
    }

    public void setRemoverSettingInfo(SpenSettingRemoverInfo info)
    {
        Log.v(TAG, "setRemoverSettingInfo");

        if(mDrawing != null)
        {
            mDrawing.setRemoverSettingInfo(info);
        }
    }

    /**
     * Slides a view from start pixels below its place to its place. The path interpolator is set
     * only from API 21, where it exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setPadAnimation(View view, float start, int duration)
    {
        if(view != null)
        {
            TranslateAnimation anim = new TranslateAnimation(0, 0, start, 0);
            anim.setDuration(duration);
            anim.setFillBefore(true);
            if(SDK_VERSION >= 21)
                anim.setInterpolator(new PathInterpolator(0.33f,0,0.2f,1));
            view.startAnimation(anim);
        }
    }

    /**
     * Fades a view in from 0.1 to full opacity, after dropping any running animation on it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void alphaAnimation(View view, int duration)
    {
        if(view != null)
        {
            view.clearAnimation();

            AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
            anim.setDuration(duration);
            anim.setFillBefore(true);
            if(SDK_VERSION >= 21)
                anim.setInterpolator(new PathInterpolator(0.33f,0,0.67f,1));
            view.startAnimation(anim);
        }
    }

    /**
     * Animates the view's left and top margins together.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void boxMarginAnimation(final View view, float x, float x1, float y, float y1)
    {
        if(view != null)
        {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

            // ValueAnimator.ofInt with three values runs from the current margin through x to x1.
            // When the animation ends, the pad is refreshed and the frame buffer redrawn.
            ValueAnimator animatorX = ValueAnimator.ofInt(layoutParams.leftMargin, (int)x, (int)x1);
            animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    layoutParams.leftMargin = (int) animation.getAnimatedValue();

                    if (view != null) {
                        view.setLayoutParams(layoutParams);
                    }
                }
            });

            ValueAnimator animatorY = ValueAnimator.ofInt(layoutParams.topMargin, (int)y, (int)y1);
            animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    layoutParams.topMargin = (int) animation.getAnimatedValue();

                    if (view != null) {
                        view.setLayoutParams(layoutParams);
                    }
                }
            });

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorX, animatorY);
            if (SDK_VERSION >= 21)
                set.setInterpolator(new PathInterpolator(0.33f, 0, 0.1f, 1));
            set.setDuration(mTimeAnimation);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    refresh();
                    updateFrameBuffer();
                }
            });
            set.start();
        }
    }

    /**
     * Shows the box gliding from the old to the new position. The box view is laid out over the
     * screen enlarged by the travel distance, and its margin runs between minus that distance and
     * 0. Example: X 100 to 300 gives absX 200, a rect starting at -200, and a margin from -200 to
     * 0.
     */
    final void setBoxAnimation(final float startX, final float startX1, final float startY, final float startY1)
    {
        if(mBoxView != null)
        {
            final float absX = Math.abs(startX-startX1);
            final float absY = Math.abs(startY-startY1);

            RectF rectF = new RectF(0, 0, mScreenWidth+absX, mScreenHeight+absY);
            if(startX < startX1)
                rectF.offset(-absX, 0);
            if(startY < startY1)
                rectF.offset(0, -absY);
            mBoxView.updateLayout(rectF);
            mBoxView.offset(-rectF.left, -rectF.top);
            mBoxView.setDelta(startX1-startX, startY1-startY);

            float startX_ = (startX<startX1)?-absX:0;
            float startX1_ = (startX<startX1)?0:-absX;
            float startY_ = (startY<startY1)?-absY:0;
            float startY1_ = (startY<startY1)?0:-absY;

            boxMarginAnimation(mBoxView, startX_, startX1_, startY_, startY1_);
        }
    }

    /**
     * Same margin animation as boxMarginAnimation. At the end the drawing view is hidden,
     * auto-moving stops, and the pad returns to STATE_DRAW.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void padMarginAnimation(final View view, float x, float x1, float y, float y1)
    {
        if(view != null)
        {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

            ValueAnimator animatorX = ValueAnimator.ofInt(layoutParams.leftMargin, (int)x, (int)x1);
            animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    layoutParams.leftMargin = (int) animation.getAnimatedValue();

                    if (view != null) {
                        view.setLayoutParams(layoutParams);
                    }

                }
            });

            ValueAnimator animatorY = ValueAnimator.ofInt(layoutParams.topMargin, (int)y, (int)y1);
            animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.topMargin = (int) animation.getAnimatedValue();

                    if (view != null) {
                        view.setLayoutParams(layoutParams);
                    }
                }
            });

            AnimatorSet set = new AnimatorSet();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(mDrawing != null)
                    {
                        mDrawing.setVisibility(View.INVISIBLE);
                        isPadAutoMoving = false;
                        mState = STATE_DRAW;
                    }
                }
            });
            set.playTogether(animatorX, animatorY);
            if (SDK_VERSION >= 21)
                set.setInterpolator(new PathInterpolator(0.33f, 0, 0.1f, 1));
            set.setDuration(mTimeAnimation);
            set.start();
        }
    }

    /**
     * Slides pad content along with the box. The pad layer covers the union of the old and new
     * box, scaled to pad pixels, and its margin animates by the scaled travel distance.
     */
    final void setPadDrawingAnimation(final float startX, final float startX1, final float startY, final float startY1)
    {
        RectF rectF = new RectF();
        rectF.left = ((startX<startX1)?startX:startX1)+mScreenStartX;
        rectF.top = ((startY<startY1)?startY:startY1)+mScreenStartY;
        rectF.right = ((startX>startX1)?startX:startX1)+mScreenStartX+mBoxHeight*mBoxRate;
        rectF.bottom = ((startY>startY1)?startY:startY1)+mScreenStartY+mBoxHeight;

        if(mDrawing != null)
        {
            // r is the pad width over the box width, the scale from screen to pad pixels. Example:
            // pad 1600 and box 400 give r 4, so a box move of 200 to the right gives left 800 and
            // a margin from 0 to -800.
            float r = (mPadRect.width()/mBoxHeight)/mBoxRate;
            mDrawing.updatePadLayer((int)(rectF.width()*r), (int)(rectF.height()*r));

            if(!updateFrameAndPadBuffers(true))
                mDrawing.updateFrameBuffer(false, rectF);

            float left = ( (startX>startX1)?startX-(rectF.left-mScreenStartX):startX1 - (rectF.left-mScreenStartX) ) * r;
            float top = ( (startY>startY1)?startY-(rectF.top-mScreenStartY):startY1 - (rectF.top-mScreenStartY) ) * r;

            RelativeLayout.LayoutParams padLayoutParams = new RelativeLayout.LayoutParams((int)(rectF.width()*r)*10, (int)(rectF.height()*r)*10);
            padLayoutParams.leftMargin = (int) ((startX>startX1)?-left:0);
            padLayoutParams.topMargin = (int) ((startY>startY1)?-top:0);

            mDrawing.setLayoutParams(padLayoutParams);
            // isPadAutoMoving blocks touches and button presses until padMarginAnimation ends.
            isPadAutoMoving = true;
            float startX_ = (startX>startX1)?-left:0;
            float startX1_ = (startX>startX1)?0:-left;
            float startY_ = (startY>startY1)?-top:0;
            float startY1_ = (startY>startY1)?0:-top;

            padMarginAnimation(mDrawing, startX_, startX1_, startY_, startY1_);
        }
    }

    /**
     * Keeps the bitmap without copying it. updateBox hands it to the drawing with the current box
     * rect, and stop recycles it. A null argument keeps the previous reference.
     */
    public void setReference(Bitmap bitmap)
    {
        if(bitmap != null)
        {
            mReferenceBackground = bitmap;
        }
    }

    public void setBoxHeightEnabled(boolean enableBoxHeight)
    {
        mBoxHeightChange = enableBoxHeight;
    }

    /**
     * The new flags are read only by makeLayout, so while the pad is showing they are stored and
     * take effect at the next rebuild.
     */
    public void setButtonEnabled(boolean left, boolean right, boolean enter, boolean up, boolean down)
    {
        mLeftButton = left;
        mRightButton = right;
        mEnterButton = enter;
        mUpButton = up;
        mDownButton = down;
        if(!mEnable)
        {
            if(mRelative != null)
                mImageUtil.unbindDrawables(mRelative);
            mRelative = makeLayout();
        }
    }

    /**
     * Keeps the box from being covered by the pad, keeps the pad above the bottom of the canvas,
     * and redraws the pad buffers.
     */
    public void updatePad()
    {
        Log.v(TAG, "updatePad");

        if(mScreenWidth == 0 || mScreenHeight == 0 || mCanvasRect == null || mActionListener == null)
        {
            mBoxStartX = (float)Math.floor(mBoxStartX);
            mBoxStartY = (float)Math.floor(mBoxStartY);
            return;
        }

        // The box bottom is more than 1 dp below the pad top. The canvas is panned by the overlap
        // in canvas units while pan room remains. Otherwise it is moved on screen, or panned to
        // the limit and moved by the rest. Example: overlap 40 at ratio 2 with 30 of room pans by
        // 20.
        if((mScreenStartY + mBoxStartY + mBoxHeight) > (mPadRect.top + (1.0f * mOnePT)) )
        {
            float dst = mScreenStartY + mBoxStartY + mBoxHeight - mPadRect.top;
            if((mMaxDeltaY-mDeltaY) >= dst/mRatio)
            {
                mActionListener.onChangePan(mDeltaX, mDeltaY + dst/mRatio);
            }
            else
            {
                if(mMaxDeltaY == mDeltaY)
                {
                    mActionListener.onMoveCanvas(-dst);
                }
                else
                {
                    float dst1 = (mMaxDeltaY-mDeltaY);
                    mActionListener.onChangePan(mDeltaX, mMaxDeltaY);
                    mActionListener.onMoveCanvas((dst1*mRatio) - dst);
                }
            }

            // The box is then placed just above the pad.
            mBoxStartY = mPadRect.top - mBoxHeight - mScreenStartY;
            updateLayout();
        }

        // If the pad top is below the canvas bottom, the canvas is moved down by the gap so the
        // pad stays against canvas content.
        if(mPadRect.top > mCanvasRect.bottom)
        {
            mActionListener.onMoveCanvas(mPadRect.top - mCanvasRect.bottom);
        }

        refresh();

        // A failed crop falls back to having the drawing redraw its frame buffer from the box
        // rect.
        if(!updateFrameAndPadBuffers(false))
            updateFrameBuffer();

        this.invalidate();
    }

    public void updateFrameBuffer()
    {
        if(mDrawing != null) {
            mDrawing.updateFrameBuffer(true, getStrokeBoxRectF());
        }
    }

    /**
     * Asks the listener to copy the area under the box into the drawing's bitmap. The box rect is
     * shifted by the screen start, using the real Y. It returns false when there is no bitmap or
     * the listener reports failure, so callers can fall back to updateFrameBuffer.
     */
    final boolean updateFrameAndPadBuffers(boolean autoMoving)
    {
        Log.v(TAG, "updateFrameAndPadBuffers");
        boolean check = true;
        Bitmap mBitmap = mDrawing.getBitmap();

        if(mBitmap == null)
        {
            check = false;
        }
        else
        {
            RectF pad = getStrokeBoxRectF();
            pad.offset(-mScreenStartX, -mRealScreenStartY);

            check = mActionListener.onCropBitmap(mBitmap, pad, autoMoving);
        }
        return check;
    }

    public void setActionListener(SpenNotePad$ActionListener callback)
    {
        mActionListener = callback;
    }

    /**
     * Runs only when the view size changes. It cancels any stroke, recentres the pad at the bottom
     * of the view, and recomputes the box maximum.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        final int w = right - left;
        final int h = bottom - top;

        if((mScreenWidth != w || mScreenHeight != h) && mPadRect != null)
        {
            Log.d(TAG, "onLayout w=" + w + " h=" + h);

            if(mDrawing != null && mActionListener != null)
            {
                mDrawing.setStrokeState(false);
                mActionListener.onCancelStroke();
            }

            mScreenWidth = w;
            mScreenHeight = h;

            if(mBoxView != null)
            {
                mBoxView.initLayout();
            }

            float width = mPadRect.width();
            float height = mPadRect.height();

            // Example: a 1080 by 1920 view with a 1080 by 468 pad gives a pad rect of (0, 1452,
            // 1080, 1920).
            mPadRect.set(((mScreenWidth-width)/2), (mScreenHeight-height), ((mScreenWidth-width)/2)+width, mScreenHeight);

            STROKE_BOX_HEIGHT_MAX = getStrokeBoxHeightMax();

            // The rest is posted to the message queue so it runs after this layout pass. It checks
            // the size again, because the view may have been emptied meanwhile.
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    if(mScreenWidth == 0 || mScreenHeight == 0 )
                        return;

                    mCanvasRect = getCanvasRectF();

                    if(mDrawing != null)
                    {
                        mDrawing.updatePadLayer((int) mPadRect.width(), (int) (mPadRect.height() - BUTTON_HEIGHT * mOnePT));
                    }

                    if(mEnable)
                    {
                        updateLayout();
                    }
                    checkBox();
                    updateBox(false, 0);
                }
            }, 0);
        }
    }

    /**
     * Each redraw of this view also invalidates the box view, so the box outline follows state
     * changes.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(mBoxView != null)
            mBoxView.invalidate();
    }

    /**
     * Moves the box for one button. It is ignored while the pad slides, or on a button click
     * (autoStroke false) while the last tool event was a move. Left and right step by half the box
     * width and wrap to the next line at the canvas edge. Enter returns to the saved line start.
     */
    void setButtonState(int state, boolean autoStroke)
    {
        if(mActionListener == null || mMoveHandler == null || mCanvasRect == null)
            return;

        if(isPadAutoMoving)
            return;

        // A click that arrives while a pen or eraser move is in progress is dropped, so the stroke
        // is not cut in the middle.
        if(preEvent != null && preEvent.getAction() == MotionEvent.ACTION_MOVE && autoStroke == false)
            return;

        boolean savePad = false;
        float prevX = mBoxStartX;
        float prevY = mBoxStartY;

        mState = state;
        mIsStrokeDrawing = false;
        mMoveHandler.setMovingEnabled(false, 0);
        mMoveHandler.removeMessages(1);

        // Half the box width. Example: a box 400 px wide steps 200 px.
        int addX = (int)(mBoxHeight*mBoxRate/2);

        switch(state)
        {
            case STATE_BTN_LEFT:
                // A step left is possible while the box is right of the screen start or the canvas
                // is panned. A negative box start is later turned into a pan by updateBox.
                if(mBoxStartX > 0 || Math.abs(mDeltaX - 0) >= SIGMA)
                {
                    mBoxStartX -=addX;
                }
                else
                {
                    // At the far left the box wraps. In LTR it goes one line up, and in RTL one
                    // line down, to the right end with the pan at its maximum. Without a line to
                    // move to it stays put, but the clamp and redraw below still run.
                    int padTop, padBottom;
                    if(!isArabic && Math.abs((int)(mCanvasRect.top - getStrokeBoxRectF().top)) > mOnePT)
                    {
                        padTop = 1;
                        padBottom = 0;
                    }
                    else if(isArabic && Math.abs((int)(mCanvasRect.bottom - getStrokeBoxRectF().bottom)) > mOnePT)
                    {
                        padTop = 0;
                        padBottom = 1;
                    }
                    else
                    {
                        break;
                    }

                    mActionListener.onChangePan(mMaxDeltaX, mDeltaY);
                    mBoxStartX = (float)Math.ceil(mScreenWidth - (mScreenStartX) - (mScreenStartX) - (mBoxHeight*mBoxRate));
                    mBoxStartY = mBoxStartY - mBoxHeight*padTop + mBoxHeight*padBottom;
                }
                break;
            case STATE_BTN_RIGHT:
                // A step right is possible while the box's right edge plus 1 dp is inside the view
                // or pan room remains. Otherwise the box wraps to X 0 with the pan reset, one line
                // down in LTR and up in RTL.
                if( (mBoxStartX+mScreenStartX+(mBoxHeight*mBoxRate)+(1.0f * mOnePT) < (mScreenWidth-mScreenStartX)) || (mDeltaX + (1.0f) < mMaxDeltaX) )
                {
                    mBoxStartX += addX;
                }
                else
                {
                    int padTop, padBottom;
                    if(!isArabic && Math.abs((int)(mCanvasRect.bottom - getStrokeBoxRectF().bottom)) > mOnePT)
                    {
                        padTop = 0;
                        padBottom = 1;
                    }
                    else if(isArabic && Math.abs((int)(mCanvasRect.top - getStrokeBoxRectF().top)) > mOnePT)
                    {
                        padTop = 1;
                        padBottom = 0;
                    }
                    else
                    {
                        break;
                    }

                    mBoxStartY = mBoxStartY - mBoxHeight*padTop + mBoxHeight*padBottom;
                    mBoxStartX = 0;
                    mActionListener.onChangePan(0, mDeltaY);
                }
                break;
            case STATE_BTN_ENTER:
                Log.d(TAG, "STATE_BTN_ENTER=["+mBoxSaveStartX+", "+mBoxSaveStartY+"]");
                // Enter moves to the next line only if it fits above the canvas bottom, and
                // restores the saved X and pan. savePad is set in either case, so updateBox
                // records the new line start and scrolls it out from under the pad.
                if( ((mBoxStartY+mScreenStartY) + (mBoxHeight) +(1.0f * mOnePT) ) <= mCanvasRect.bottom)
                {
                    mBoxStartY = mBoxStartY + mBoxHeight +STROKE_BOX_WIDTH;
                    mBoxStartX = mBoxSaveStartX;
                    mActionListener.onChangePan(mDeltaSaveX, mDeltaY);
                }
                savePad = true;
                break;
            case STATE_BTN_UP:
                // Up and down move by one box height plus the outline width, so lines do not
                // overlap. Clamping is left to checkBox.
                mBoxStartY = mBoxStartY - mBoxHeight -STROKE_BOX_WIDTH;
                break;
            case STATE_BTN_DOWN:
                mBoxStartY = mBoxStartY + mBoxHeight +STROKE_BOX_WIDTH;
                break;
            // An unknown state returns with no movement, but mState has already been set to it.
            default:
                return;
        }

        // Clamp, pan, and refresh run in the same order as every other box change, and then both
        // animations start from the saved previous position.
        checkBox();
        updateBox(savePad, 0);
        updatePad();
        mBoxView.clearAnimation();

        setBoxAnimation(prevX, mBoxStartX, prevY, mBoxStartY);
        setPadDrawingAnimation(prevX, mBoxStartX, prevY, mBoxStartY);

        Log.d(TAG, "direction = " + mState + " [" + mBoxStartX +", " + mBoxStartY + "]");
    }

    /**
     * Clamps the box height between the minimum and the current maximum, then moves the box inside
     * the canvas rect. The top is checked before the bottom and the left before the right, so a
     * box larger than the canvas ends aligned to its bottom and right.
     */
    void checkBox()
    {
        if(mScreenWidth == 0 || mScreenHeight == 0)
        {
            mBoxStartX = (float)Math.floor(mBoxStartX);
            mBoxStartY = (float)Math.floor(mBoxStartY);
            return;
        }

        if(mBoxHeight < STROKE_BOX_HEIGHT_LIMIT)
            mBoxHeight = (float)STROKE_BOX_HEIGHT_LIMIT;

        STROKE_BOX_HEIGHT_MAX = getStrokeBoxHeightMax();
        if(mBoxHeight > STROKE_BOX_HEIGHT_MAX)
            mBoxHeight = STROKE_BOX_HEIGHT_MAX;

        RectF rect = getStrokeBoxRectF();

        if(!mCanvasRect.contains(rect))
        {
            if(rect.top < mCanvasRect.top)
                rect.offset(0, mCanvasRect.top - rect.top);

            if(rect.bottom > mCanvasRect.bottom)
                rect.offset(0, mCanvasRect.bottom - rect.bottom);

            if(rect.left < mCanvasRect.left)
                rect.offset(mCanvasRect.left - rect.left, 0);

            if(rect.right > mCanvasRect.right)
                rect.offset(mCanvasRect.right - rect.right, 0);
        }

        // The clamped screen rect is converted back to a start relative to the screen start. Its
        // floor and ceil rounding is kept.
        mBoxStartX = rect.left - mScreenStartX;
        mBoxStartY = rect.top - mScreenStartY;
    }

    /**
     * Scrolls the canvas so the box stays visible. With savePad it also lifts the box above the
     * pad and records the position for Enter. deltaX, when non-zero, replaces the computed
     * horizontal overflow.
     */
    void updateBox(boolean savePad, float deltaX)
    {
        if(mScreenWidth == 0 || mScreenHeight == 0)
        {
            mBoxStartX = (float)Math.floor(mBoxStartX);
            mBoxStartY = (float)Math.floor(mBoxStartY);
            return;
        }

        // Same overlap handling as updatePad, but only when savePad is set.
        if(savePad && (mScreenStartY + mBoxStartY + mBoxHeight) > (mPadRect.top + (1.0f * mOnePT)) )
        {
            float dst = mScreenStartY + mBoxStartY + mBoxHeight - mPadRect.top;
            if((mMaxDeltaY-mDeltaY) >= dst/mRatio)
            {
                mActionListener.onChangePan(mDeltaX, mDeltaY + dst/mRatio);
            }
            else
            {
                if(mMaxDeltaY == mDeltaY)
                {
                    mActionListener.onMoveCanvas(-dst);
                }
                else
                {
                    float dst1 = (mMaxDeltaY-mDeltaY);
                    mActionListener.onChangePan(mDeltaX, mMaxDeltaY);
                    mActionListener.onMoveCanvas((dst1*mRatio) - dst);
                }
            }

            mBoxStartY = mPadRect.top - mBoxHeight - mScreenStartY;
            updateLayout();
        }

        RectF rectF = new RectF();
        rectF.set(0, 0, mScreenWidth, mScreenHeight);

        // Panning is needed only when the canvas extends past the view, as when zoomed in or
        // larger than the screen.
        if(!rectF.contains(mCanvasRect))
        {
            float dst1 = deltaX;
            if(dst1 == 0)
            {
                // The default overflow is how far the box is past the left edge, or past the right
                // edge. Example: box X 800, width 400, view 1080 gives 120, so the pan moves by 60
                // at ratio 2 and the box goes to 680.
                dst1 = (mBoxStartX < 0) ? -mBoxStartX : mBoxStartX+(mBoxHeight*mBoxRate)-mScreenWidth;
            }

            //Left Maximum
            if((mBoxStartX +mScreenStartX) < mScreenStartX)
            {
                mActionListener.onChangePan((mDeltaX - dst1/mRatio), mDeltaY);
                mBoxStartX = 0;
            }

            //Right Maximum
            if(mBoxStartX+mScreenStartX+((mBoxHeight*mBoxRate)) > (mScreenWidth-mScreenStartX))
            {
                mActionListener.onChangePan((mDeltaX + dst1/mRatio), mDeltaY);
                mBoxStartX = (float)Math.floor(mScreenWidth - (mScreenStartX) - (mScreenStartX) - (mBoxHeight*mBoxRate));
            }

            //Up Maximum
            //Canvas Top
            if(mBoxStartY < 0)
            {
                // For a box above the view, a negative getDistanceMoved result means the canvas
                // can still move down. It moves by at most that much, and any rest becomes an
                // upward pan. Example: box Y -50 and moveDst -30 move the canvas 30 and pan
                // 20/ratio up.
                float moveDst = getDistanceMoved(mCanvasRect.bottom);
                if(moveDst < 0)
                {
                    float deltaY = 0;
                    if(-mBoxStartY > -moveDst)
                    {
                        deltaY = moveDst-mBoxStartY;
                    }

                    moveDst = (-mBoxStartY > -moveDst)?-moveDst:-mBoxStartY;
                    mActionListener.onMoveCanvas(moveDst);
                    if(deltaY > 0)
                        mActionListener.onChangePan(mDeltaX, (mDeltaY - (deltaY/mRatio)));
                }
                else
                {
                    mActionListener.onChangePan(mDeltaX, (mDeltaY + (mBoxStartY/mRatio)));
                }
                mBoxStartY = 0;
            }
        }

        mBoxStartX = (float)Math.floor(mBoxStartX);
        mBoxStartY = (float)Math.floor(mBoxStartY);

        // Records the position and the pan X that the Enter button returns to.
        if(savePad)
        {
            mDeltaSaveX = mDeltaX;
            mBoxSaveStartX = mBoxStartX;
            mBoxSaveStartY = mBoxStartY;
        }

        if(mReferenceBackground != null)
            mDrawing.setReferenceBitmap(mReferenceBackground, getStrokeBoxRectF());
    }

    /**
     * Horizontal pan saved together with the box position, restored by the Enter button.
     */
    private float mDeltaSaveX;

    /**
     * Clamps the pad into the view, rebuilds the auto-move strip at its current offset, and
     * applies the pad and handle layout params. Later checks win, so the bottom clamp has the
     * final say over the top limits.
     */
    void updateLayout()
    {
        final float width = mPadRect.width();
        final float height = mPadRect.height();

        if(mPadRect.left < 0 )
        {
            mPadRect.left = 0;
            mPadRect.right = width;
        }

        if(mPadRect.right > mScreenWidth)
        {
            mPadRect.right = mScreenWidth;
            mPadRect.left = mScreenWidth - width;
        }

        if(mPadRect.top < 0 )
        {
            mPadRect.top = 0;
            mPadRect.bottom = height;
        }

        // The pad top is kept at least one maximum box height below the screen start, so a box of
        // the largest height fits above the pad.
        if(mPadRect.top < mScreenStartY+STROKE_BOX_HEIGHT_MAX )
        {
            mPadRect.top = mScreenStartY + STROKE_BOX_HEIGHT_MAX;
            mPadRect.bottom = mPadRect.top + height;
        }

        // A 1 px tolerance avoids re-snapping a pad that overshoots the bottom by a rounding step.
        if(mPadRect.bottom > mScreenHeight+1)
        {
            mPadRect.bottom = mScreenHeight;
            mPadRect.top = mScreenHeight - height;
        }

        if(isArabic)
        {
            mAutoMovingRect.set(mPadRect.left, mPadRect.top+(BUTTON_HEIGHT*mOnePT), mPadRect.left + (mAutoMoveArea), mPadRect.bottom);
        }
        else
        {
            mAutoMovingRect.set(mPadRect.left + (mAutoMoveArea), mPadRect.top+(BUTTON_HEIGHT*mOnePT), mPadRect.right, mPadRect.bottom);
        }
        // The drawing view gets the strip in pad-local coordinates, the same as in start.
        if(mDrawing != null) {
            RectF autoMoveRect = new RectF(mAutoMovingRect);
            autoMoveRect.offset(-mPadRect.left, -mPadRect.top);
            mDrawing.updateRect(autoMoveRect);
        }

        if(mRelative != null)
        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)Math.ceil(mPadRect.width()), (int)Math.ceil(mPadRect.height()));

            if(isArabic)
            {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

                layoutParams.leftMargin = (int)Math.ceil(mPadRect.left);
            }
            else
            {
                layoutParams.leftMargin = (int)Math.ceil(mPadRect.left);
            }
            layoutParams.topMargin = (int)Math.floor(mPadRect.top);

            mRelative.setLayoutParams(layoutParams);

            if(btMoveHandler != null)
            {
                RelativeLayout.LayoutParams handlerLParams = makeMovingHandlerLP();
                btMoveHandler.setLayoutParams(handlerLParams);
            }

        }
    }


    /**
     * The box in view coordinates, with floored left and top and ceiled right and bottom, so the
     * rect covers a fractional box. Example: start 10.4 and width 99.2 give 10 to 110.
     */
    public RectF getStrokeBoxRectF()
    {
        RectF rect = new RectF();

        rect.left = (float)Math.floor(mBoxStartX+mScreenStartX);
        rect.top = (float)Math.floor(mBoxStartY+mScreenStartY);
        rect.right = (float)Math.ceil(mBoxStartX+mScreenStartX+(mBoxHeight*mBoxRate));
        rect.bottom = (float)Math.ceil(mBoxStartY+mScreenStartY+mBoxHeight);

        return rect;
    }

    /**
     * Inner drawing area inside the border and under the button bar. It is empty when the pad rect
     * has been released.
     */
    public RectF getDrawingPadRectF()
    {
        RectF rect = new RectF();

        if(mPadRect != null)
        {
            rect.left = mPadRect.left + STROKE_PAD_BORDER_WIDTH;
            rect.top = mPadRect.top + BUTTON_HEIGHT*mOnePT;
            rect.right = mPadRect.right - STROKE_PAD_BORDER_WIDTH;
            rect.bottom = mPadRect.bottom - STROKE_PAD_BORDER_WIDTH;
        }

        return rect;
    }

    /**
     * How far the canvas may move down for a y position. For a scaled bitmap taller than the view
     * it returns the real screen start if y is inside the view, else 0. Otherwise it returns the
     * centred margin minus the gap below y.
     */
    private float getDistanceMoved(float y)
    {
        if(mBitmapHeight*mRatio > mScreenHeight)
        {
            if(y < mScreenHeight)
            {
                return mRealScreenStartY;
            }
            else
            {
                return 0;
            }
        }

        return ((mScreenHeight - (mBitmapHeight*mRatio))/2)-(mScreenHeight-y);
    }

    /**
     * Canvas bounds in view coordinates, from the pan and zoom. Example: ratio 2, pan Y 100, start
     * 0 and bitmap height 1000 give top -200 and bottom 1800. A positive X start means no
     * horizontal pan offset.
     */
    private RectF getCanvasRectF()
    {
        RectF r = new RectF();

        r.top = (float) mRealScreenStartY - (mDeltaY*mRatio);
        r.bottom = (float) mRealScreenStartY - (mDeltaY*mRatio) + mBitmapHeight*mRatio;
        if(mScreenStartX > 0)
        {
            r.left = (float) mScreenStartX;
            r.right = (float) mScreenStartX+(mBitmapWidth*mRatio);
        }
        else
        {
            r.left = (float) 0 - (mDeltaX*mRatio);
            r.right = (float) 0 - (mDeltaX*mRatio) + (mBitmapWidth*mRatio);
        }

        return r;
    }

    public RectF getPadRectF()
    {
        return mPadRect;
    }

    /**
     * The smallest of three limits: the height at which the box is as wide as the pad, the height
     * at which it fills the view width between the X margins, and the view height left above the
     * pad less half the outline width.
     */
    private float getStrokeBoxHeightMax()
    {
        float maxHeight = Math.min(Math.min( (mPadRect.width()/mBoxRate), ((mScreenWidth-(mScreenStartX*2))/mBoxRate) ), (mScreenHeight-mPadRect.height())-(STROKE_BOX_WIDTH/2) );
        return maxHeight;
    }

    /**
     * Unlike getDrawingPadRectF, this keeps the border and only removes the button bar.
     */
    public RectF getDrawingRectF()
    {
        RectF rectF = new RectF(mPadRect.left, mPadRect.top + BUTTON_HEIGHT*mOnePT, mPadRect.right, mPadRect.bottom);
        return rectF;
    }

    public boolean isStroking()
    {
        return (mIsStrokeDrawing && (mState == STATE_DRAW) );
    }

    public void setToolTipEnabled(boolean enabled)
    {
        mIsToolTip = enabled;
    }

    public void setPointerDrawable(Drawable drawable)
    {
        if(mHoverPointer != null)
        {
            mHoverPointer.setPointerDrawable(drawable);
        }
    }

    /**
     * Returns false once closed, and otherwise consumes every event. Box and pad handling runs
     * first, and in STATE_DRAW the event is shifted into pad-local coordinates and sent to the
     * tool mapped for its tool type.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event)
    {
        if( (mToolAndActionMap == null) || (mDrawing == null) || (mActionListener == null) )
        {
            return false;
        }

        // A stopped pad still consumes the event, so touches do not fall through to views below.
        if(!mEnable) return true;

        if(mActionListener.onPreTouch(event) || isPadAutoMoving) {
            return true;
        }

        // A second pointer cancels the stroke. An eraser or remover move in progress is finished
        // with a replayed ACTION_UP, using the box origin and the box-to-pad scale.
        if(event.getPointerCount() > 1)
        {
            mActionListener.onCancelStroke();

            refresh();
            if(!updateFrameAndPadBuffers(false))
                updateFrameBuffer();

            if(preEvent != null && preEvent.getAction() == MotionEvent.ACTION_MOVE)
            {
                // eraser or remover
                if(preToolType == 3 || preToolType == 4)
                {
                    preEvent.setAction(MotionEvent.ACTION_UP);
                    mActionListener.onViewTouchEvent(preEvent, mBoxStartX + mScreenStartX, mBoxStartY+mScreenStartY, mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT),
                            mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT));
                    preEvent = null;
                }
            }

            return true;
        }

        // Box and pad handling always runs before tool input and sees view coordinates. It may
        // also switch mState for this event.
        onTouchSelection(event);

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        // The drawing area in pad-local coordinates, used to decide whether an eraser or remover
        // touch is on the pad.
        RectF pad = new RectF(0, 0, (mPadRect.width()), (mPadRect.height()-BUTTON_HEIGHT*mOnePT));

        if(mState == STATE_DRAW)
        {
            // Offsetting moves the origin to the top-left of the drawing area under the button
            // bar.
            event.offsetLocation(-mPadRect.left, -(mPadRect.top + BUTTON_HEIGHT*mOnePT));

            int toolType = mToolAndActionMap.get(event.getToolType(0));
            int mkAction = toolType;

            // A touch that the haptic sound handles is consumed without reaching any tool.
            if(mSpenHapticSound != null) {
                boolean result = mSpenHapticSound.onTouchHaptic(event, mkAction);

                if(result) {
                    return true;
                }
            }

            if(event.getPointerCount() >= 2)
            {
                mIsMultiTouch = true;
            }
            else
            {
                mIsMultiTouch = false;
            }

            // actions: 2 drawing, 3 eraser, 4 remover, 5 selection
            if(preToolType != toolType)
            {
                // On a tool switch, the buffers are refreshed and the previous tool's unfinished
                // move is ended. A pen stroke is cancelled, and eraser and remover get a replayed
                // ACTION_UP.
                refresh();
                if(!updateFrameAndPadBuffers(false))
                    updateFrameBuffer();

                if(preEvent != null && preEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if(preToolType == 2)
                    {
                        mActionListener.onCancelStroke();
                        preEvent = null;
                    }
                    if(preToolType == 3)
                    {
                        preEvent.setAction(MotionEvent.ACTION_UP);
                        mDrawing.onTouchEraser(preEvent);
                        preEvent = null;

                    }
                    if(preToolType == 4)
                    {
                        preEvent.setAction(MotionEvent.ACTION_UP);
                        mDrawing.onTouchRemover(preEvent);
                        preEvent = null;
                    }
                }
            }

            // Pen input goes straight to the drawing. With tool tips on, a stylus down clears the
            // custom pointer drawable, and each event is copied into preEvent.
            if(2 == mkAction)
            {
                if(action == MotionEvent.ACTION_DOWN && mIsToolTip && event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)
                {
                    mHoverPointer.setPointerDrawable(null);
                }
                mIsStrokeDrawing = true;
                mDrawing.onTouchInput(event);
                preEvent = MotionEvent.obtain(event);
            }
            else
            {
                mIsStrokeDrawing = false;

                if( (3 == mkAction) ||
                        (4 == mkAction) ||
                        (5 == mkAction) )
                {
                    if(pad.contains(event.getX(), event.getY()))
                    {
                        // A move that arrives without an earlier event is turned into a down, so
                        // the tool starts a gesture when the touch enters the pad.
                        if(action == MotionEvent.ACTION_MOVE && preEvent == null)
                        {
                            event.setAction(MotionEvent.ACTION_DOWN);
                        }
                        if(3 == mkAction)
                        {
                            mDrawing.onTouchEraser(event);
                        }
                        else if(4 == mkAction)
                        {
                            mDrawing.onTouchRemover(event);
                        }
                        // The listener gets the event with the box origin and the box-to-pad
                        // scale, the same value for x and y, so it can map the event into the box.
                        if(!mIsMultiTouch)
                        {
                            mActionListener.onViewTouchEvent(event, mBoxStartX + mScreenStartX, mBoxStartY+mScreenStartY,
                                    mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT),
                                    mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT));
                        }
                        // During a gesture only the buffers are refreshed. On up or cancel the
                        // whole pad update runs.
                        if(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
                        {
                            if(!updateFrameAndPadBuffers(false))
                                updateFrameBuffer();
                        }
                        else
                        {
                            updatePad();
                        }
                        preEvent = MotionEvent.obtain(event);
                    }
                    else if(preEvent != null && (preEvent.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_CANCEL))
                    {
                        // Leaving the pad mid-gesture, or a cancel, ends the gesture as an up,
                        // forwards it the same way, and clears preEvent.
                        event.setAction(MotionEvent.ACTION_UP);

                        if(3 == mkAction)
                        {
                            mDrawing.onTouchEraser(event);
                        }
                        else if(4 == mkAction)
                        {
                            mDrawing.onTouchRemover(event);
                        }
                        if(!mIsMultiTouch)
                        {
                            mActionListener.onViewTouchEvent(event, mBoxStartX + mScreenStartX, mBoxStartY+mScreenStartY,
                                    mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT),
                                    mBoxHeight/(mPadRect.height()-BUTTON_HEIGHT*mOnePT));
                        }
                        preEvent = null;
                        updatePad();
                    }
                }
            }

            // Stored after the branches, so the next event can detect a tool change.
            preToolType = mkAction;
        }


        // The post-touch result does not change the return value, which is true either way.
        if(mActionListener != null && mActionListener.onPostTouch(event)) return true;

        return true;
    }

    /**
     * Decides on down what the touch controls, applies moves while it lasts, and finishes on up,
     * cancel or a second pointer. It always returns true once the drawing exists.
     */
    private boolean onTouchSelection(MotionEvent event)
    {
        RectF mSelectionRegion = new RectF();

        if(mDrawing == null)
            return false;

        int action = event.getAction()&MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        // Previous minus current, so the moves below subtract it to follow the finger.
        float offsetX = (float)(mPrePoint.x-x);
        float offsetY = (float)(mPrePoint.y-y);

        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                // check the selection change mode
                mPrePoint.x = x;
                mPrePoint.y = y;
                // In the button bar, only a 140 px wide band around the pad centre drags the pad.
                // The buttons handle their own clicks.
                if(mPadRect.contains(x, y))
                {
                    // button bar
                    mSelectionRegion.set(mPadRect.left, mPadRect.top, mPadRect.right, mPadRect.top+BUTTON_HEIGHT*mOnePT);
                    if(mSelectionRegion.contains(x, y))
                    {
                        mSelectionRegion.set(mPadRect.left+mPadRect.width()/2-70, mPadRect.top, mPadRect.left+mPadRect.width()/2+70, mPadRect.bottom);
                        if(mSelectionRegion.contains(x, y))
                        {
                            mState = STATE_PAD_MOVE;
                        }
                        else
                        {
                            mState = STATE_NONE;
                        }
                    }
                    else
                    {
                        // Below the bar the default is drawing, but the handle area moves the
                        // strip edge instead. It is the handle width centred on that edge and the
                        // handle height up from the strip bottom.
                        mState = STATE_DRAW;
                        if(isArabic)
                        {
                            mSelectionRegion.set(mAutoMovingRect.right-(int)((PAD_HANDLE_WIDTH/2.0f)*mOnePT), mAutoMovingRect.bottom - (int)(PAD_HANDLE_HEIGHT*mOnePT), mAutoMovingRect.right+(int)((PAD_HANDLE_WIDTH/2.0f)*mOnePT), mAutoMovingRect.bottom);
                        }
                        else
                        {
                            mSelectionRegion.set(mAutoMovingRect.left-(int)((PAD_HANDLE_WIDTH/2.0f)*mOnePT), mAutoMovingRect.bottom - (int)(PAD_HANDLE_HEIGHT*mOnePT), mAutoMovingRect.left+(int)((PAD_HANDLE_WIDTH/2.0f)*mOnePT), mAutoMovingRect.bottom);
                        }
                        if(mSelectionRegion.contains(x, y))
                        {
                            mState = STATE_PAD_MOVING_RECT;
                        }
                    }
                }
                else //Box Move or Resize
                {
                    // Outside the pad, a touch in the box moves it. A touch near its lower corner
                    // resizes it: bottom-right in LTR, bottom-left in RTL, with the hit square
                    // shifted inward by the handle gap.
                    RectF Rect = getStrokeBoxRectF();
                    if(Rect.contains( (int)x, (int)y))
                    {
                        mState = STATE_BOX_MOVE;

                        if(isArabic)
                        {
                            mSelectionRegion.set((int)(mBoxStartX+mScreenStartX), (int)(mBoxStartY+mScreenStartY+mBoxHeight-(STROKE_BOX_RESIZE*mOnePT)), (int)(mBoxStartX+mScreenStartX+(STROKE_BOX_RESIZE*mOnePT)), (int)(mBoxStartY+mScreenStartY+mBoxHeight) );
                            mSelectionRegion.offset(STROKE_BOX_RESIZE_GAP, -STROKE_BOX_RESIZE_GAP);
                        }
                        else
                        {
                            mSelectionRegion.set(
                                    (int)(mBoxStartX + mScreenStartX + (mBoxHeight*mBoxRate) -(STROKE_BOX_RESIZE*mOnePT)),
                                    (int)(mBoxStartY + mScreenStartY +mBoxHeight-(STROKE_BOX_RESIZE*mOnePT)),
                                    (int)(mBoxStartX + mScreenStartX + (mBoxHeight*mBoxRate)+(STROKE_BOX_RESIZE*mOnePT)),
                                    (int)(mBoxStartY + mScreenStartY + mBoxHeight+(STROKE_BOX_RESIZE*mOnePT))
                            );
                            mSelectionRegion.offset(-STROKE_BOX_RESIZE_GAP, -STROKE_BOX_RESIZE_GAP);
                        }
                        if(mSelectionRegion.contains(x, y))
                        {
                            mState = STATE_BOX_RESIZE;
                        }
                    }
                    else
                    {
                        mState = STATE_NONE;
                    }
                }
                // Copying the area under the box before it moves keeps the pad in step during the
                // drag.
                if(mState == STATE_BOX_MOVE || mState == STATE_BOX_RESIZE)
                {
                    updateFrameAndPadBuffers(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A finished resize passes the new height to the drawing. Only a box move saves
                // the position for Enter.
                if(mState == STATE_BOX_MOVE || mState == STATE_PAD_MOVE || mState == STATE_BOX_RESIZE )
                {
                    // Fit the size & resize
                    if(mState == STATE_BOX_RESIZE){
                        mDrawing.setBoxHeight(mBoxHeight);
                    }

                    mBoxStartX = (float)Math.floor(mBoxStartX);
                    mBoxStartY = (float)Math.floor(mBoxStartY);
                    updateBox(mState == STATE_BOX_MOVE, 0);

                    updatePad();

                    mState = STATE_NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(mState ==STATE_BOX_MOVE)       // Stroke Box Move & Panning
                {
                    // The box follows the finger, and checkBox keeps it on the canvas and within
                    // the height limits.
                    mBoxStartX -= offsetX;
                    mBoxStartY -= offsetY;
                    checkBox();
                }
                else if(mState ==STATE_BOX_RESIZE)   // Resize
                {
                    if(mBoxHeightChange)
                    {
                        float fixedX = (float)Math.ceil(mBoxStartX + (mBoxHeight*mBoxRate));
                        // The new height is the finger's distance below the box top, floored. In
                        // LTR the left edge stays put. In RTL the right edge is held fixed by
                        // moving the start X, after clamping the height to the minimum and the pad
                        // width.
                        mBoxHeight = ((float)event.getY())-mBoxStartY-mScreenStartY;
                        mBoxHeight = (float)Math.floor(mBoxHeight);
                        if(isArabic)
                        {
                            if(mBoxHeight < STROKE_BOX_HEIGHT_LIMIT)
                                mBoxHeight = STROKE_BOX_HEIGHT_LIMIT;
                            if(mBoxHeight*mBoxRate > mPadRect.width())
                                mBoxHeight = mPadRect.width()/mBoxRate;

                            mBoxStartX = fixedX - (mBoxHeight * mBoxRate);
                        }
                        checkBox();
                    }
                }
                else if(mState == STATE_PAD_MOVE )    // PAD Move
                {
                    // The pad follows the finger and updateLayout clamps it.
                    mPadRect.offset(-offsetX, -offsetY);
                    updateLayout();

                    // If the pad top passes the canvas bottom, the canvas is moved by the gap. The
                    // box is re-placed at its former distance above the canvas bottom as read
                    // after that call, and the pad top is aligned to that bottom.
                    if(mPadRect.top > mCanvasRect.bottom)
                    {
                        float dst = mCanvasRect.bottom - mBoxStartY - mScreenStartY;
                        mActionListener.onMoveCanvas(mPadRect.top - mCanvasRect.bottom);
                        mBoxStartY = mCanvasRect.bottom - dst - mScreenStartY;
                        mPadRect.offset(0, (mCanvasRect.bottom - mPadRect.top));
                    }
                }
                else if(mState == STATE_PAD_MOVING_RECT)
                {
                    // The strip edge follows the finger. In RTL the strip width stays between 1/5
                    // and 1/2 of the pad. In LTR the edge offset stays between 1/2 and 4/5, for
                    // example 500 to 800 on a 1000 px pad.
                    if(isArabic)
                    {
                        mAutoMoveArea = mAutoMoveArea-offsetX;

                        if(mAutoMoveArea > mPadRect.width()/2)
                            mAutoMoveArea = mPadRect.width()/2;
                        if(mAutoMoveArea < mPadRect.width()/5)
                            mAutoMoveArea = mPadRect.width()/5;

                        mAutoMovingRect.right = (mPadRect.left + (mAutoMoveArea));
                    }
                    else
                    {
                        mAutoMoveArea = mAutoMoveArea-offsetX;

                        if(mAutoMoveArea < mPadRect.width()/2)
                            mAutoMoveArea = mPadRect.width()/2;
                        if(mAutoMoveArea > mPadRect.width()*4/5)
                            mAutoMoveArea = mPadRect.width()*4/5;

                        mAutoMovingRect.left = (mPadRect.left + (mAutoMoveArea));
                    }

                    RectF _rect = new RectF(mAutoMovingRect);
                    _rect.offset(-mPadRect.left, -mPadRect.top);

                    if(btMoveHandler != null)
                    {
                        btMoveHandler.setLayoutParams(makeMovingHandlerLP());
                        invalidate();
                    }
                    mDrawing.updateRect(_rect);
                }

                mPrePoint.x = x;
                mPrePoint.y = y;

                // Only box moves and resizes redraw the pad buffers on each move. Pad and strip
                // drags just invalidate.
                if(mState == STATE_BOX_RESIZE || mState == STATE_PAD_MOVE || mState == STATE_PAD_MOVING_RECT || mState == STATE_BOX_MOVE)
                {
                    if(mState == STATE_BOX_RESIZE || mState == STATE_BOX_MOVE)
                    {
                        refresh();

                        updateFrameBuffer();
                    }
                    this.invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * With tool tips on, it shows a custom hover icon over the drawing area: the pen's name in
     * STATE_DRAW, a null name otherwise. The icon is removed outside the area or on hover exit.
     * The event is always reported as handled.
     */
    @Override
    public boolean onHoverEvent(MotionEvent event)
    {
        if(mEnable && mIsToolTip && mHoverPointer != null && mDrawing != null)
        {
            RectF r = getDrawingPadRectF();

            if(r.contains(event.getX(), event.getY()) && event.getAction() != MotionEvent.ACTION_HOVER_EXIT)
            {
                if(mState == STATE_DRAW)
                {
                    mHoverPointer.setPenHoverPoint(mDrawing.getPenName());
                }
                else
                {
                    mHoverPointer.setPenHoverPoint(null);
                }
                mHoverPointer.setCustomHoveringSpenIcon();
            }
            else if(!r.contains(event.getX(), event.getY()) || event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
            {
                mHoverPointer.removeHoveringIcon();
            }
        }
        return true;
    }

    /**
     * Builds the pad view tree. A root with an optional ripple background holds the drawing group
     * under the button bar, the pad moving view, and the button bar inflated by name.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private RelativeLayout makeLayout()
    {
        RelativeLayout root = new RelativeLayout(mContext);

        RelativeLayout useGroup = (RelativeLayout) mLayoutUtil.getLayout("engine_zoompad_layout_v41");

        ColorStateList colors = new ColorStateList(
                new int[][] { new int[] { android.R.attr.state_pressed } },
                new int[] { Color.argb(30, 0x00, 0x00, 0x00)});

        if(Build.VERSION.SDK_INT > 19) {
            RippleDrawable theme = new RippleDrawable(colors, null, null);
            root.setBackground(theme);
        }

        RelativeLayout group = new RelativeLayout(mContext);
        // The drawing group is the pad less the border on both sides and at the bottom, below the
        // button bar. It is right-aligned in RTL.
        RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams((int)(mPadRect.width()-(STROKE_PAD_BORDER_WIDTH*2)),
                (int)(mPadRect.height()-( (BUTTON_HEIGHT*mOnePT) )-STROKE_PAD_BORDER_WIDTH) );

        if(isArabic)
        {
            groupParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            groupParams.rightMargin = (int)Math.ceil( STROKE_PAD_BORDER_WIDTH );
        }
        else
        {
            groupParams.leftMargin = (int)Math.ceil( STROKE_PAD_BORDER_WIDTH );
        }

        groupParams.topMargin = (int)Math.floor(BUTTON_HEIGHT*mOnePT);
        group.setLayoutParams(groupParams);
        root.addView(group);

        if(mDrawing != null) {
            group.addView(mDrawing);
            root.addView(mDrawing.mPadMovingView);
        }

        if(useGroup != null)
        {
            root.addView(useGroup);

            // Children 0 to 5 of the inflated bar are the buttons, in the order of these arrays,
            // and child 6 is the handle image.
            ImageButton[] bt = new ImageButton[6]; // left, right, enter, up, down, close
            String[] btName = {"move_left","move_right", "enter", "move_up", "move_down", "close"};
            String[] btImage = {"left","right", "enter", "up", "down", "close"};
            boolean[] enable = {mLeftButton, mRightButton, mEnterButton, mUpButton, mDownButton, true};

            for(int i = 0; i < 6; ++i)
            {
                bt[i] = (ImageButton)useGroup.getChildAt(i);
                bt[i].setContentDescription(mTextUtil.setString("pen_string_"+btName[i]));

                if(Build.VERSION.SDK_INT > 19) {
                    RippleDrawable theme = new RippleDrawable(colors, null, null);
                    bt[i].setBackground(theme);
                }

                bt[i].setImageDrawable(mImageUtil.setDrawableImg("zoompad_menu_"+btImage[i]+"_sdk4", BUTTON_WIDTH, BUTTON_HEIGHT));
                // An enabled move button calls setButtonState with its entry in buttonState. The
                // sixth button stops the pad.
                if(enable[i])
                {
                    if(i < 5)
                    {
                        final int index = i;
                        bt[i].setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                setButtonState(buttonState[index], false);
                            }
                        });
                    }
                    else
                    {
                        bt[i].setOnClickListener(new SpenNotePadStopClickListener(SpenNotePad.this));
                    }
                }
                else
                {
                    // A disabled button gets no listener and is dimmed to image alpha 77 of 255.
                    bt[i].setImageAlpha(77);
                }
            }

            ImageView handle = (ImageView)useGroup.getChildAt(6);
            handle.setImageDrawable(mImageUtil.setDrawableImg("zoompad_handler_sdk4", PAD_HANDLER_WIDTH, BUTTON_HEIGHT));
        }
        return root;
    }


    /**
     * Loads a drawable by name at the given size. The app's own resources are tried first, then
     * those of the package named by Spen.getSpenPackageName(). Returns null when no resources are
     * available or the name exists in neither.
     */
    Bitmap setDrawableBitmap(String name, int width, int height)
    {
        Bitmap bitmap = null;
        if(mContext != null && mSdkResources != null) {
            int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
            if(id == 0)
            {
                int SDK_id = mSdkResources.getIdentifier(name, "drawable", Spen.getSpenPackageName());
                if(SDK_id != 0) {
                    Drawable drawable = mImageUtil.resizeImage(mSdkResources, SDK_id, width, height, false);

                    if(drawable != null) {
                        // A BitmapDrawable's bitmap is returned as it is. Any other drawable is
                        // rendered into a new ARGB_8888 bitmap at its intrinsic size.
                        if (drawable instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable)drawable).getBitmap();
                        } else {
                            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            drawable.draw(canvas);
                        }
                    }
                }
            }
            else
            {
                Drawable drawable = mImageUtil.resizeImage(mContext.getResources(), id, width, height, false);

                if(drawable != null) {
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable)drawable).getBitmap();
                    } else {
                        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Forwards to the drawing view, and does nothing once it has been released.
     */
    public void refresh() {
        if(mDrawing != null) {
            mDrawing.refresh();
        }
    }
}
