package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenManager;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The class that draws operation of users' touch events. </p> This class
 * draws operation of users' touch events on the display of Note PAD.
 */
@SuppressLint("ViewConstructor")
class SpenNotePadDrawing extends View {
	private Context mContext;
	private ArrayList mCanvasLayer;
	private int mWidth;
	private int mHeight;
	int mOrgWidth;
	int mOrgHeight;
	private float mBoxHeight;

	private Bitmap mPadLayer;
	private Bitmap mFloatingLayer;

	private SpenPenManager mPenManager = null;
	private SpenPen mCurrentPen = null;
	private String mPenName = "";
	private boolean mIsStrokeDrawing = false;

	private SpenSettingEraserInfo mEraserSettingInfo = null;
	private SpenSettingRemoverInfo mRemoverSettingInfo = null;

	private Paint mCirclePaint = null;
	private PointF mCirclePoint = new PointF(-100.0f, -100.0f);
	private float mCircleRadius;
	private float mRemoverRadius;

	private boolean mIsPenUp;
	private boolean mIsMultiTouch;
	private boolean mIsOOV; // out of pad;

	boolean isArabic;

	private float mOffsetX;
	float mOffsetY;
	private int mScreenStartX;
	private int mScreenStartY;
	private float mDeltaX;
	private float mDeltaY;
	private float mRatio;

	private boolean isRefreshed;

	private MotionEvent preEvent;
	private PointF prePoint;

	Rect srcRect = new Rect();
	RectF dstRect = new RectF();

	Paint mPadPaint;
	Paint mPadLinePaint;
	final Paint mBackgroundPaint;
	private Paint mSrcPaint;
	private Paint mAntiAliasPaint;

	private static final int PAD_MOVING_RECT_COLOR = 0x4779CAF2; // argb(0x47, 0x79, 0xCA, 0xF2)
	private static final int PAD_LINE_COLOR = 0x5511182D; // argb(85, 17, 24, 45)
	float STROKE_PAD_BORDER_WIDTH = 4.0f;

	private static final int TRANSPARENCY_DEGREE = 85;

	RectF mAutoMovingRect;

	SpenNotePadDrawing$PadMovingView mPadMovingView;

	private Bitmap mReferenceBitmap;
	public boolean mIsBeatify = false;
	public boolean mIsMagic = false;
	public boolean mIsMarker = false;

	private SpenNotePadDrawing$ActionListener mActionListener;

	/**
	 * Constructs a new instance.
	 *
	 * @param context
	 *            The application context
	 * @param ratio
	 *            The zoom ratio
	 */
	public SpenNotePadDrawing(Context context, float ratio) {
		super(context);
		mContext = context;

		preEvent = null;
		mEraserSettingInfo = null;
		mRemoverSettingInfo = null;
		mCurrentPen = null;
		mPenName = "";
		mIsStrokeDrawing = false;
		mIsPenUp = false;
		mIsMultiTouch = false;

		mOffsetX = 0;
		mOffsetY = 0;
		mScreenStartX = 0;
		mScreenStartY = 0;
		mDeltaX = 0;
		mDeltaY = 0;
		mRatio = 1.0f;
		mRemoverRadius = 0;

		isRefreshed = true;
		mFloatingLayer = null;

		mPadPaint = new Paint();

		mPadLinePaint = new Paint();
		mPadLinePaint.setColor(PAD_LINE_COLOR);
		mPadLinePaint.setStyle(Paint.Style.STROKE);
		mPadLinePaint.setStrokeWidth(STROKE_PAD_BORDER_WIDTH);
		mPadLinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(PAD_LINE_COLOR);
		mBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mBackgroundPaint.setAlpha(TRANSPARENCY_DEGREE);

		mSrcPaint = new Paint();
		mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mSrcPaint.setAntiAlias(true);
		mSrcPaint.setFilterBitmap(true);

		mAntiAliasPaint = new Paint();
		mAntiAliasPaint.setAntiAlias(true);
		mAntiAliasPaint.setFilterBitmap(true);

		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setColor(Color.BLACK);

		// Arabic locale mirrors the moving-rectangle inset in PadMovingView.
		if (Locale.getDefault().getLanguage().equals("ar")) {
			isArabic = true;
		} else {
			isArabic = false;
		}

		mPadMovingView = new SpenNotePadDrawing$PadMovingView(this, mContext);
	}

	/**
	 * Closes all the resources attached to the SpenNotePadDrawing
	 */
	public void close() {
		mCanvasLayer = null;
		mIsStrokeDrawing = false;
		if (mReferenceBitmap != null) {
			mReferenceBitmap.recycle();
			mReferenceBitmap = null;
		}

		// The current pen is destroyed through its manager before the manager is closed.
		if (mPenManager != null) {
			if (mCurrentPen != null) {
				mPenManager.destroyPen(mCurrentPen);
				mCurrentPen = null;
			}
			mPenManager.close();
			mPenManager = null;
		}

		if (mFloatingLayer != null && !mFloatingLayer.isRecycled()) {
			mFloatingLayer.recycle();
			mFloatingLayer = null;
		}

		if (mPadLayer != null && !mPadLayer.isRecycled()) {
			mPadLayer.recycle();
			mPadLayer = null;
		}

		mAutoMovingRect = null;
		mPadPaint = null;
		mPadLinePaint = null;
		mSrcPaint = null;
		mAntiAliasPaint = null;
		mCirclePaint = null;
		mCirclePoint = null;
		mEraserSettingInfo = null;
		mRemoverSettingInfo = null;
		preEvent = null;
		mActionListener = null;
		mContext = null;
	}

