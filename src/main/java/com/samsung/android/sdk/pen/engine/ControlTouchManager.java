/*
 * Hit-tests touch and hover positions against rectangular zones laid out around one page object,
 * and reports the winning zone to a Listener. setObject resets the zone lists and
 * setCoordinateInfo supplies the pan, zoom ratio and frame offset, and both must run before add,
 * which sizes each zone in view coordinates from the object's rect. On a down or hover the point
 * is unrotated about the object's centre and every matching zone becomes a candidate; among them
 * the first one with the highest priority is reported. Move and up events reuse the zone chosen at
 * down without testing again, and up rebuilds every zone rect through updateTouchZoneList.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Touch manager
 */
public class ControlTouchManager {

    /**
     * TouchManagerListener - Listener for touch zone control.
     */
    public interface Listener {
        /**
         * This event is fired on touch down event.
         *
         * @param active An active touch zone, a TOUCH_ZONE_NONE zone if not exists.
         * @param startPoint Start point relative to given view
         */
        abstract void onTouchDownEvent(TouchZone active, PointF startPoint);

        /**
         * This event is fired on touch move event(same as SpenTouchListener onTouchEvent)
         *
         * @param active An active touch zone, null if not exists.
         * @param point current point
         */
        abstract void onTouchMoveEvent(TouchZone active, PointF point);

        /**
         * This event is fired on touch up event(same as SpenTouchListener onTouchEvent)
         *
         * @param active An active touch zone, null if not exists.
         * @param point current point
         */
        abstract void onTouchUpEvent(TouchZone active, PointF point);

        /**
         * This event is fired on hover event(same as SpenHoverListener onTouchEvent)
         *
         * @param active A hovered touch zone, a TOUCH_ZONE_NONE zone if not exists.
         * @param point current point
         */
        abstract void onHoverEvent(TouchZone active, PointF point);
    }

    /**
     * TouchZone - Touch Zone class
     */
    public static class TouchZone {
        /**
         * The caller picks the priority here; it decides which overlapping zone wins in touchDown
         * and hover.
         */
        TouchZone(int type, float zoneSize, int priority) {
            mType = type;
            mZoneSize = zoneSize;
            mPriority = priority;
        }

        /**
         * Gets the lowest priority, PRIORITY_TOUCH_ZONE_MOVE. touchDown and hover also build this
         * form with TOUCH_ZONE_NONE and size 0 to report a miss.
         */
        TouchZone(int type, float zoneSize) {
            mType = type;
            mZoneSize = zoneSize;
            mPriority = ControlTouchManager.PRIORITY_TOUCH_ZONE_MOVE;
        }

        /**
         * For zones that follow a single point (control points and connectors). add sizes the rect
         * around mPoint through getControlRect, and updateTouchZoneList later uses the index to
         * ask the control for the point's current position.
         */
        TouchZone(int type, float zoneSize, PointF point, int controlPointIndex) {
            mType = type;
            mZoneSize = zoneSize;
            mPoint = point;
            mPriority = ControlTouchManager.PRIORITY_TOUCH_ZONE_CONTROL;
            mControlPointIndex = controlPointIndex;
        }

        int getId() {
            return mId;
        }

        RectF getRect() {
            return mRect;
        }

        int getType() {
            return mType;
        }

        int getControlPointIndex() {
            return mControlPointIndex;
        }

        /**
         * add sets this to the zone's hashCode; getTouchZoneRect uses it as the lookup key.
         */
        int mId;
        /**
         * View-space hit rect, null until add fills it. updateTouchZoneList rewrites it in place
         * with set, so a reference returned by getRect sees later updates.
         */
        RectF mRect;
        int mType = -1;
        /**
         * View-pixel size that getRect and getControlRect scale their margins from.
         */
        float mZoneSize = 0.0f;
        PointF mPoint;
        /**
         * The strictly-greater test in touchDown and hover means that among equal priorities the
         * earliest-added zone wins.
         */
        int mPriority = 0;
        /**
         * Read only for point-based zones, where it is passed to getControlPoint or
         * getConnectorPosition.
         */
        int mControlPointIndex;
    }

