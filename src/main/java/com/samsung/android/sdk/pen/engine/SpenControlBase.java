/*
 * The selection control laid over the canvas: it keeps the selected object's rect in screen
 * coordinates in mRect, draws the border and handles there, and writes the result back to the
 * object in page coordinates when a drag ends. fit() asks the listener where the page stands, maps
 * the object's page rect to screen, and registers the touch zones once per object set by
 * setObjectBase. Touch and hover events pass to the ControlTouchManager made in the constructor;
 * the handleTouch methods snapshot the rect and point on down, rebuild mRect from that snapshot on
 * each move, and on up update the object and tell the listener. mTouchState, mMoved and the down
 * snapshot are shared by these steps, so a down must come before its moves and up.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenControlUtil;

import java.util.ArrayList;

/**
 * The selection control: a view laid over the canvas that draws the selected object's border and
 * handles and moves, resizes and rotates the object through its touch zones. It reports every
 * change to its ActionListener, the view that opened it.
 */
public class SpenControlBase extends View {

    /**
     * What a control asks of, and tells, the view that opened it.
     */
    public interface ActionListener {
        /**
         * Sent once, from close(), which mClosed guards against a second call; it gets the current
         * object list.
         */
        void onClosed(ArrayList objectList);

        /**
         * Sent from onObjectChanged after a finished move, resize or turn, unless isObjectChanged
         * returns false.
         */
        void onObjectChanged(ArrayList objectList);

        void onVisibleUpdated(ArrayList objectList, boolean visible, boolean drawImmediately);

        /**
         * Sent after a move or resize ends, with the object's page rect as it stands after
         * UpdateObjectRect.
         */
        void onRectChanged(RectF rect, SpenObjectBase object);

        /**
         * Sent after a turn ends, with the new angle in degrees in the range 0 to below 360.
         */
        void onRotationChanged(float angle, SpenObjectBase object);

        /**
         * Sent when an item of the context menu is tapped, with that item's id.
         */
        void onMenuSelected(ArrayList objectList, int itemId);

        /**
         * The listener fills the given info in place; resetCoordinateInfo then repairs a null pan
         * or a zoom of zero or less.
         */
        void onRequestCoordinateInfo(CoordinateInfo info);

        void onRequestScroll(float x, float y);

        Bitmap onRequestBackground();

        Drawable onRequestHoveringImage();

        /**
         * getPixel passes this through and gives 0 when there is no listener.
         */
        int onRequestPixel(int x, int y);
    }

    /**
     * Where the page stands on screen: the frame rect it is drawn in, the pan (page point at the
     * frame's top-left) and the zoom ratio.
     */
    public static class CoordinateInfo {
        public RectF frameRect = new RectF();
        public PointF pan = new PointF();
        /**
         * resetCoordinateInfo puts any value of zero or less back to 1.
         */
        public float zoomRatio = 1.0f;
    }

    /**
     * The paints a control draws with: 0 border and paths, 9 border handles, 10 control points,
     * 11 connection points, 14 a move held back at the page edge; the others are the border's.
     */
    protected static class ControlPaint {
        /**
         * Every paint starts as an anti-aliased blue stroke of 2 * density pixels; only indexes 9,
         * 10, 11 and 14 get other colours below.
         */
        private final Paint[] mPaints = new Paint[15];

        ControlPaint(float density) {
            for (int i = 0; i < mPaints.length; i++) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(0xFF1E88E5);
                mPaints[i] = paint;
            }
            // onDrawBorder takes this white as the fill of the handle squares.
            mPaints[9].setColor(0xFFFFFFFF);
            mPaints[10].setColor(0xFFFFA000);
            mPaints[11].setColor(0xFF43A047);
            mPaints[14].setColor(0xFFE53935);
        }