	/**
	 * Creates a bitmap, which has given width and height.
	 *
	 * @param width
	 *            The width of the bitmap
	 * @param height
	 *            The height of the bitmap
	 */
	public void createBitmap(int width, int height) {
		if (mFloatingLayer != null) {
			mFloatingLayer.recycle();
		}

		// Zero or negative sizes keep the old sizes, and leave the floating layer recycled if one
		// existed.
		if (width > 0 && height > 0) {
			// When zoomed out (ratio below 1), the floating layer is enlarged by 1/ratio, rounded
			// up, so it covers pen-space coordinates. At width 300 and ratio 0.5 it is 600 wide.
			if (mRatio < 1.0f) {
				mFloatingLayer = Bitmap.createBitmap((int) Math.ceil(width
						/ mRatio), (int) Math.ceil(height / mRatio),
						Bitmap.Config.ARGB_8888);
			} else {
				mFloatingLayer = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
			}

			if (mPadLayer != null) {
				mPadLayer.recycle();
			}
			mPadLayer = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);

			// The pen keeps drawing into the bitmap it was given, so it must be pointed at the new
			// floating layer.
			if (mCurrentPen != null) {
				mCurrentPen.setBitmap(mFloatingLayer);
			}
			mWidth = width;
			mHeight = height;
			mOrgWidth = width;
			mOrgHeight = height;
			mCircleRadius = 0.0f;
			mRemoverRadius = 0.0f;
			mIsStrokeDrawing = false;
		}
	}

	/**
	 * Updates the Pad layer in the bitmap.
	 *
	 * @param width
	 *            The width of the bitmap
	 * @param height
	 *            The height of the bitmap
	 */
	public void updatePadLayer(int width, int height) {
		if (mPadLayer != null) {
			mPadLayer.recycle();
		}
		mPadLayer = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		mWidth = width;
		mHeight = height;
	}

	/**
	 * Sets the layers.
	 * @param layer The layers
	 */
	public void setLayer(ArrayList layer) {
		mCanvasLayer = layer;
	}

	/**
	 * Sets panning and zooming values that will be applied to draw stroke.
	 * @param deltaX The amount of space to move horizontally
	 * @param deltaY The amount of space to move vertically
	 * @param ratio The zooming ratio
	 */
	public void setPanAndZoom(float deltaX, float deltaY, float ratio) {
		mDeltaX = deltaX;
		mDeltaY = deltaY;
		mRatio = ratio;
	}

	/**
	 * Sets the coordinates where Pad screen is started.
	 * @param startX The start point of X-axis
	 * @param startY The start point of Y-axis
	 */
	public void setScreenStart(int startX, int startY) {
		mScreenStartX = startX;
		mScreenStartY = startY;
	}

	/**
	 * Sets the offset of a Pad.
	 * @param x The offset of X-axis
	 * @param y The offset of Y-axis
	 */
	public void offset(float x, float y) {
		mOffsetX = x;
		mOffsetY = y;
	}

	/**
	 * Updates the rect, which the size of a Pad is moved.
	 * @param rect The rect
	 */
	public void updateRect(RectF rect) {
		mAutoMovingRect = rect;
		invalidate();
	}

	/**
	 * Sets the height of the box.
	 * @param height The height of the box
	 */
	public void setBoxHeight(float height) {
		mBoxHeight = height;
	}

	/**
	 * Sets the stroke width that determines the width of the line at Pad.
	 *
	 * @param strokeWidth
	 *            The width of the line
	 */
	public void setStrokeWidth(float strokeWidth) {
		STROKE_PAD_BORDER_WIDTH = strokeWidth;
		if (mPadLinePaint != null) {
			mPadLinePaint.setStrokeWidth(STROKE_PAD_BORDER_WIDTH);
		}
	}

	/**
	 * Gets the name of the current pen.
	 * @return The name of the pen
	 */
	public String getPenName() {
		return mPenName;
	}

	/**
	 * Sets the setting information of a pen.
	 * @param penInfo The setting information of a pen
	 */
	public void setPenSettingInfo(SpenSettingPenInfo penInfo) {
		if (mPenManager == null) {
			mPenManager = new SpenPenManager(mContext);
		}
		try {
			// Create new setting pen
			if (!mPenName.equals(penInfo.name)) {
				SpenPen newPen = mPenManager.createPen(penInfo.name);
				if (mCurrentPen != null) {
					mPenManager.destroyPen(mCurrentPen);
				}
				mCurrentPen = newPen;
				mPenName = penInfo.name;
			}

			// Throws when no pen could be created. The catch below only logs it, and the old
			// settings stay in place.
			mCurrentPen.setBitmap(mFloatingLayer);
			mCurrentPen.setColor(penInfo.color);
			mCurrentPen.setSize(penInfo.size);
			if (mCurrentPen.getPenAttribute(3)) {
				mCurrentPen.setCurveEnabled(penInfo.isCurvable);
			}
			if (mCurrentPen.getPenAttribute(4)) {
				mCurrentPen.setAdvancedSetting(penInfo.advancedSetting);
			}

			if (mPenName != null
					&& mPenName.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")
					&& mReferenceBitmap != null) {
				mCurrentPen.setReferenceBitmap(mReferenceBitmap);
			}
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (InstantiationException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the setting information of an eraser.
	 * @param eraserInfo The setting information of an eraser
	 */
	public void setEraserSettingInfo(SpenSettingEraserInfo eraserInfo) {
		mEraserSettingInfo = eraserInfo;
	}

	/**
	 * Sets the setting information of a remover.
	 * @param removerInfo The setting information of a remover
	 */
	public void setRemoverSettingInfo(SpenSettingRemoverInfo removerInfo) {
		mRemoverSettingInfo = removerInfo;
	}

	/**
	 * Sets the reference bitmap.
	 * @param referenceBitmap The reference bitmap
	 * @param cropRect The rectangular region to get the bitmap from the source
	 */
	public void setReferenceBitmap(Bitmap referenceBitmap, RectF cropRect) {
		// The reference bitmap is built at pad-layer size, so it needs the pad layer and the
		// canvas layers to exist.
		if (referenceBitmap == null
				|| referenceBitmap.isRecycled()
				|| mPadLayer == null
				|| mPadLayer.isRecycled()
				|| mCanvasLayer == null) {
			return;
		}

		if (mReferenceBitmap != null) {
			mReferenceBitmap.recycle();
		}

		mReferenceBitmap = Bitmap.createBitmap(mPadLayer.getWidth(), mPadLayer.getHeight(),
				mPadLayer.getConfig());
		Canvas refCanvas = new Canvas(mReferenceBitmap);
		refCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

		// LayerImage
		RectF tempCropRect = new RectF();
		absoluteCoordinate(tempCropRect, cropRect);

		Rect srcCropRect = new Rect();
		SpenEngineUtil.ExtendRectFromRectF(srcCropRect, tempCropRect);

		RectF dstCropRect = new RectF();
		dstCropRect.set(0, 0, mWidth, mHeight);

		referenceBitmap.setPixel(0, 0, referenceBitmap.getPixel(0, 0));
		refCanvas.drawBitmap(referenceBitmap, srcCropRect,
				SpenEngineUtil.MakeNewExtendRect(dstCropRect), mAntiAliasPaint);
	}

	/**
	 * Gets the bitmap where is drawn by the pen.
	 * @return The bitmap where is drawn by the pen
	 */
	public Bitmap getBitmap() {
		return mPadLayer;
	}

	/**
	 * Sets the pad layer.
	 * @param padLayer The pad layer
	 */
	public void setPadLayer(Bitmap padLayer) {
		mPadLayer = padLayer;
	}

	/**
	 * Updates frame buffer.
	 * @param invalidate If true, invalidate a view
	 * @param cropRect The rectangular region to get the bitmap from the source
	 */
	public void updateFrameBuffer(boolean invalidate, RectF cropRect) {
		if (mPadLayer == null || mPadLayer.isRecycled() || mCanvasLayer == null) {
			return;
		}

		Canvas imageLayer = new Canvas(mPadLayer);
		// Clears the pad layer before recompositing, so old strokes outside the crop disappear.
		imageLayer.drawColor(0, PorterDuff.Mode.CLEAR);

		// LayerImage
		RectF tempCropRect = new RectF();
		absoluteCoordinate(tempCropRect, cropRect);

		Rect srcCropRect = new Rect();
		SpenEngineUtil.ExtendRectFromRectF(srcCropRect, tempCropRect);

		RectF dstCropRect = new RectF();
		dstCropRect.set(0, 0, mWidth, mHeight);

		for (int i = 0; i < mCanvasLayer.size(); i++) {
			Bitmap bmp = (Bitmap) mCanvasLayer.get(i);
			if (bmp == null || bmp.isRecycled()) {
				continue;
			}

			bmp.setPixel(0, 0, bmp.getPixel(0, 0));

			// Layer 0 replaces pixels (SRC). Later layers blend on top of it.
			if (i == 0) {
				// Destinations wider than 4000 pixels are drawn as two halves, right half first,
				// then shifted back for the left half.
				if (dstCropRect.width() > 4000) {
					float widthHalf = dstCropRect.width() / 2;
					int cropWidthHalf = srcCropRect.width() / 2;

					dstCropRect.left += widthHalf;
					srcCropRect.left += cropWidthHalf;
					imageLayer.drawBitmap(bmp, srcCropRect,
							SpenEngineUtil.MakeNewExtendRect(dstCropRect),
							mSrcPaint);

					dstCropRect.offset(-widthHalf, 0);
					srcCropRect.offset(-cropWidthHalf, 0);
					imageLayer.drawBitmap(bmp, srcCropRect,
							SpenEngineUtil.MakeNewExtendRect(dstCropRect),
							mSrcPaint);
				} else {
					imageLayer.drawBitmap(bmp, srcCropRect,
							SpenEngineUtil.MakeNewExtendRect(dstCropRect),
							mSrcPaint);
				}
			}
			else {
				imageLayer.drawBitmap(bmp, srcCropRect,
						SpenEngineUtil.MakeNewExtendRect(dstCropRect),
						mAntiAliasPaint);
			}
		}

		if (invalidate) {
			postInvalidate();
		}
	}

	/**
	 * Checks whether the frame buffer is refreshed.
	 * @return True if the frame buffer is refreshed, otherwise false
	 */
	public boolean isRefreshed() {
		return this.isRefreshed;
	}

	/**
	 * Refreshes all informations such as the previous motion event object, the boolean value of
	 * stroke drawing, and a bitmap object.
	 */
	public void refresh() {
		isRefreshed = true;
		mIsStrokeDrawing = false;
		preEvent = null;
		// Throws if createBitmap has not yet made a floating layer.
		mFloatingLayer.eraseColor(0);
		mCircleRadius = -100;
		mRemoverRadius = -100;
	}

	/**
	 * Sets the action listener.
	 * @param listener The action listener
	 */
	public void setActionListener(SpenNotePadDrawing$ActionListener listener) {
		mActionListener = listener;
	}

	/**
	 * Creates a motion event object, which ACTION is set.
	 * @param event The motion event object
	 * @param prePoint The previous point
	 * @param action The action for current motion event
	 * @return The new motion event object
	 */
	@SuppressLint("Recycle")
	private MotionEvent createEvent(MotionEvent event, PointF prePoint, final int action) {
		MotionEvent imitateEvent = null;

		// MotionEvent.PointerProperties
		long downTime = event.getDownTime();
		long eventTime = event.getEventTime();
		int metaState = event.getMetaState();
		int buttonState = event.getButtonState();
		float xPrecision = event.getXPrecision();
		float yPrecision = event.getYPrecision();
		int deviceId = event.getDeviceId();
		int edgeFlags = event.getEdgeFlags();
		int source = event.getSource();
		int flags = event.getFlags();

		int toolType = event.getToolType(0);

		MotionEvent.PointerProperties[] pointerProperties = {new MotionEvent.PointerProperties()};
		pointerProperties[0].toolType = toolType;

		// MotionEvent.PointerCoords
		MotionEvent.PointerCoords[] pointerCoords = {new MotionEvent.PointerCoords()};
		if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
			pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
			pointerCoords[0].pressure = 0.5f;
		}

		event.getPointerCoords(0, pointerCoords[0]);

		pointerCoords[0].x = prePoint.x;
		pointerCoords[0].y = prePoint.y;

		if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
			// Stylus pressure is taken from preEvent, so this method needs preEvent to be
			// non-null.
			pointerCoords[0].pressure = preEvent.getPressure();
		}

		imitateEvent = MotionEvent.obtain(downTime, eventTime, action,
				1, pointerProperties, pointerCoords, metaState,
				buttonState, xPrecision, yPrecision, deviceId, edgeFlags,
				source, flags);

		return imitateEvent;
	}

	/**
	 * Changes the coordinates of the motion event object depending on PIN BOX.
	 * @param event The motion event object
	 * @return The motion event object
	 */
	@SuppressLint("Recycle")
	private MotionEvent relativeCoordinate(MotionEvent event) {
		MotionEvent tempEvent = null;
		MotionEvent relativeEvent = null;

		// MotionEvent.ACTION
		int eventAction = event.getAction();
		int action = eventAction & MotionEvent.ACTION_MASK;

		// MotionEvent.PointerProperties
		long downTime = event.getDownTime();
		long eventTime = event.getEventTime();
		int metaState = event.getMetaState();
		int buttonState = event.getButtonState();
		float xPrecision = event.getXPrecision();
		float yPrecision = event.getYPrecision();
		int deviceId = event.getDeviceId();
		int edgeFlags = event.getEdgeFlags();
		int source = event.getSource();
		int flags = event.getFlags();

		MotionEvent.PointerProperties[] pointerProperties = {new MotionEvent.PointerProperties()};
		pointerProperties[0].toolType = event.getToolType(0);

		// MotionEvent.PointerCoords
		MotionEvent.PointerCoords[] pointerCoords = {new MotionEvent.PointerCoords()};
		// Finger input has no real tilt or pressure, so fixed values 0.8 and 0.5 are written again
		// after every coordinate copy. Otherwise the copied axis values would overwrite them.
		if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
			pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
			pointerCoords[0].pressure = 0.5f;
		}

		event.getPointerCoords(0, pointerCoords[0]);

		if (event.getHistorySize() > 0) {
			// Screen-to-pen mapping used throughout: x * mBoxHeight / mHeight / mRatio. With
			// mBoxHeight 100, mHeight 400 and mRatio 0.5, a touch at x=200 maps to 200*100/400/0.5
			// = 100. mHeight must be nonzero, so call createBitmap first.
			pointerCoords[0].x = event.getHistoricalX(0) * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].y = event.getHistoricalY(0) * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].pressure = event.getHistoricalPressure(0);
			if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
				pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
				pointerCoords[0].pressure = 0.5f;
			}

			// The first historical sample starts the event. Later samples and the current one are
			// added with addBatch, so the pen gets the full path in time order.
			tempEvent = MotionEvent.obtain(downTime, eventTime, action,
					1, pointerProperties, pointerCoords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags,
					source, flags);

			for (int i = 1; i < event.getHistorySize(); i++) {
				pointerCoords[0].pressure = event.getHistoricalPressure(i);
				pointerCoords[0].x = event.getHistoricalX(i) * mBoxHeight / mHeight / mRatio;
				pointerCoords[0].y = event.getHistoricalY(i) * mBoxHeight / mHeight / mRatio;
				if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
					pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
					pointerCoords[0].pressure = 0.5f;
				}

				tempEvent.addBatch(event.getHistoricalEventTime(i), pointerCoords,
						metaState);
			}

			pointerCoords[0].x = event.getX() * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].y = event.getY() * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].pressure = event.getPressure();
			if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
				pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
				pointerCoords[0].pressure = 0.5f;
			}

			tempEvent.addBatch(event.getEventTime(), pointerCoords, metaState);

			relativeEvent = tempEvent;
		}
		else {
			pointerCoords[0].x = event.getX(0) * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].y = event.getY(0) * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].pressure = event.getPressure(0);
			if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
				pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
				pointerCoords[0].pressure = 0.5f;
			}

			relativeEvent = MotionEvent.obtain(downTime, eventTime, action,
					1, pointerProperties, pointerCoords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags,
					source, flags);
		}

		return relativeEvent;
	}

	/**
	 * Gets the first motion event. (OOV motion event) </p> When the position of the motion event
	 * object enters by system, this method find the first position where is started the stroke
	 * information.
	 *
	 * @param event The motion event object
	 * @param rect The first position
	 * @return The motion event object
	 */
	@SuppressLint("Recycle")
	private List getFirst(MotionEvent event, RectF rect) {
		List eventList = new ArrayList();

		MotionEvent tempEvent = null;
		MotionEvent tempRelativeEvent = null;
		MotionEvent firstEvent = null;
		MotionEvent firstRelativeEvent = null;
		MotionEvent newEvent = null;
		MotionEvent newRelativeEvent = null;

		// MotionEvent.PointerProperties
		long downTime = event.getDownTime();
		long eventTime = event.getEventTime();
		int metaState = event.getMetaState();
		int buttonState = event.getButtonState();
		float xPrecision = event.getXPrecision();
		float yPrecision = event.getYPrecision();
		int deviceId = event.getDeviceId();
		int edgeFlags = event.getEdgeFlags();
		int source = event.getSource();
		int flags = event.getFlags();

		int toolType = event.getToolType(0);

		MotionEvent.PointerProperties[] pointerProperties = {new MotionEvent.PointerProperties()};
		pointerProperties[0].toolType = event.getToolType(0);

		// MotionEvent.PointerCoords
		MotionEvent.PointerCoords[] pointerCoords = {new MotionEvent.PointerCoords()};
		if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
			pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
			pointerCoords[0].pressure = 0.5f;
		}

		event.getPointerCoords(0, pointerCoords[0]);

		int check = -1;

		// The batch is scanned backwards from the newest sample. check ends as the first index of
		// the trailing run of samples inside rect, or -1 if there is no history. It equals history
		// size when the newest historical sample is already outside.
		for (int i = event.getHistorySize() - 1; i >= 0; i--) {
			if (rect.contains(event.getHistoricalX(i), event.getHistoricalY(i))) {
				check = i;
			}
			else {
				check = i + 1;
				break;
			}
		}

		// With no usable in-pad history, only the current point is used, sent as a single
		// ACTION_MOVE.
		if (check != -1 && check < event.getHistorySize()) {
			pointerCoords[0].x = event.getHistoricalX(check);
			pointerCoords[0].y = event.getHistoricalY(check);
			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pointerCoords[0].pressure = event.getHistoricalPressure(check);
			}

			firstEvent = MotionEvent.obtain(downTime, eventTime, event.getAction(),
					1, pointerProperties, pointerCoords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags,
					source, flags);

			// Relative
			pointerCoords[0].x = pointerCoords[0].x * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].y = pointerCoords[0].y * mBoxHeight / mHeight / mRatio;

			firstRelativeEvent = MotionEvent.obtain(downTime, eventTime,
					event.getAction(), 1, pointerProperties, pointerCoords,
					metaState, buttonState, xPrecision, yPrecision,
					deviceId, edgeFlags, source, flags);

			for (int i = check; i < event.getHistorySize(); i++) {
				pointerCoords[0].x = event.getHistoricalX(i);
				pointerCoords[0].y = event.getHistoricalY(i);
				if (event.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
					pointerCoords[0].pressure = event.getHistoricalPressure(i);
				}
				firstEvent.addBatch(event.getHistoricalEventTime(i),
						pointerCoords, metaState);

				// Relative
				pointerCoords[0].x = pointerCoords[0].x * mBoxHeight / mHeight / mRatio;
				pointerCoords[0].y = pointerCoords[0].y * mBoxHeight / mHeight / mRatio;
				firstRelativeEvent.addBatch(event.getHistoricalEventTime(i),
						pointerCoords, metaState);
			}

			pointerCoords[0].x = event.getX();
			pointerCoords[0].y = event.getY();
			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pointerCoords[0].pressure = event.getPressure();
			}
			firstEvent.addBatch(event.getEventTime(), pointerCoords, metaState);

			// Relative
			pointerCoords[0].x = pointerCoords[0].x * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].y = pointerCoords[0].y * mBoxHeight / mHeight / mRatio;
			firstRelativeEvent.addBatch(event.getEventTime(), pointerCoords,
					metaState);
		}
		else {
			pointerCoords[0].x = event.getX();
			pointerCoords[0].y = event.getY();
			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pointerCoords[0].pressure = event.getPressure();
			}

			firstEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE,
					1, pointerProperties, pointerCoords, metaState, buttonState,
					xPrecision, yPrecision, deviceId, edgeFlags, source, flags);

			// Relative
			pointerCoords[0].x = pointerCoords[0].x * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].y = pointerCoords[0].y * mBoxHeight / mHeight / mRatio;

			firstRelativeEvent = MotionEvent.obtain(downTime, eventTime,
					MotionEvent.ACTION_MOVE, 1, pointerProperties, pointerCoords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
		}

		// The synthetic ACTION_DOWN is placed at the earliest sample of firstEvent, so the stroke
		// begins where the pointer entered the pad.
		if (firstEvent.getHistorySize() == 0) {
			pointerCoords[0].x = firstEvent.getX();
			pointerCoords[0].y = firstEvent.getY();
			pointerCoords[0].pressure = firstEvent.getPressure();
		}
		else {
			pointerCoords[0].x = firstEvent.getHistoricalX(0);
			pointerCoords[0].y = firstEvent.getHistoricalY(0);
			pointerCoords[0].pressure = firstEvent.getHistoricalPressure(0);
		}

		if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
			pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
			pointerCoords[0].pressure = 0.5f;
		}

		tempEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN,
				1, pointerProperties, pointerCoords, metaState, buttonState,
				xPrecision, yPrecision, deviceId, edgeFlags, source, flags);

		pointerCoords[0].x = pointerCoords[0].x * mBoxHeight / mHeight / mRatio;
		pointerCoords[0].y = pointerCoords[0].y * mBoxHeight / mHeight / mRatio;

		tempRelativeEvent = MotionEvent.obtain(downTime, eventTime,
				MotionEvent.ACTION_DOWN, 1, pointerProperties, pointerCoords, metaState,
				buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);

		// Event
		newEvent = tempEvent;
		newRelativeEvent = tempRelativeEvent;
		eventList.add(newEvent);
		eventList.add(newRelativeEvent);
		eventList.add(firstEvent);
		eventList.add(firstRelativeEvent);

		return eventList;
	}

	/**
	 * Gets the last motion event. (OOV motion event) </p> When the position of the motion event
	 * object is out of Pad by user, this method find the last position where is terminated the
	 * stroke information.
	 *
	 * @param event The motion event object
	 * @param rect The last position
	 * @return The motion event object
	 */
	@SuppressLint("Recycle")
	private List getLast(MotionEvent event, RectF rect) {
		List eventList = new ArrayList();

		MotionEvent tempEvent = null;
		MotionEvent tempRelativeEvent = null;
		MotionEvent firstEvent = null;
		MotionEvent firstRelativeEvent = null;
		MotionEvent newEvent = null;
		MotionEvent newRelativeEvent = null;

		// MotionEvent.PointerProperties
		long downTime = event.getDownTime();
		long eventTime = event.getEventTime();
		int metaState = event.getMetaState();
		int buttonState = event.getButtonState();
		float xPrecision = event.getXPrecision();
		float yPrecision = event.getYPrecision();
		int deviceId = event.getDeviceId();
		int edgeFlags = event.getEdgeFlags();
		int source = event.getSource();
		int flags = event.getFlags();

		int toolType = event.getToolType(0);

		MotionEvent.PointerProperties[] pointerProperties = {new MotionEvent.PointerProperties()};
		pointerProperties[0].toolType = toolType;

		// MotionEvent.PointerCoords
		MotionEvent.PointerCoords[] pointerCoords = {new MotionEvent.PointerCoords()};
		if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
			pointerCoords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
			pointerCoords[0].pressure = 0.5f;
		}

		event.getPointerCoords(0, pointerCoords[0]);

		int check = -1;

		// The batch is scanned forwards. check ends as the last index of the leading in-pad run:
		// -1 if the first sample is already outside, and -1 also when there is no history.
		for (int i = 0; i < event.getHistorySize(); i++) {
			if (rect.contains(event.getHistoricalX(i),
					event.getHistoricalY(i))) {
				check = i;
			}
			else {
				check = i - 1;
				break;
			}
		}

		// With no in-pad sample the stroke ends at prePoint with a single ACTION_UP, and items 2
		// and 3 stay null. This path reads preEvent, which the caller guarantees is non-null.
		if (check < 0 || event.getHistorySize() <= 0) {
			pointerCoords[0].x = prePoint.x;
			pointerCoords[0].y = prePoint.y;
			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pointerCoords[0].pressure = preEvent.getPressure();
			}

			firstEvent = MotionEvent.obtain(downTime, eventTime,
					MotionEvent.ACTION_UP, 1, pointerProperties, pointerCoords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);

			pointerCoords[0].x = pointerCoords[0].x * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].y = pointerCoords[0].y * mBoxHeight / mHeight / mRatio;

			firstRelativeEvent = MotionEvent.obtain(downTime, eventTime,
					MotionEvent.ACTION_UP, 1, pointerProperties, pointerCoords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
		}
		else if (event.getHistorySize() > 0) {
			// This changes the caller's event in place to ACTION_MOVE.
			event.setAction(MotionEvent.ACTION_MOVE);
			pointerCoords[0].x = event.getHistoricalX(0);
			pointerCoords[0].y = event.getHistoricalY(0);
			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pointerCoords[0].pressure = event.getHistoricalPressure(0);
			}

			firstEvent = MotionEvent.obtain(downTime, eventTime,
					event.getAction(), 1, pointerProperties, pointerCoords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);

			// Relative
			pointerCoords[0].x = pointerCoords[0].x * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].y = pointerCoords[0].y * mBoxHeight / mHeight / mRatio;

			firstRelativeEvent = MotionEvent.obtain(downTime, eventTime,
					event.getAction(), 1, pointerProperties, pointerCoords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);

			for (int i = 1; i <= check; i++) {
				pointerCoords[0].x = event.getHistoricalX(i);
				pointerCoords[0].y = event.getHistoricalY(i);
				if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
					pointerCoords[0].pressure = event.getHistoricalPressure(i);
				}
				firstEvent.addBatch(event.getHistoricalEventTime(i),
						pointerCoords, metaState);

				// Relative
				pointerCoords[0].x = pointerCoords[0].x * mBoxHeight / mHeight / mRatio;
				pointerCoords[0].y = pointerCoords[0].y * mBoxHeight / mHeight / mRatio;
				firstRelativeEvent
						.addBatch(event.getHistoricalEventTime(i),
								pointerCoords, metaState);
			}

			pointerCoords[0].x = firstEvent.getX();
			pointerCoords[0].y = firstEvent.getY();
			if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
				pointerCoords[0].pressure = firstEvent.getPressure();
			}

			// The up is stamped one tick after the tail's last sample, so event times keep
			// increasing.
			tempEvent = MotionEvent.obtain(downTime, firstEvent.getEventTime() + 1,
					MotionEvent.ACTION_UP, 1, pointerProperties, pointerCoords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);

			pointerCoords[0].x = pointerCoords[0].x * mBoxHeight / mHeight / mRatio;
			pointerCoords[0].y = pointerCoords[0].y * mBoxHeight / mHeight / mRatio;

			tempRelativeEvent = MotionEvent.obtain(downTime, firstEvent.getEventTime() + 1,
					MotionEvent.ACTION_UP, 1, pointerProperties, pointerCoords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);

			// Event
			newEvent = tempEvent;
			newRelativeEvent = tempRelativeEvent;
		}

		eventList.add(firstEvent);
		eventList.add(firstRelativeEvent);
		eventList.add(newEvent);
		eventList.add(newRelativeEvent);
		return eventList;
	}

	/**
	 * Sets the stroke state by given value.
	 * @param state The stroke state
	 */
	public void setStrokeState(boolean state) {
		mIsStrokeDrawing = state;
	}

	/**
	 * Gets the current stroke state.
	 * @return The stroke state <p>True : A stroke is being drawn</p>
	 *         <p>False : No stroke is being drawn</p>
	 */
	public boolean getStrokeState() {
		return mIsStrokeDrawing;
	}

	/**
	 * Deals with a touch event, when the current pen is not eraser or remover.
	 * <p>If the touched point is in the area of a pen, draw stroke on the bitmap.</p>
	 *
	 * @param event The motion event object
	 * @return True if this event is deal with
	 */
	boolean onTouchInput(MotionEvent event) {
		if (mCurrentPen == null) {
			return false;
		}

		mIsPenUp = false;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		RectF invalidateRect = new RectF();
		RectF rect = new RectF(0, 0, mWidth, mHeight);

		// Only touches inside the pad rectangle (0,0)-(mWidth,mHeight) draw; a touch outside ends
		// a running stroke through getLast, and is otherwise ignored.
		if (rect.contains(event.getX(), event.getY())) {
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					if (mPenName != null
							&& mPenName.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")
							&& mReferenceBitmap != null) {
						mCurrentPen.setReferenceBitmap(mReferenceBitmap);
					}
					mIsOOV = false;
					mIsStrokeDrawing = true;

					if (mActionListener != null) {
						mActionListener.onUpdate(event);
					}
					prePoint = new PointF(event.getX(), event.getY());

					MotionEvent relativeEvent = relativeCoordinate(event);
					mCurrentPen.draw(relativeEvent, invalidateRect);
					relativeEvent.recycle();
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mIsPenUp = true;
					isRefreshed = false;

					// An up or cancel with no stored previous event has nothing to finish, so it
					// is consumed without drawing.
					if (preEvent == null) {
						return true;
					}

					MotionEvent upEvent = null;
					upEvent = relativeCoordinate(event);

					if (mActionListener != null && mIsStrokeDrawing) {
						mActionListener.onUpdate(event);
					}

					if (mIsStrokeDrawing) {
						mIsStrokeDrawing = false;
						mCurrentPen.draw(upEvent, invalidateRect);
						checkPen(event);
					}
					upEvent.recycle();
					invalidate();
					break;

				case MotionEvent.ACTION_MOVE:
					// After the stroke left the pad, a multi-touch move is dropped. A
					// single-pointer move that comes back in clears preEvent, so it starts a fresh
					// stroke through getFirst.
					if (mIsOOV) {
						if (event.getPointerCount() > 1)
							break;
						else {
							mIsOOV = false;
							preEvent = null;
						}
					}

					MotionEvent tempEvent = null;
					boolean check = false;

					// No previous event means the pointer has just entered the pad. getFirst
					// builds a synthetic ACTION_DOWN (list items 0 and 1) and the in-pad part of
					// the batch (items 2 and 3). The down goes to the pen first, so the pen sees a
					// proper stroke start.
					if (preEvent == null) {
						mIsStrokeDrawing = true;
						List list = getFirst(event, rect);
						event = (MotionEvent) list.get(2);
						tempEvent = (MotionEvent) list.get(3);

						if (mActionListener != null && mIsStrokeDrawing) {
							mActionListener.onUpdate((MotionEvent) list.get(0));
						}

						mCurrentPen.draw((MotionEvent) list.get(1),
								invalidateRect);
						invalidateRect.setEmpty();
					}
					else {
						// If any historical point of the batch lies outside the pad, the batch is
						// replaced by an ACTION_UP at prePoint.
						for (int i = 0; i < event.getHistorySize(); i++) {
							if (!rect.contains(
									event.getHistoricalX(i),
									event.getHistoricalY(i))) {
								check = true;
								break;
							}
						}

						// A point of the batch left the pad: end the stroke at the previous point
						if (check) {
							event = createEvent(event, prePoint, MotionEvent.ACTION_UP);
						}

						tempEvent = relativeCoordinate(event);
					}

					if (mActionListener != null && mIsStrokeDrawing) {
						mActionListener.onUpdate(event);
					}

					if (mIsStrokeDrawing) {
						prePoint = new PointF(event.getX(), event.getY());
						mCurrentPen.draw(tempEvent, invalidateRect);
					}

					// The event built by createEvent is owned here and recycled. Clearing it also
					// leaves preEvent null, so the next move starts a new stroke.
					if (check) {
						event.recycle();
						event = null;
					}

					invalidate();
					break;
				default:
					break;
			}
			// preEvent is stored for every in-pad action. Its action decides below whether leaving
			// the pad ends a stroke.
			preEvent = (event == null) ? null : MotionEvent.obtain(event);
		}
		else if (preEvent != null) {
			// The stroke is only closed when the last in-pad event was a move. getLast returns the
			// in-pad tail (items 0 and 1) and an optional ACTION_UP one tick later (items 2 and 3,
			// null when no historical point was inside).
			if (preEvent.getAction() == MotionEvent.ACTION_MOVE) {
				mIsOOV = true;
				mIsPenUp = true;
				List list = getLast(event, rect);
				event = (MotionEvent) list.get(0);
				MotionEvent newEvent = (MotionEvent) list.get(1);
				isRefreshed = false;

				if (mActionListener != null && mIsStrokeDrawing) {
					mActionListener.onUpdate((MotionEvent) list.get(0));
					if (list.get(2) != null) {
						mActionListener.onUpdate((MotionEvent) list.get(2));
					}
				}

				if (mIsStrokeDrawing) {
					mCurrentPen.draw(newEvent, invalidateRect);
					invalidateRect.setEmpty();
					if (list.get(3) != null) {
						mCurrentPen.draw((MotionEvent) list.get(3),
								invalidateRect);
					}
					checkPen(event);
					mIsStrokeDrawing = false;
				}

				invalidate();
				preEvent = null;
			}
		}

		// A cancel that did not go through the up path above, such as one outside the pad, still
		// has to end the stroke and reset state. Without this the next move would continue the old
		// stroke.
		if (action == MotionEvent.ACTION_CANCEL && !mIsPenUp) {
			isRefreshed = false;
			if (mActionListener != null && mIsStrokeDrawing) {
				mActionListener.onUpdate(event);
			}

			mIsStrokeDrawing = false;
			preEvent = null;
			mIsPenUp = true;
		}
		return true;
	}

	/**
	 * Check current pen.
	 * @param event The motion event object
	 */
	public void checkPen(MotionEvent event) {
		if (mActionListener != null) {
			if (mPenName
					.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
				mIsBeatify = true;
				mActionListener.onUpdate(event);
			}
			else if (mPenName
					.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
				mIsMagic = true;
				mActionListener.onUpdate(event);
			}
			else if (mPenName
					.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Marker")) {
				mIsMarker = true;
				mActionListener.onUpdate(event);
			}
		}
	}

	/**
	 * Gets the value of the use of the beautified pen.
	 * @return <p>True if the beautified pen is used</p>
	 *         <p>False if other pen is used</p>
	 */
	public boolean getBeautifyPen() {
		return mIsBeatify;
	}

	/**
	 * Sets the boolean value of the use of the beautified pen.
	 * @param value The beautified pen value
	 */
	public void setBeautifyPen(boolean value) {
		mIsBeatify = value;
	}

	/**
	 * Gets the value of the use of the magic pen.
	 * @return <p>True if the magic pen is used</p>
	 *         <p>False if other pen is used</p>
	 */
	public boolean getMagicPen() {
		return mIsMagic;
	}

	/**
	 * Sets the boolean value of the use of the magic pen.
	 * @param value The magic pen value
	 */
	public void setMagicPen(boolean value) {
		mIsMagic = value;
	}

	/**
	 * Gets the value of the use of the marker pen.
	 * @return <p>True if the marker pen is used</p>
	 *         <p>False if other pen is used</p>
	 */
	public boolean getMarkerPen() {
		return mIsMarker;
	}

	/**
	 * Sets the boolean value of the use of the marker pen.
	 * @param value The marker pen value
	 */
	public void setMarkerPen(boolean value) {
		mIsMarker = value;
	}

	/**
	 * Deals with a touch event, when the current pen is eraser.
	 * <p>Updates the circle that shows the eraser position and size.</p>
	 *
	 * @param event The motion event object
	 * @return True if this event is deal with
	 */
	boolean onTouchEraser(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		if ((action == MotionEvent.ACTION_POINTER_DOWN)
				|| (action == MotionEvent.ACTION_POINTER_UP)) {
			mIsMultiTouch = true;
		}

		if ((action == MotionEvent.ACTION_MOVE) && (event.getPointerCount() == 1)
				&& mIsMultiTouch) {
			mIsMultiTouch = false;
		}

		float x = event.getX();
		float y = event.getY();

		// Converts setting units to screen pixels, the inverse of the touch mapping. For mRatio 1,
		// mHeight 400 and mBoxHeight 100, an eraser size 10 gives a radius of 10*4/2 = 20.
		float screenToCanvasRatio = mRatio * mHeight / mBoxHeight;

		if (mEraserSettingInfo == null) {
			mEraserSettingInfo = new SpenSettingEraserInfo();
		}

		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			mCircleRadius = mEraserSettingInfo.size * screenToCanvasRatio / 2;
			mCirclePoint.x = x;
			mCirclePoint.y = y;
			mCirclePaint.setStrokeWidth(2 * screenToCanvasRatio);
		}
		else {
			preEvent = null;
			// A radius of -100 hides the circle, because onDraw only draws positive radii.
			mCircleRadius = -100;
			mRemoverRadius = -100;
			mCirclePoint.x = -100;
			mCirclePoint.y = -100;
		}

		invalidate();
		return true;
	}

	/**
	 * Deals with a touch event, when the current pen is remover.
	 * <p>Updates the circle that shows the remover position and size.</p>
	 *
	 * @param event The motion event object
	 * @return True if this event is deal with
	 */
	boolean onTouchRemover(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		float x = event.getX();
		float y = event.getY();

		float screenToCanvasRatio = mRatio * mHeight / mBoxHeight;

		if (mRemoverSettingInfo == null) {
			mRemoverSettingInfo = new SpenSettingRemoverInfo();
		}

		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			// Remover types 0 and 1 use diameters of 20 and 40 setting units. Any other type keeps
			// the previous radius.
			switch (mRemoverSettingInfo.type) {
				case 0:
					mRemoverRadius = 20 * screenToCanvasRatio / 2;
					break;
				case 1:
					mRemoverRadius = 40 * screenToCanvasRatio / 2;
					break;
			}
			mCirclePoint.x = x;
			mCirclePoint.y = y;
			mCirclePaint.setStrokeWidth(2 * screenToCanvasRatio);
		}
		else {
			preEvent = null;
			mRemoverRadius = -100;
			mCirclePoint.x = -100;
			mCirclePoint.y = -100;
		}

		invalidate();
		return true;
	}

	/**
	 * Draws the Note PAD screen. </p> This method is called by android system.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mPadLayer == null || mPadLayer.isRecycled() || mFloatingLayer == null
				|| mFloatingLayer.isRecycled()) {
			return;
		}

		//draw pad layer
		mPadLayer.setPixel(0, 0, mPadLayer.getPixel(0, 0));
		// Source and destination rectangles both drop STROKE_PAD_BORDER_WIDTH pixels on the left
		// and bottom edges, and the destination is shifted to x=0. The circles below shift by the
		// same amount.
		srcRect.set((int) STROKE_PAD_BORDER_WIDTH, 0,
				(int) (mPadLayer.getWidth() - STROKE_PAD_BORDER_WIDTH), (int) (mPadLayer
						.getHeight() - STROKE_PAD_BORDER_WIDTH));
		dstRect.set(0, 0, mPadLayer.getWidth() - STROKE_PAD_BORDER_WIDTH * 2,
				mPadLayer.getHeight() - STROKE_PAD_BORDER_WIDTH);
		canvas.drawBitmap(mPadLayer, srcRect,
				SpenEngineUtil.MakeNewExtendRect(dstRect), mAntiAliasPaint);

		//draw floating layer
		mFloatingLayer.setPixel(0, 0, mFloatingLayer.getPixel(0, 0));
		// The floating layer holds pen-space pixels, so the source rectangle is divided by the
		// same zoom that maps touches into pen space. The border strip is skipped on both layers.
		float zoomRatio = mHeight / mBoxHeight * mRatio;
		srcRect.set((int) (STROKE_PAD_BORDER_WIDTH / zoomRatio), 0,
				(int) ((mPadLayer.getWidth() - STROKE_PAD_BORDER_WIDTH) / zoomRatio),
				(int) ((mPadLayer.getHeight() - STROKE_PAD_BORDER_WIDTH) / zoomRatio));
		dstRect.set(0, 0, mPadLayer.getWidth() - STROKE_PAD_BORDER_WIDTH * 2,
				mPadLayer.getHeight() - STROKE_PAD_BORDER_WIDTH);
		canvas.drawBitmap(mFloatingLayer, srcRect,
				SpenEngineUtil.MakeNewExtendRect(dstRect), mAntiAliasPaint);

		if (mCircleRadius > 0) {
			canvas.drawCircle(mCirclePoint.x - STROKE_PAD_BORDER_WIDTH,
					mCirclePoint.y, mCircleRadius, mCirclePaint);
		}

		if (mRemoverRadius > 0) {
			canvas.drawCircle(mCirclePoint.x - STROKE_PAD_BORDER_WIDTH, mCirclePoint.y,
					mRemoverRadius, mCirclePaint);
		}

		// The moving overlay is redrawn with every pad frame.
		mPadMovingView.invalidate();
	}

	/**
	 * Updates position of canvas when pad is resized.
	 *
	 * @param absCoordinate position of canvas when pad is resized
	 * @param cropRect The object that contain original rect to crop
	 */
	private void absoluteCoordinate(RectF absCoordinate, RectF cropRect) {
		float ratio = mRatio;

		// Inverse of the view transform: (screen - screenStart) / ratio + delta. With
		// cropRect.left 150, start 50, ratio 2 and delta 10, the result is 60.
		absCoordinate.left = (cropRect.left - mScreenStartX) / ratio + mDeltaX;
		absCoordinate.right = (cropRect.right - mScreenStartX) / ratio + mDeltaX;
		absCoordinate.top = (cropRect.top - mScreenStartY) / ratio + mDeltaY;
		absCoordinate.bottom = (cropRect.bottom - mScreenStartY) / ratio + mDeltaY;
	}

	/**
	 * Sets Arabic mode.
	 * @param isArabic Boolean value indicating if it's in Arabic mode.
	 */
	public void setArabic(boolean isArabic) {
		this.isArabic = isArabic;
	}
}