    private static final String TAG = "ControlTouchManager";
    public static final int TOUCH_ZONE_NONE = -1;  // Touch zone : none
    public static final int TOUCH_ZONE_MAX = 0xFF;  // Touch zone : max
    public static final int TOUCH_ZONE_EXTRA = 0xFE;  // Touch zone : extra
    public static final int TOUCH_ZONE_ROTATE = 0;  // Touch zone : rotate
    public static final int TOUCH_ZONE_TOP_LEFT = 1;  // Touch zone : top-left
    public static final int TOUCH_ZONE_TOP = 2;  // Touch zone : top
    public static final int TOUCH_ZONE_TOP_RIGHT = 3;  // Touch zone : top-right
    public static final int TOUCH_ZONE_LEFT = 4;  // Touch zone : left
    public static final int TOUCH_ZONE_RIGHT = 5;  // Touch zone : right
    public static final int TOUCH_ZONE_BOTTOM_LEFT = 6;  // Touch zone : bottom-left
    public static final int TOUCH_ZONE_BOTTOM = 7;  // Touch zone : bottom
    public static final int TOUCH_ZONE_BOTTOM_RIGHT = 8;  // Touch zone : bottom-right
    public static final int TOUCH_ZONE_MOVE = 9;  // Touch zone : move
    public static final int TOUCH_ZONE_CENTER = 10;  // Touch zone : center
    public static final int TOUCH_ZONE_CONTROL = 11;  // Touch zone : control point
    public static final int TOUCH_ZONE_LINE_CONTROL = 12;  // Touch zone : control point (line)
    public static final int TOUCH_ZONE_LINE_CONNECTOR = 13;  // Touch zone : connector (line)
    public static final int TOUCH_ZONE_LINE_MOVE = 14;  // Touch zone : whole move (line)

    public static final int ERROR = -1;
    /**
     * Ranking for overlapping zones. The TouchZone constructors default to MOVE or CONTROL, and
     * the other values can be passed to the three-argument constructor.
     */
    private static final int PRIORITY_TOUCH_ZONE_MOVE = 0x01;
    private static final int PRIORITY_TOUCH_ZONE_RESIZE = 0x02;
    private static final int PRIORITY_TOUCH_ZONE_ROTATE = 0x03;
    private static final int PRIORITY_TOUCH_ZONE_CONTROL = 0x04;
    /**
     * Search distance passed to findTopObjectAtPosition when testing TOUCH_ZONE_LINE_MOVE zones.
     */
    private static final int OBJECT_LINE_FIND_THRESHOLD = 70;

    /**
     * Held weakly so this manager does not keep the control alive. Once it is cleared,
     * updateTouchZoneList updates no zone.
     */
    private final WeakReference mControl;
    private SpenObjectBase mObjectBase = null;
    private SpenPageDoc mPageDoc = null;
    /**
     * Both lists are created by setObject, so add, touchDown, hover and updateTouchZoneList need
     * setObject to have run first.
     */
    private ArrayList mTouchZoneList = null;
    /**
     * Scratch list refilled on every down or hover. Only the chosen entry outlives the call, as
     * mActiveTouchZone.
     */
    private ArrayList mCandidateTouchZoneList = null;

    /**
     * Zone picked at touch down. It is handed to every move and up callback and cleared on up and
     * cancel.
     */
    private TouchZone mActiveTouchZone = null;
    private Listener mListener = null;
    private PointF mPan = null;
    /**
     * Starts at 0. With a ratio of 0, getRelativeRect maps every rect to the frame's top-left
     * point, so setCoordinateInfo must supply a real ratio before add or any hit test.
     */
    private float mZoomRatio = 0.0f;
    private RectF mFrameRect = null;
    private RectF mBorderRect = null;
    /**
     * Page-space minimum size; Increase2MinimumRect reads only its width and height.
     */
    private RectF mMinimumResizeRect = null;

    public ControlTouchManager(SpenControlBase control, SpenPageDoc pageDoc) {
        mControl = new WeakReference<SpenControlBase>(control);
        mPan = new PointF();
        mFrameRect = new RectF();
        mBorderRect = new RectF();
        mMinimumResizeRect = new RectF();
        mPageDoc = pageDoc;
    }