        /**
         * An index outside 0 to 14 throws ArrayIndexOutOfBoundsException.
         */
        public Paint getPaint(int index) {
            return mPaints[index];
        }
    }

    /**
     * The eight handles registered by registerTouchZone, skipped as a whole when the object's
     * resize option is 2.
     */
    private static final int[] RESIZE_ZONES = {
            ControlTouchManager.TOUCH_ZONE_TOP_LEFT, ControlTouchManager.TOUCH_ZONE_TOP,
            ControlTouchManager.TOUCH_ZONE_TOP_RIGHT, ControlTouchManager.TOUCH_ZONE_LEFT,
            ControlTouchManager.TOUCH_ZONE_RIGHT, ControlTouchManager.TOUCH_ZONE_BOTTOM_LEFT,
            ControlTouchManager.TOUCH_ZONE_BOTTOM, ControlTouchManager.TOUCH_ZONE_BOTTOM_RIGHT};
    /**
     * A drag shorter than this, in pixels, is a tap.
     */
    private static final float TOUCH_SLOP = 10.0f;

    private final SpenPageDoc mPageDoc;
    private final ControlTouchManager mTouchManager;
    private final ControlPaint mControlPaint;
    private final CoordinateInfo mCoordinateInfo = new CoordinateInfo();
    private final float mDensity;
    private SpenObjectBase mObjectBase = null;
    /**
     * After setObjectBase it holds just mObjectBase; it is what the listener receives.
     */
    private ArrayList mObjectList = new ArrayList();
    private ActionListener mListener = null;
    private SpenContextMenu mContextMenu = null;
    private ArrayList mContextMenuItems = null;
    private boolean mContextMenuVisible = true;
    /**
     * Screen coordinates; fit sets it from the object, and a drag rewrites it without touching the
     * object until the touch ends.
     */
    private final RectF mRect = new RectF();
    /**
     * Page coordinates; resize scales it by the zoom before comparing it with the screen rect.
     */
    private final RectF mMinResizeRect = new RectF();
    /**
     * Taken on touch down; each move is computed from these and the total offset, so small steps
     * do not add up rounding errors.
     */
    private final RectF mDownRect = new RectF();
    private final PointF mDownPoint = new PointF();
    /**
     * Degrees; during a turn it runs ahead of the object's rotation until the touch ends.
     */
    private float mAngle = 0.0f;
    private int mStyle = 0;
    /**
     * The touched zone's type, or -1 when no drag is running.
     */
    private int mTouchState = -1;
    /**
     * Set once a drag passes TOUCH_SLOP, and stays set for the rest of that touch.
     */
    private boolean mMoved = false;
    private boolean mTouchEnabled = true;
    private boolean mHoverEnabled = false;
    private boolean mLongPress = false;
    private boolean mSmartGuideEnabled = true;
    /**
     * Cleared by setObjectBase so the next fit registers zones for the new object.
     */
    private boolean mZonesRegistered = false;
    /**
     * Once set, touches are swallowed, drawing stops and close does nothing more.
     */
    private boolean mClosed = false;

    /**
     * The density scales every size drawn; the touch manager gets this view and the page, and its
     * callbacks come back through a TouchManagerListener.
     */
    public SpenControlBase(Context context, SpenPageDoc pageDoc) {
        super(context);
        mPageDoc = pageDoc;
        mDensity = context.getResources().getDisplayMetrics().density;
        mControlPaint = new ControlPaint(mDensity);
        mTouchManager = new ControlTouchManager(this, pageDoc);
        mTouchManager.setListener(new TouchManagerListener(this));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        // The menu is hidden before the listener hears of the close.
        hideControlContextMenu();
        if (mListener != null) {
            mListener.onClosed(getObjectList());
        }
    }

    /**
     * Lays the control over its object again after the object, the pan or the zoom changed.
     */
    public void fit() {
        // Without an object there is nothing to place and no zones to register.
        if (mObjectBase == null) {
            return;
        }
        // The coordinates are fetched first so the zones and the rect below use the current pan
        // and zoom.
        resetCoordinateInfo();
        if (!mZonesRegistered) {
            mZonesRegistered = true;
            registerTouchZone();
        }
        mTouchManager.setCoordinateInfo(mCoordinateInfo.pan, mCoordinateInfo.zoomRatio, mCoordinateInfo.frameRect);
        mTouchManager.updateTouchZoneList();
        // Passing mRect itself makes fit(object, rect) skip the copy.
        fit(mObjectBase, mRect);
    }

    /**
     * Sets rect to the object's rect on screen, and the border angle to its rotation.
     */
    public void fit(SpenObjectBase object, RectF rect) {
        // Maps through relativeCoordinate and then keeps the result also in mRect, since drawing
        // and touches read mRect.
        relativeCoordinate(mRect, object.getRect(), mCoordinateInfo);
        if (rect != mRect) {
            rect.set(mRect);
        }
        mAngle = object.getRotation();
        invalidate();
    }

    public void update() {
        fit();
    }

    public SpenObjectBase getObjectBase() {
        return mObjectBase;
    }

    public ArrayList getObjectList() {
        return mObjectList;
    }

    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setTouchEnabled(boolean enable) {
        mTouchEnabled = enable;
    }

    public void onCanvasHoverEnter() {
        mTouchManager.updateTouchZoneList();
    }

    public void onZoom() {
        fit();
        // Showing it again moves an open menu to the rect at the new zoom.
        if (isControlContextMenuShowing()) {
            showControlContextMenu();
        }
    }

    /**
     * The items (SpenContextMenuItemInfo) of the menu shown on a tap on the object.
     */
    public void setContextMenu(ArrayList items) {
        hideControlContextMenu();
        // Dropping the old menu makes the next show build one with the new items.
        mContextMenu = null;
        mContextMenuItems = items;
    }

    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    public void setSmartGuideEnabled(boolean enable) {
        mSmartGuideEnabled = enable;
    }

    public void setContextMenuVisible(boolean visible) {
        mContextMenuVisible = visible;
        if (visible) {
            showControlContextMenu();
        } else {
            hideControlContextMenu();
        }
    }

    public boolean isContextMenuVisible() {
        return mContextMenuVisible;
    }

    public int getPixel(int x, int y) {
        return mListener == null ? 0 : mListener.onRequestPixel(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClosed) {
            return true;
        }
        if (!mTouchEnabled) {
            // A disabled control drops any drag in progress and returns false, leaving the event
            // unconsumed.
            cancelTouchEvent();
            return false;
        }
        return mTouchManager.onTouchEvent(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (!mHoverEnabled || mClosed) {
            return super.onHoverEvent(event);
        }
        return mTouchManager.onHoverEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mObjectBase == null || mClosed) {
            return;
        }
        canvas.save();
        // The border is drawn in a canvas turned about the rect's centre, so mRect itself stays
        // unturned.
        canvas.rotate(mAngle, mRect.centerX(), mRect.centerY());
        onDrawBorder(canvas, mRect, mObjectBase);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        fit();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            hideControlContextMenu();
        }
    }

    protected void setObjectBase(SpenObjectBase object) {
        // A new list each time, so a list already handed to the listener keeps its old content.
        mObjectBase = object;
        mObjectList = new ArrayList();
        mObjectList.add(object);
        // Forces fit to register zones again for the new object.
        mZonesRegistered = false;
    }

    protected SpenPageDoc getPageDoc() {
        return mPageDoc;
    }

    protected ControlTouchManager getTouchManager() {
        return mTouchManager;
    }

    protected CoordinateInfo getCoodinateInfo() {
        return mCoordinateInfo;
    }

    protected ControlPaint getControlPaint() {
        return mControlPaint;
    }

    /**
     * Asks the view where the page stands on screen now.
     */
    protected void resetCoordinateInfo() {
        if (mListener != null) {
            // The listener writes into mCoordinateInfo itself; with no listener the last values
            // stay.
            mListener.onRequestCoordinateInfo(mCoordinateInfo);
        }
        if (mCoordinateInfo.pan == null) {
            mCoordinateInfo.pan = new PointF();
        }
        if (mCoordinateInfo.zoomRatio <= 0) {
            mCoordinateInfo.zoomRatio = 1.0f;
        }
    }

    /**
     * Page to screen: (page - pan) * zoom + frame offset.
     */
    protected void relativeCoordinate(RectF dst, RectF src, CoordinateInfo info) {
        // With pan (100, 50), zoom 2 and frame top-left (10, 20), a page left of 150 gives (150 -
        // 100) * 2 + 10 = 110 and a page top of 80 gives (80 - 50) * 2 + 20 = 80.
        dst.left = (src.left - info.pan.x) * info.zoomRatio + info.frameRect.left;
        dst.right = (src.right - info.pan.x) * info.zoomRatio + info.frameRect.left;
        dst.top = (src.top - info.pan.y) * info.zoomRatio + info.frameRect.top;
        dst.bottom = (src.bottom - info.pan.y) * info.zoomRatio + info.frameRect.top;
    }

    /**
     * The object's rect on screen, as it is being moved or resized.
     */
    protected RectF getRect() {
        return mRect;
    }

    /**
     * Grows the object to the minimum resize size where it is smaller.
     */
    protected void adjustObjectRect(SpenObjectBase object) {
        RectF rect = object.getRect();
        // With a minimum of 40 by 40 and an object of 10 by 100, the width grows to 40 and the
        // height stays 100; left and top do not move.
        if (rect.width() < mMinResizeRect.width() || rect.height() < mMinResizeRect.height()) {
            rect.right = rect.left + Math.max(rect.width(), mMinResizeRect.width());
            rect.bottom = rect.top + Math.max(rect.height(), mMinResizeRect.height());
            object.setRect(rect, false);
        }
    }

    protected void setMinResizeRect(RectF rect) {
        mMinResizeRect.set(rect);
        mTouchManager.setMinimumResizeRect(rect);
    }

    /**
     * The named drawable of the pen SDK, drawn at the given size; null when it is missing.
     */
    protected Drawable resizeImage(String resName, int width, int height) {
        // Both sizes are held at 1 or more for the bitmaps, while the bounds keep the sizes as
        // given.
        Bitmap bitmap = SpenControlUtil.getDrawableImage(getContext(), resName, Math.max(width, 1), Math.max(height, 1));
        if (bitmap == null) {
            return null;
        }
        Drawable drawable = new android.graphics.drawable.BitmapDrawable(getResources(),
                Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true));
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /**
     * Renders the drawable into a bitmap of its size with a blurred shadow of the given colour,
     * radius and offset under it.
     */
    protected Bitmap addShadow(Drawable drawable, int height, int width, int color, int radius, float dx, int dy) {
        // The height comes before the width in this method's parameters.
        Bitmap source = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(source));
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint shadow = new Paint();
        shadow.setColor(color);
        shadow.setMaskFilter(new BlurMaskFilter(Math.max(radius, 1), BlurMaskFilter.Blur.NORMAL));
        // The shadow is the source's alpha mask, blurred, tinted and shifted by dx and dy; the
        // source is then drawn over it unshifted.
        canvas.drawBitmap(source.extractAlpha(), dx, dy, shadow);
        canvas.drawBitmap(source, 0, 0, null);
        source.recycle();
        return result;
    }

    /**
     * Draws the border and a square handle on each resize zone.
     */
    protected void onDrawBorder(Canvas canvas, RectF rect, SpenObjectBase object) {
        Paint border = mControlPaint.getPaint(0);
        canvas.drawRect(rect, border);
        // Resize option 2 leaves only the border, matching registerTouchZone, which then adds no
        // resize zones.
        if (object.getResizeOption() == 2) {
            return;
        }
        // Each handle is a square of 8 * density pixels centred on its point.
        float half = 4 * mDensity;
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(mControlPaint.getPaint(9).getColor());
        float[] xs = {rect.left, rect.centerX(), rect.right};
        float[] ys = {rect.top, rect.centerY(), rect.bottom};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // The centre is skipped, leaving eight handles: four corners and four edge
                // midpoints.
                if (i == 1 && j == 1) {
                    continue;
                }
                // Each square is filled white first and outlined with the border paint after.
                canvas.drawRect(xs[i] - half, ys[j] - half, xs[i] + half, ys[j] + half, fill);
                canvas.drawRect(xs[i] - half, ys[j] - half, xs[i] + half, ys[j] + half, border);
            }
        }
    }

    /**
     * Draws the stroke's points over it, on screen, in the highlight colour.
     */
    protected void drawHighlightStroke(Canvas canvas, SpenObjectStroke stroke) {
        PointF[] points = stroke == null ? null : stroke.getPoints();
        if (points == null || points.length == 0) {
            return;
        }
        Path path = new Path();
        float zoom = mCoordinateInfo.zoomRatio;
        for (int i = 0; i < points.length; i++) {
            // The same page-to-screen mapping as relativeCoordinate, applied to each point.
            float x = (points[i].x - mCoordinateInfo.pan.x) * zoom + mCoordinateInfo.frameRect.left;
            float y = (points[i].y - mCoordinateInfo.pan.y) * zoom + mCoordinateInfo.frameRect.top;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        Paint paint = new Paint(mControlPaint.getPaint(11));
        // With pen size 3, zoom 2 and density 2 the width is 3 * 2 + 4 * 2 = 14 pixels, so the
        // highlight stands out on both sides of the stroke.
        paint.setStrokeWidth(Math.max(stroke.getPenSize() * zoom, 1) + 4 * mDensity);
        paint.setAlpha(0x66);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(path, paint);
    }

    /**
     * A dimmed control darkens the page around its object; the base control does not.
     */
    protected boolean isDimEnabled() {
        return false;
    }

    protected void showControlContextMenu() {
        // No menu while it is turned off by setContextMenuVisible, when there are no items, or
        // after close.
        if (!mContextMenuVisible || mContextMenuItems == null || mContextMenuItems.isEmpty() || mClosed) {
            return;
        }
        if (mContextMenu == null) {
            // Built once per item list; taps pass to the listener with the object list current at
            // the time of the tap.
            mContextMenu = new SpenContextMenu(getContext(), this, mContextMenuItems, new SpenContextMenu.ContextMenuListener() {
                @Override
                public void onSelected(int itemId) {
                    if (mListener != null) {
                        mListener.onMenuSelected(getObjectList(), itemId);
                    }
                }
            });
        }
        Rect rect = new Rect();
        // The menu is placed by the unturned border rect, rounded to whole pixels.
        mRect.round(rect);
        mContextMenu.setRect(rect);
        mContextMenu.show();
    }

    protected void hideControlContextMenu() {
        if (mContextMenu != null) {
            mContextMenu.hide();
        }
    }

    protected boolean isControlContextMenuShowing() {
        return mContextMenu != null && mContextMenu.isShowing();
    }

    /**
     * Drops the touch in progress: the object keeps its rect.
     */
    protected void cancelTouchEvent() {
        // The fit below rebuilds mRect from the object's stored rect, undoing whatever the drag
        // had shown.
        mTouchState = -1;
        mMoved = false;
        if (mObjectBase != null) {
            fit(mObjectBase, mRect);
        }
    }

    protected float getBorderAngle() {
        return mAngle;
    }

    /**
     * The point a touch zone turns or resizes about: the centre of the border.
     */
    protected PointF getControlPivot(int zoneType) {
        // The base control turns about the border's centre for every zone type.
        return new PointF(mRect.centerX(), mRect.centerY());
    }

    protected ActionListener getListener() {
        return mListener;
    }

    protected boolean isClosed() {
        return mClosed;
    }

    protected boolean isHoverEnabled() {
        return mHoverEnabled;
    }

    protected void setHoverEnabled(boolean enable) {
        mHoverEnabled = enable;
    }

    protected boolean isLongPressStatus() {
        return mLongPress;
    }

    protected void setLongPressStatus(boolean longPress) {
        mLongPress = longPress;
    }

    /**
     * The type of the touch zone being dragged, -1 when none is.
     */
    protected int getTouchState() {
        return mTouchState;
    }

    /**
     * Tells the listener the object changed, unless a subclass says this change is not one.
     */
    protected void onObjectChanged() {
        if (isObjectChanged() && mListener != null) {
            mListener.onObjectChanged(getObjectList());
        }
        // Refitting afterwards makes mRect follow the rect the object actually kept.
        fit();
    }

    protected String getPanKey(int w, int h) {
        // For example, 1080 by 1920 gives the key "1080x1920".
        return w + "x" + h;
    }

    /**
     * Adds the zones of a rect object: rotate (when it turns), the eight resize handles (unless it
     * is not resizable), and the inside that moves it.
     */
    protected void registerTouchZone() {
        // The coordinates are refreshed first so the zones are laid out at the current pan and
        // zoom.
        resetCoordinateInfo();
        mTouchManager.setObject(mObjectBase);
        mTouchManager.setCoordinateInfo(mCoordinateInfo.pan, mCoordinateInfo.zoomRatio, mCoordinateInfo.frameRect);
        float zoneSize = 8 * mDensity;
        if (mObjectBase.getResizeOption() != 2) {
            for (int type : RESIZE_ZONES) {
                mTouchManager.add(new ControlTouchManager.TouchZone(type, zoneSize, 2));
            }
        }
        if (mObjectBase.isRotatable()) {
            mTouchManager.add(new ControlTouchManager.TouchZone(ControlTouchManager.TOUCH_ZONE_ROTATE, zoneSize, 3));
        }
        mTouchManager.add(new ControlTouchManager.TouchZone(ControlTouchManager.TOUCH_ZONE_CENTER, zoneSize));
        mTouchManager.updateTouchZoneList();
    }

    protected boolean isObjectChanged() {
        return true;
    }

    /**
     * Gives the object the rect (page coordinates) it was moved or resized to.
     */
    protected void UpdateObjectRect(RectF rect, boolean checkObjectRotate) {
        mObjectBase.setRect(rect, checkObjectRotate);
    }

    protected PointF getControlPoint(int index, float angle) {
        // The base control has no control points or connectors and returns null for any index.
        return null;
    }

    protected PointF getConnectorPosition(int index, float angle) {
        return null;
    }

    protected void handleTouchDownEvent(ControlTouchManager.TouchZone zone, PointF point, boolean isObjectTouch) {
        // A touch that hits no zone ends any drag; it closes the control unless the touch was on
        // the object.
        if (zone == null || zone.getType() == ControlTouchManager.TOUCH_ZONE_NONE) {
            mTouchState = -1;
            if (!isObjectTouch) {
                close();
            }
            return;
        }
        mTouchState = zone.getType();
        mMoved = false;
        // The down point and rect are saved here, since drag and resize measure everything from
        // them.
        mDownPoint.set(point);
        mDownRect.set(mRect);
    }

    protected void handleTouchMoveEvent(ControlTouchManager.TouchZone zone, PointF point) {
        drag(point);
    }

    /**
     * Moves, resizes or turns the border as far as the touch has gone.
     */
    private void drag(PointF point) {
        // Nothing moves when the down hit no zone.
        if (mTouchState == -1 || mObjectBase == null) {
            return;
        }
        float dx = point.x - mDownPoint.x;
        float dy = point.y - mDownPoint.y;
        // From a down at (100, 100), a move to (105, 108) is ignored, but (112, 100) starts the
        // drag; after that even small offsets count.
        if (!mMoved && Math.abs(dx) < TOUCH_SLOP && Math.abs(dy) < TOUCH_SLOP) {
            return;
        }
        mMoved = true;
        hideControlContextMenu();
        if (ControlTouchManager.isMoveZone(mTouchState)) {
            // An object that cannot move stays put, yet mMoved is set, so the up writes back its
            // unchanged rect.
            if (!mObjectBase.isMovable()) {
                return;
            }
            mRect.set(mDownRect);
            mRect.offset(dx, dy);
        } else if (ControlTouchManager.isResizeZone(mTouchState)) {
            // The drag is measured in the border's own, unturned, frame.
            PointF pivot = new PointF(mDownRect.centerX(), mDownRect.centerY());
            // Both points are turned back by the border's angle about the down rect's centre, so a
            // resize handle follows the border's own axes when it is rotated.
            PointF down = mTouchManager.getRotatedPoint(mDownPoint.x, mDownPoint.y, pivot.x, pivot.y, -mAngle);
            PointF now = mTouchManager.getRotatedPoint(point.x, point.y, pivot.x, pivot.y, -mAngle);
            resize(now.x - down.x, now.y - down.y);
        } else if (ControlTouchManager.isRotateZone(mTouchState)) {
            // atan2 measures from the down rect's centre; adding 90 makes a point straight above
            // the centre give 0 and a point to its right give 90.
            double angle = Math.toDegrees(Math.atan2(point.y - mDownRect.centerY(), point.x - mDownRect.centerX())) + 90;
            // Brings any angle into 0 to below 360: -30 gives (-30 + 360) % 360 = 330.
            mAngle = (float) ((angle % 360 + 360) % 360);
        }
        invalidate();
    }

    protected void handleTouchUpEvent(ControlTouchManager.TouchZone zone, PointF point) {
        // The up point is applied as a last move, so the final position counts.
        drag(point);
        int state = mTouchState;
        // The state is cleared before any callback, so a second up does nothing.
        mTouchState = -1;
        if (state == -1 || mObjectBase == null) {
            return;
        }
        if (!mMoved) {
            // A touch that never passed the slop is a tap, which only shows the menu.
            showControlContextMenu();
            return;
        }
        mMoved = false;
        if (ControlTouchManager.isRotateZone(state)) {
            mObjectBase.setRotation(mAngle);
            if (mListener != null) {
                mListener.onRotationChanged(mAngle, mObjectBase);
            }
        } else {
            // The screen rect is turned back into page coordinates, and sorted because a resize
            // past the opposite edge leaves left above right or top above bottom.
            RectF rect = mTouchManager.getAbsoluteRect(mRect);
            rect.sort();
            UpdateObjectRect(rect, true);
            // The object's rect is read back after UpdateObjectRect, as the object may store
            // something other than what it was given.
            onRectChanged(mObjectBase.getRect(), mObjectBase);
        }
        onObjectChanged();
        showControlContextMenu();
    }

    protected void handleHoverEvent(ControlTouchManager.TouchZone zone, PointF point) {
        // The pointer shows a move, resize or turn icon over the matching zone and the default one
        // elsewhere.
        int type = zone == null ? ControlTouchManager.TOUCH_ZONE_NONE : zone.getType();
        int icon = PointerIcon.TYPE_DEFAULT;
        if (ControlTouchManager.isMoveZone(type)) {
            icon = PointerIcon.TYPE_ALL_SCROLL;
        } else if (ControlTouchManager.isResizeZone(type)) {
            icon = PointerIcon.TYPE_CROSSHAIR;
        } else if (ControlTouchManager.isRotateZone(type)) {
            icon = PointerIcon.TYPE_GRAB;
        }
        setPointerIcon(PointerIcon.getSystemIcon(getContext(), icon));
    }

    protected void onRectChanged(RectF rect, SpenObjectBase object) {
        if (mListener != null) {
            mListener.onRectChanged(rect, object);
        }
    }

    protected void onRequestScroll(float x, float y) {
        if (mListener != null) {
            mListener.onRequestScroll(x, y);
        }
    }

    /**
     * Whether the rect (on screen), turned by the angle, leaves the page frame, so that a move or
     * resize should be held back.
     */
    protected boolean isClippedObject(RectF rect, boolean checkLeft, boolean checkAll, boolean checkTop, int marginX,
            int marginY, float angle, boolean checkResize, int resizeOption, int zoneType) {
        if (rect == null) {
            return false;
        }
        // A turned rect is replaced by the axis-aligned box around it.
        RectF turned = new RectF(rect);
        if (angle != 0) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setRotate(angle, rect.centerX(), rect.centerY());
            matrix.mapRect(turned);
        }
        RectF page = new RectF();
        // The page's own rect mapped to screen, then grown by the margins on each side.
        relativeCoordinate(page, new RectF(0, 0, mPageDoc.getWidth(), mPageDoc.getHeight()), mCoordinateInfo);
        page.inset(-marginX, -marginY);
        // checkAll demands the whole box stays inside; otherwise only the left and top edges, when
        // asked for, are checked.
        if (checkAll) {
            return !page.contains(turned);
        }
        return (checkLeft && turned.left < page.left) || (checkTop && turned.top < page.top);
    }

    private void resize(float dx, float dy) {
        // Starts from the down rect each time, so the deltas are the whole drag so far in the
        // border's unturned frame.
        RectF rect = new RectF(mDownRect);
        switch (mTouchState) {
            case ControlTouchManager.TOUCH_ZONE_TOP_LEFT:
                rect.left += dx;
                rect.top += dy;
                break;
            case ControlTouchManager.TOUCH_ZONE_TOP:
                rect.top += dy;
                break;
            case ControlTouchManager.TOUCH_ZONE_TOP_RIGHT:
                rect.right += dx;
                rect.top += dy;
                break;
            case ControlTouchManager.TOUCH_ZONE_LEFT:
                rect.left += dx;
                break;
            case ControlTouchManager.TOUCH_ZONE_RIGHT:
                rect.right += dx;
                break;
            case ControlTouchManager.TOUCH_ZONE_BOTTOM_LEFT:
                rect.left += dx;
                rect.bottom += dy;
                break;
            case ControlTouchManager.TOUCH_ZONE_BOTTOM:
                rect.bottom += dy;
                break;
            // Any other state, the bottom-right handle among them, moves the right and bottom
            // edges.
            default:
                rect.right += dx;
                rect.bottom += dy;
                break;
        }
        // Resize option 1 keeps the proportions: the width follows the height on the top and bottom
        // handles, and the height follows the width on the others.
        if (mObjectBase.getResizeOption() == 1 && mDownRect.width() != 0) {
            if ((mTouchState == ControlTouchManager.TOUCH_ZONE_TOP
                    || mTouchState == ControlTouchManager.TOUCH_ZONE_BOTTOM) && mDownRect.height() != 0) {
                // Dragging the top or bottom of a 100 by 50 rect to a height of 80 gives a width
                // of 80 * 100 / 50 = 160.
                rect.right = rect.left + rect.height() * mDownRect.width() / mDownRect.height();
            } else {
                float height = rect.width() * mDownRect.height() / mDownRect.width();
                // Handles in the top row move the top edge so the bottom stays put; the others
                // move the bottom edge.
                if (mTouchState <= ControlTouchManager.TOUCH_ZONE_TOP_RIGHT) {
                    rect.top = rect.bottom - height;
                } else {
                    rect.bottom = rect.top + height;
                }
            }
        }
        // The minimum is in page units, so at zoom 2 a minimum of 20 by 20 needs 40 by 40 pixels
        // on screen.
        float minWidth = mMinResizeRect.width() * mCoordinateInfo.zoomRatio;
        float minHeight = mMinResizeRect.height() * mCoordinateInfo.zoomRatio;
        // A step that would shrink below the minimum is dropped, leaving mRect at the last
        // accepted size; the absolute values let a flipped rect through.
        if (Math.abs(rect.width()) >= minWidth && Math.abs(rect.height()) >= minHeight) {
            mRect.set(rect);
        }
    }
}