    /**
     * set a listener
     *
     * @param listener Pass null if you no longer need an event.
     */
    public void setListener(Listener listener) {

        mListener = listener;

    }

    /**
     * Set an object to use as a target. If you call this method, internal TouchZone will be
     * cleared.
     */
    public void setObject(SpenObjectBase object) {
        // The object must be non-null, since its rect is read immediately.
        mObjectBase = object;
        mBorderRect.set(object.getRect());
        // New lists drop every zone added for the previous object, so zones must be added again
        // after each setObject.
        mTouchZoneList = new ArrayList();
        mCandidateTouchZoneList = new ArrayList();
    }

    /**
     * Return true if corner zone
     *
     */
    public static boolean isCornerZone(int type) {
        boolean ret = false;

        switch (type) {
            case TOUCH_ZONE_TOP_LEFT:
            case TOUCH_ZONE_TOP_RIGHT:
            case TOUCH_ZONE_BOTTOM_LEFT:
            case TOUCH_ZONE_BOTTOM_RIGHT:
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Return true if resize zone
     *
     */
    public static boolean isResizeZone(int type) {
        boolean ret = false;

        switch (type) {
            case TOUCH_ZONE_TOP_LEFT:
            case TOUCH_ZONE_TOP_RIGHT:
            case TOUCH_ZONE_BOTTOM_LEFT:
            case TOUCH_ZONE_BOTTOM_RIGHT:
            case TOUCH_ZONE_TOP:
            case TOUCH_ZONE_BOTTOM:
            case TOUCH_ZONE_LEFT:
            case TOUCH_ZONE_RIGHT:
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Return true if inner move zone includes.
     *
     */
    public static boolean isMoveZone(int type) {
        // TOUCH_ZONE_LINE_MOVE is not included, so line-drag zones do not count as move zones
        // here.
        boolean ret = false;

        switch (type) {
            case TOUCH_ZONE_CENTER:
            case TOUCH_ZONE_MOVE:
                ret = true;
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Return true if rotate zone
     *
     */
    public static boolean isRotateZone(int type) {
        boolean ret = false;

        if (type == TOUCH_ZONE_ROTATE)
            ret = true;

        return ret;
    }

    /**
     * calculate a touch zone rect using given rect, type and size
     *
     * @param type
     * @param rect
     * @param zoneSize
     * @return rect of touch zone
     */
    public static RectF getRect(int type, RectF rect, float zoneSize) {
        RectF ret = null;
        int widthZoneFlag = 0;
        int heightZoneFlag = 0;

        if (rect == null)
            return null;
        else {
            ret = new RectF();
        }
        // Sides are truncated to int. abs lets an inverted rect size its zones like a normal one.
        int width = (int) Math.abs(rect.width());
        int height = (int) Math.abs(rect.height());
        // Each handle's inner reach defaults to 1.5 zone sizes. For edge and corner handles the
        // outer reach is 2 zone sizes beyond the edge.
        float touchZoneWidth = zoneSize * 1.5f;
        float touchZoneHeight = zoneSize * 1.5f;

        // There are three bands per axis. Below 3 zone sizes the flag empties that axis's mid-edge
        // handles, up to 6 the inner reach becomes a quarter of the side in integer division, and
        // above 6 it stays 1.5 zone sizes. With zoneSize 10: width 25 sets the flag, 50 gives 12,
        // and 80 keeps 15.
        if (width < zoneSize * 3)
            widthZoneFlag = 1;
        else if (width <= zoneSize * 6)
            touchZoneWidth = width / 4;

        if (height < zoneSize * 3)
            heightZoneFlag = 1;
        else if (height <= zoneSize * 6)
            touchZoneHeight = height / 4;

        switch (type) {
            case TOUCH_ZONE_ROTATE:
                // Centred above the top edge and 3 zone sizes wide. With zoneSize 10 and top 100:
                // top = 100 - 60 - 30 + 10 = 20 and bottom = 100 - 15 - 30 + 10 = 65.
                ret.set(rect.left + (rect.right - rect.left) / 2 - zoneSize * 1.5f,
                        rect.top - zoneSize * 4 * 1.5f - 30 + zoneSize,
                        rect.left + (rect.right - rect.left) / 2 + zoneSize * 1.5f, rect.top
                                - zoneSize * 1.5f - 30 + zoneSize);
                break;
            case TOUCH_ZONE_TOP_LEFT:
                ret.set(rect.left - zoneSize - zoneSize, rect.top - zoneSize - zoneSize,
                        rect.left + touchZoneWidth, rect.top + touchZoneHeight);
                break;
            case TOUCH_ZONE_TOP:
                ret.set(rect.centerX() - touchZoneWidth, rect.top - zoneSize - zoneSize,
                        rect.centerX() + touchZoneWidth, rect.top + touchZoneHeight);
                // The width is too small for a separate top handle. The empty rect contains no
                // point, so the corner handles take the touch instead.
                if (widthZoneFlag == 1)
                    ret.set(0, 0, 0, 0);
                break;
            case TOUCH_ZONE_TOP_RIGHT:
                ret.set(rect.right - touchZoneWidth, rect.top - zoneSize - zoneSize, rect.right
                        + zoneSize + zoneSize, rect.top + touchZoneHeight);
                break;
            case TOUCH_ZONE_LEFT:
                ret.set(rect.left - zoneSize - zoneSize,
                        rect.centerY() - touchZoneHeight, rect.left + touchZoneWidth,
                        rect.centerY() + touchZoneHeight);
                if (heightZoneFlag == 1)
                    ret.set(0, 0, 0, 0);
                break;
            case TOUCH_ZONE_RIGHT:
                ret.set(rect.right - touchZoneWidth, rect.centerY() - touchZoneHeight,
                        rect.right + zoneSize + zoneSize, rect.centerY() + touchZoneHeight);
                if (heightZoneFlag == 1)
                    ret.set(0, 0, 0, 0);
                break;
            case TOUCH_ZONE_BOTTOM_LEFT:
                ret.set(rect.left - zoneSize - zoneSize, rect.bottom - touchZoneHeight,
                        rect.left + touchZoneWidth, rect.bottom + zoneSize + zoneSize);
                break;
            case TOUCH_ZONE_BOTTOM:
                ret.set(rect.centerX() - touchZoneWidth, rect.bottom - touchZoneHeight,
                        rect.centerX() + touchZoneWidth, rect.bottom + zoneSize + zoneSize);
                if ((widthZoneFlag) == 1)
                    ret.set(0, 0, 0, 0);
                break;
            case TOUCH_ZONE_BOTTOM_RIGHT:
                ret.set(rect.right - touchZoneWidth, rect.bottom - touchZoneHeight, rect.right
                        + zoneSize + zoneSize, rect.bottom + zoneSize + zoneSize);
                break;
            // The margin here is 2 zone sizes on every side, while add builds the first MOVE rect
            // with 1. updateTouchZoneList replaces it with this wider one.
            case TOUCH_ZONE_MOVE:
                ret.set(rect.left - zoneSize - zoneSize, rect.top - zoneSize - zoneSize,
                        rect.right + zoneSize + zoneSize, rect.bottom + zoneSize + zoneSize);
                break;
            case TOUCH_ZONE_CENTER:
                ret.set(rect.left, rect.top, rect.right, rect.bottom);
                break;
            // Other types, including the point-based and line types, keep the empty 0,0,0,0 rect.
            default:
                break;
        }
        return ret;
    }

    /**
     * calculate a control touch zone rect using given point and size
     *
     * @param zoneSize
     * @param point
     * @return rect of touch zone
     */
    public RectF getControlRect(float zoneSize, PointF point) {
        // The half-width 2*zoneSize is divided by the zoom in page space and multiplied back by
        // getRelativeRect, so the view square is 4 zone sizes wide at any zoom. With zoneSize 10,
        // zoom 2 and point (50,50), the page rect spans 40..60 and the view width is 40.
        RectF ret = new RectF();
        ret.set(point.x - zoneSize * 2 / mZoomRatio, point.y - zoneSize * 2 / mZoomRatio, point.x
                + zoneSize * 2 / mZoomRatio, point.y + zoneSize * 2 / mZoomRatio);
        return getRelativeRect(ret);
    }

    /**
     * Add a touch zone to a TouchManager
     *
     * @param touchZone
     * @return TouchZone id if successful, -1 if failed
     */
    public int add(TouchZone touchZone) {

        if (touchZone == null) {
            return ERROR;
        } else {
            int ret = ERROR;

            touchZone.mId = touchZone.hashCode();
            // Needs mObjectBase and the zone list from setObject, and the zoom from
            // setCoordinateInfo.
            RectF relativeRect = getRelativeRect(mObjectBase.getRect());

            if (touchZone.mType == TOUCH_ZONE_CENTER) {
                touchZone.mRect = relativeRect;
            } else if (touchZone.mType == TOUCH_ZONE_MOVE) {
                touchZone.mRect = new RectF(relativeRect.left - touchZone.mZoneSize,
                        relativeRect.top - touchZone.mZoneSize, relativeRect.right
                        + touchZone.mZoneSize, relativeRect.bottom + touchZone.mZoneSize);
            } else if (touchZone.mType == TOUCH_ZONE_LINE_MOVE) {
                touchZone.mRect = relativeRect;
            } else if (touchZone.mType != TOUCH_ZONE_CONTROL
                    && touchZone.mType != TOUCH_ZONE_LINE_CONTROL
                    && touchZone.mType != TOUCH_ZONE_LINE_CONNECTOR) {
                touchZone.mRect = getRect(touchZone.mType, relativeRect, touchZone.mZoneSize);
            } else {
                touchZone.mRect = getControlRect(touchZone.mZoneSize, touchZone.mPoint);
            }

            mTouchZoneList.add(touchZone);
            ret = touchZone.mId;
            return ret;
        }
    }

    /**
     * Set coordination info for object view
     *
     * @param pan pan coordinate
     * @param zoomRatio zoom ratio
     * @param frameRect frame coordinate
     */
    public void setCoordinateInfo(PointF pan, float zoomRatio, RectF frameRect) {
        // Stores the caller's objects rather than copies. Zone rects are recomputed only in
        // updateTouchZoneList, so call it after the view changes.
        mPan = pan;
        mZoomRatio = zoomRatio;
        mFrameRect = frameRect;
    }

    /**
     * Set the minimum rect used when resizing
     *
     * @param modifiedRect minimum rect
     */
    public void setMinimumResizeRect(RectF modifiedRect) {
        // Copies the values into the existing rect, so the caller may reuse its argument.
        mMinimumResizeRect.set(modifiedRect);
    }

    /**
     * Return a touch zone's rect using its id
     *
     * @param id
     * @return rect of touch zone
     */
    public RectF getTouchZoneRect(int id) {
        RectF ret = null;

        // Linear search by id. It returns a copy, so changing the result does not move the zone;
        // if no zone has that id it returns null.
        for (int i = 0, iSize = mTouchZoneList.size(); i < iSize; i++) {
            if (((TouchZone) mTouchZoneList.get(i)).getId() == id) {
                ret = new RectF(((TouchZone) mTouchZoneList.get(i)).getRect());
                break;
            }
        }

        return ret;
    }

    /**
     * Return an active TouchZone type
     */
    public int getActiveTouchZoneType() {
        int ret = TOUCH_ZONE_NONE;
        if (mActiveTouchZone != null) {
            ret = mActiveTouchZone.mType;
        }

        return ret;
    }

    /**
     Used to receive hover events from the currently attached view. If onHoverEvent returns true,
     onHoverListener should act on the event. From View(android.view)
     */
    public boolean onHoverEvent(MotionEvent event) {

        // With no object, hovers are declined. Otherwise every hover is consumed, even when it
        // hits no zone.
        if (mObjectBase == null) {
            return false;
        } else {
            PointF point = new PointF(event.getX(), event.getY());
            hover(point);
            return true;
        }
    }

    /**
     * Process a touch event from a view
     *
     * @param event The event passed in
     * @return True if the event was handled, false otherwise.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;

        // Events arriving before setObject are not handled and return false.
        if (mObjectBase != null) {
            PointF point = null;
            ret = true;
            point = new PointF(event.getX(), event.getY());
            // Masking removes the pointer-index bits before the switch.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchDown(point);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(point);
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp(point);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mActiveTouchZone = null;
                    ret = false;
                    break;
                // Pointer actions are not handled; cancel only clears the active zone.
                default:
                    ret = false;
            }
        }
        return ret;
    }

    /**
     * Page to view: subtract the pan, scale by the zoom and add the frame offset. With pan
     * (100,50), zoom 2 and frame (10,20), left 150 maps to (150-100)*2+10 = 110 and top 70 maps to
     * (70-50)*2+20 = 60. Returns null if any input is null.
     */
    public RectF getRelativeRect(RectF rect) {

        if (rect == null || mPan == null || mFrameRect == null) {
            return null;
        } else {
            RectF ret = new RectF();
            ret.left = (rect.left - mPan.x) * mZoomRatio + mFrameRect.left;
            ret.right = (rect.right - mPan.x) * mZoomRatio + mFrameRect.left;
            ret.top = (rect.top - mPan.y) * mZoomRatio + mFrameRect.top;
            ret.bottom = (rect.bottom - mPan.y) * mZoomRatio + mFrameRect.top;
            return ret;
        }
    }

    /**
     * The same page-to-view mapping as getRelativeRect, for one point.
     */
    public PointF getRelativeCoordinate(PointF point) {
        if (point == null || mPan == null || mFrameRect == null) {
            return null;
        } else {
            PointF ret = new PointF();
            ret.x = (point.x - mPan.x) * mZoomRatio + mFrameRect.left;
            ret.y = (point.y - mPan.y) * mZoomRatio + mFrameRect.top;
            return ret;
        }
    }

    /**
     * Inverse of getRelativeRect, mapping view to page: with the numbers above, 110 maps back to
     * (110-10)/2+100 = 150. A zoom of 0 yields infinite or NaN floats, not an exception.
     */
    public RectF getAbsoluteRect(RectF rect) {
        if (rect == null || mPan == null || mFrameRect == null) {
            return null;
        } else {
            RectF ret = new RectF();
            ret.left = (rect.left - mFrameRect.left) / mZoomRatio + mPan.x;
            ret.right = (rect.right - mFrameRect.left) / mZoomRatio + mPan.x;
            ret.top = (rect.top - mFrameRect.top) / mZoomRatio + mPan.y;
            ret.bottom = (rect.bottom - mFrameRect.top) / mZoomRatio + mPan.y;
            return ret;
        }
    }

    /**
     * Point form of getAbsoluteRect. touchDown and hover use it to query the page for line-move
     * hits.
     */
    public PointF getAbsoluteCoordinate(PointF point) {
        if (point == null || mPan == null || mFrameRect == null) {
            return null;
        } else {
            PointF ret = new PointF();
            ret.x = (point.x - mFrameRect.left) / mZoomRatio + mPan.x;
            ret.y = (point.y - mFrameRect.top) / mZoomRatio + mPan.y;
            return ret;
        }
    }

    /**
     * Standard 2D rotation about the pivot. With Android's y-down axes a positive angle turns
     * clockwise on screen: (10,0) about (0,0) by 90 gives (0,10).
     */
    public PointF getRotatedPoint(float x, float y, float pivotX, float pivotY, double degree) {
        double theta = Math.toRadians(degree);
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);

        double px = x - pivotX;
        double py = y - pivotY;

        x = (float) (px * cos - py * sin + pivotX);
        y = (float) (px * sin + py * cos + pivotY);

        return new PointF(x, y);
    }

    /**
     * Converts the view rect to page space and grows the width and/or height to the minimum,
     * keeping left and top fixed. It then writes the result back into rect in view space. rect
     * stays unchanged when it is already large enough or the conversion returns null; for example,
     * with a 50x50 minimum, page rect 0,0,30,80 becomes 0,0,50,80.
     */
    private void Increase2MinimumRect(RectF rect) {
        RectF absoluteRect = getAbsoluteRect(rect);
        if (absoluteRect != null) {
            if(absoluteRect.width() < mMinimumResizeRect.width() || absoluteRect.height() < mMinimumResizeRect.height()) {
                if(absoluteRect.width() < mMinimumResizeRect.width())
                    absoluteRect.right = absoluteRect.left + mMinimumResizeRect.width();
                if(absoluteRect.height() < mMinimumResizeRect.height())
                    absoluteRect.bottom = absoluteRect.top + mMinimumResizeRect.height();
                rect.set(getRelativeRect(absoluteRect));
            }
        }
    }

    /**
     * Recomputes every zone rect in place from the object's current rect and the control's current
     * points. touchUp calls it so the next hit test reflects the finished gesture.
     */
    public void updateTouchZoneList() {
        // rect relative to view
        RectF relativeRect = getRelativeRect(mObjectBase.getRect());
        // Only the local copy grows, not the object. For a tiny object this spreads the handles as
        // if it had the minimum size.
        Increase2MinimumRect(relativeRect);

        SpenControlBase control = (SpenControlBase) mControl.get();
        // If the control is gone, no zone is updated.
        if (control != null) {
            for (int i = 0, iSize = mTouchZoneList.size(); i < iSize; i++) {
                TouchZone touchZone = ((TouchZone) mTouchZoneList.get(i));
                if (touchZone.mType == TOUCH_ZONE_CONTROL) {
                    PointF controlPoint = control.getControlPoint(touchZone.mControlPointIndex,
                            0);
                    touchZone.mRect.set(getControlRect(touchZone.mZoneSize, controlPoint));
                } else if (touchZone.mType == TOUCH_ZONE_LINE_CONTROL) {
                    PointF controlPoint = control.getControlPoint(touchZone.mControlPointIndex,
                            0);
                    touchZone.mRect.set(getControlRect(touchZone.mZoneSize, controlPoint));
                } else if (touchZone.mType == TOUCH_ZONE_LINE_CONNECTOR) {
                    PointF controlPoint = control.getConnectorPosition(touchZone.mControlPointIndex,
                            0);
                    touchZone.mRect.set(getControlRect(touchZone.mZoneSize, controlPoint));
                } else {
                    // relativeRect is null only when coordinate info is missing, and these zones
                    // then keep their previous rects.
                    if (relativeRect != null) {
                        touchZone.mRect.set(getRect(touchZone.mType, relativeRect,
                                touchZone.mZoneSize));
                    }
                }
            }
        }
    }

    private void touchDown(PointF point) {
        Point relativePoint = null;
        RectF relativeRect = null;

        int maxPriority = 0;
        int maxIndex = 0;

        // Candidates from any earlier down or hover are discarded first.
        mCandidateTouchZoneList.clear();
        relativeRect = getRelativeRect(mObjectBase.getRect());

        // The truncated touch is rotated by the negative object rotation about the view-space
        // centre, so zones laid out on the unrotated object can be tested with a plain contains.
        // For an object rotated 90 degrees with centre (100,100), touch (100,150) becomes
        // (150,100) and hits the right-edge handle.
        PointF rotatedRelativePoint = getRotatedPoint((int) point.x, (int) point.y,
                relativeRect.centerX(), relativeRect.centerY(), -1 * mObjectBase.getRotation());

        relativePoint = new Point((int) rotatedRelativePoint.x, (int) rotatedRelativePoint.y);
       
        for (int i = 0, iSize = mTouchZoneList.size(); i < iSize; i++) {
            TouchZone touchZone = (TouchZone) mTouchZoneList.get(i);
            // Line-move zones ignore their rect. The touch counts when the page's topmost object
            // near the unrotated page point equals this manager's object.
            if (touchZone.getType() == TOUCH_ZONE_LINE_MOVE) {
                PointF absolutePoint = getAbsoluteCoordinate(point);
                if (absolutePoint != null) {
                    SpenObjectBase objectBase = mPageDoc.findTopObjectAtPosition(128,
                            absolutePoint.x, absolutePoint.y, OBJECT_LINE_FIND_THRESHOLD);
                    if (objectBase != null && objectBase.equals(mObjectBase)) {
                        mCandidateTouchZoneList.add(touchZone);
                        // maxIndex indexes the candidate list, not mTouchZoneList. For candidates
                        // MOVE(1), CONTROL(4), CONTROL(4), index 1 wins.
                        if (maxPriority < touchZone.mPriority) {
                            maxPriority = touchZone.mPriority;
                            maxIndex = mCandidateTouchZoneList.size() - 1;
                        }
                    }
                }
            } else {
                if (touchZone.mRect.contains(relativePoint.x, relativePoint.y)) {
                    mCandidateTouchZoneList.add(touchZone);
                    if (maxPriority < touchZone.mPriority) {
                        maxPriority = touchZone.mPriority;
                        maxIndex = mCandidateTouchZoneList.size() - 1;
                    }
                }
            }
        }

        Log.d(TAG, "touchDown mCandidateTouchZoneList.size() = "
                + mCandidateTouchZoneList.size());

        if (mCandidateTouchZoneList.size() == 0) {
            // A miss reports a throwaway TOUCH_ZONE_NONE zone and does not set mActiveTouchZone.
            if (mListener != null) {
                TouchZone touchZone = new TouchZone(TOUCH_ZONE_NONE, 0);
                mListener.onTouchDownEvent(touchZone, point);
            }
        } else {
            mActiveTouchZone = (TouchZone) mCandidateTouchZoneList.get(maxIndex);
            Log.d(TAG, "touchDown mActiveTouchZone.mType = "
                    + mActiveTouchZone.mType);
            if (mListener != null) {
                mListener.onTouchDownEvent(mActiveTouchZone, point);
            }
        }
    }

    /**
     * Forwards the zone chosen at down with no new hit test. It is null when no down since the
     * last up or cancel selected a zone.
     */
    private void touchMove(PointF point) {
        if (mListener != null) {
            mListener.onTouchMoveEvent(mActiveTouchZone, point);
        }
    }

    /**
     * The listener sees the zone before it is cleared. Rects are rebuilt after the callback so
     * they reflect any change the listener made to the object.
     */
    private void touchUp(PointF point) {
        if (mListener != null) {
            Log.d(TAG, "touchUp onTouchUpEvent");
            mListener.onTouchUpEvent(mActiveTouchZone, point);
        }

        updateTouchZoneList();
        mActiveTouchZone = null;
    }

    /**
     * Runs the same hit test as touchDown but never touches mActiveTouchZone, so hovering does not
     * disturb a gesture in progress.
     */
    private void hover(PointF point) {
        int maxPriority = 0;
        int maxIndex = 0;
        mCandidateTouchZoneList.clear();

        RectF relativeRect = getRelativeRect(mObjectBase.getRect());

        PointF rotatedRelativePoint = getRotatedPoint((int) point.x, (int) point.y,
                relativeRect.centerX(), relativeRect.centerY(), -1 * mObjectBase.getRotation());

        Point relativePoint = new Point((int) rotatedRelativePoint.x, (int) rotatedRelativePoint.y);
        for (int i = 0, iSize = mTouchZoneList.size(); i < iSize; i++) {
            TouchZone touchZone = ((TouchZone) mTouchZoneList.get(i));
            if (touchZone.getType() == TOUCH_ZONE_LINE_MOVE) {
                PointF absolutePoint = getAbsoluteCoordinate(point);
                if (absolutePoint != null) {
                    SpenObjectBase objectBase = mPageDoc.findTopObjectAtPosition(128,
                            absolutePoint.x, absolutePoint.y, OBJECT_LINE_FIND_THRESHOLD);
                    if (objectBase != null && objectBase.equals(mObjectBase)) {
                        mCandidateTouchZoneList.add(touchZone);
                        if (maxPriority < touchZone.mPriority) {
                            maxPriority = touchZone.mPriority;
                            maxIndex = mCandidateTouchZoneList.size() - 1;
                        }
                    }
                }
            } else {
                if (touchZone.mRect.contains(relativePoint.x, relativePoint.y)) {
                    mCandidateTouchZoneList.add(touchZone);
                    if (maxPriority < touchZone.mPriority) {
                        maxPriority = touchZone.mPriority;
                        maxIndex = mCandidateTouchZoneList.size() - 1;
                    }
                }
            }
        }
        
        if (mCandidateTouchZoneList.size() == 0) {
            if (mListener != null) {
                TouchZone touchZone = new TouchZone(TOUCH_ZONE_NONE, 0);
                mListener.onHoverEvent(touchZone, point);
            }
        } else {
            if (mListener != null) {
                TouchZone touchZone = (TouchZone) mCandidateTouchZoneList.get(maxIndex);
                mListener.onHoverEvent(touchZone, point);
            }
        }
    }
}
