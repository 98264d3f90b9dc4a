/*
 * Gives a selected line object on a page drag handles: one at each end, one per control point, and
 * a zone for moving the whole line. The base control calls these hooks in turn: registerTouchZone
 * builds the zones, onDrawBorder paints the handles and a preview, and the down, move and up
 * handlers turn a drag into a change. During a drag only cached copies are edited:
 * mLineProperties, mLinePropertiesForRestrictedMove, mConnectorPoint and mRectLineForMove. The
 * line object itself changes only in handleTouchUpEvent, which then calls onObjectChanged and fit
 * to reload those caches from the object.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShapeBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenControlUtil;

/**
 * The SpenControlLine class provides a line selection UI and a control point UI to ease manipulation of a
 * {@link SpenObjectLine} object.
 *
 */
public class SpenControlLine extends SpenControlBase {
    /**
     * Log tag; it is used only by the debug message written when a line move is committed.
     */
    private static final String TAG = "SpenControlLine";

    private final Context mContext;

    /**
     * Tinted end-handle drawable for an end with no connected object. The handlers draw its shadow
     * bitmap rather than the drawable itself.
     */
    private Drawable mBorderPointDrawable;
    private Drawable mConnectionLinePointDrawable;
    private Drawable mControlLinePointDrawable;

    /**
     * Length of mTouchZoneIdList. It stays 0 until registerTouchZone runs, and onDrawBorder draws
     * nothing while it is 0.
     */
    private int mTouchZoneIdListSize;
    private int[] mTouchZoneIdList;
    /**
     * Control point count seen at the last registration; fit compares it with the object's current
     * count to decide whether the zones must be rebuilt.
     */
    private int mControlPointCount;
    /**
     * Half the resize icon size in pixels, used as the radius of every touch zone.
     */
    private float mControlPointRadius;

    private static final String DEFAULT_EDIT_POINT = "shape_point_edit";
    /**
     * Both end-handle states load the same image; the connected and unconnected looks differ only
     * by the tint applied in initialize.
     */
    private static final String DEFAULT_LINE_CONNECTED_POINT = "selection_handler";
    private static final String DEFAULT_LINE_DISCONNECTED_POINT = "selection_handler";

    private static final String DEFAULT_CONNECT_POINT = "shape_point_connect";
    private Drawable mShapeConnectionPointDrawable;

    /**
     * Used twice: as the search area passed to findTopObjectAtPosition, and as the snap radius to
     * a shape's magnetic point. A point 69 units from the end snaps to it; a point 70 units away
     * does not.
     */
    private static final int OBJECT_CONNECTION_THRESHOLD = 70;

    /**
     * Preview copy of the line's properties. Drag steps edit it and onDrawBorder draws it, but it
     * is never written back to the object.
     */
    private SpenObjectLine.Properties mLineProperties = null;
    /**
     * Copy that keeps following the finger while the drag is held at the page edge; onDrawBorder
     * draws it in place of mLineProperties during that state.
     */
    private SpenObjectLine.Properties mLinePropertiesForRestrictedMove = null;
    /**
     * Rect, in page coordinates, that a whole-line move commits on touch up. Clipping checks can
     * hold it at the last valid position.
     */
    private RectF mRectLineForMove = null;
    private RectF mObjRestrictedMovingRect = null;
    /**
     * Shape found under a dragged end on the last move, or null. It is read on touch up to connect
     * the end and in onDrawBorder to draw the shape's magnetic points.
     */
    private SpenObjectBase mObjBaseFound = null;

    /**
     * Raw touch position of the down event in view coordinates. Move deltas and the drag-distance
     * test are measured from it.
     */
    private PointF mInitialDownPoint = null;
    private PointF mRestrictedConnectorPoint = null;
    /**
     * Page-coordinate position that a dragged end or control point will be given on touch up.
     * While mIsObjectRestrictedMoving is set it stays frozen.
     */
    private PointF mConnectorPoint = null;
    /**
     * Set when the line should stay where it was on release: the move went less than 70 from the
     * start, or it was clipped while the line is connected.
     */
    private boolean mBackToInitialPoint = false;

    /**
     * Turns true once a drag passes the 20-unit start threshold. On touch up it tells a drag,
     * which is committed, from a tap, which opens the context menu.
     */
    private boolean mTrivialMovingEn = false;
    /**
     * Set by onSizeChanged; the next move event clears it together with the drag and restricted
     * flags, so the drag has to pass the threshold again.
     */
    private boolean mIsSizeChanged = false;
    /**
     * True while a drag that is not allowed outside the view has been held back at the page edge.
     */
    private boolean mIsObjectRestrictedMoving = false;

    private Bitmap mBorderPointShadowBitmap = null;
    private Bitmap mConnectionLinePointShadowBitmap = null;
    private Bitmap mControlLinePointShadowBitmap = null;
    private Bitmap mShapeConnectionPointShadowBitmap = null;

    /**
     * The context is kept because initialize and later size lookups read dimension resources
     * through it.
     */
    public SpenControlLine(Context context, SpenPageDoc spenPageDoc) {
        super(context, spenPageDoc);

        mContext = context;

        // Loads and tints the handle images and builds their shadow bitmaps; all drawing in this
        // class uses those bitmaps.
        initialize();
        setSmartGuideEnabled(false);
    }

    /**
     * Sets the line object to the SpenControlLine class.
     * The line object is a {@link SpenObjectLine} object.
     * @param objectLine {@link SpenObjectLine}
     */
    public void setObject(SpenObjectLine objectLine) {
        // A null argument is ignored and the previous object and caches stay in place.
        if (objectLine != null) {
            setObjectBase(objectLine);
            // An empty minimum rect is passed, so the base control sets no minimum size for a
            // line.
            setMinResizeRect(new RectF(0, 0, 0, 0));
            mLineProperties = objectLine.getProperties();
            // The preview copies and rects start from the object's current state, so that the
            // first drag step edits from where the line now is.
            mLinePropertiesForRestrictedMove = objectLine.getProperties();
            mRectLineForMove  = objectLine.getRect();
            mObjRestrictedMovingRect = objectLine.getRect();
        }
    }

    /**
     * Gets the line object of this class.
     * @return line object
     */
    public SpenObjectLine getObject() {
        return (SpenObjectLine) getObjectBase();
    }

    @Override
    public void close() {
        // Each shadow bitmap is recycled and the field set to null, so a second call does nothing
        // for the bitmaps; the base class is closed last.
        if (mBorderPointShadowBitmap != null) {
            mBorderPointShadowBitmap.recycle();
            mBorderPointShadowBitmap = null;
        }
        if (mConnectionLinePointShadowBitmap != null) {
            mConnectionLinePointShadowBitmap.recycle();
            mConnectionLinePointShadowBitmap = null;
        }
        if (mControlLinePointShadowBitmap != null) {
            mControlLinePointShadowBitmap.recycle();
            mControlLinePointShadowBitmap = null;
        }
        if (mShapeConnectionPointShadowBitmap != null) {
            mShapeConnectionPointShadowBitmap.recycle();
            mShapeConnectionPointShadowBitmap = null;
        }
        super.close();
    }

    @Override
    protected void registerTouchZone() {
        // Builds zones in a fixed order and stores their ids in mTouchZoneIdList by position. For
        // a line with 3 control points the list has 2+1+3 = 6 entries, and the control points sit
        // at indices 3, 4 and 5.
        SpenObjectLine objectLine = getObject();

        resetCoordinateInfo();

        getTouchManager().setObject(objectLine);
        // The touch manager needs the current pan, zoom and frame before zones are added, because
        // zones are placed from page points.
        getTouchManager().setCoordinateInfo(getCoodinateInfo().pan, getCoodinateInfo().zoomRatio, getCoodinateInfo().frameRect);

        // A 48-pixel icon, for example, gives a zone radius of 24.
        mControlPointRadius = SpenControlUtil.getDimensionPixelSize(mContext, "control_handler_resize_icon_size") / 2.0f;

        mControlPointCount = objectLine.getControlPointCount();

        // begin connector, end connector, line move zone, then one zone per control point
        mTouchZoneIdListSize = 2 + 1 + mControlPointCount;
        mTouchZoneIdList = new int[mTouchZoneIdListSize];

        // The zone index passed with each end zone (0 or 1) comes back from getControlPointIndex
        // in the move and up handlers to pick the begin or end connector.
        PointF ptConnectPoint = objectLine.getConnectorPosition(0, 0);
        PointF ptEndPoint = objectLine.getConnectorPosition(1, 0);

        ControlTouchManager.TouchZone beginTouchZoneInfo = new ControlTouchManager.TouchZone(
                13, mControlPointRadius,
                ptConnectPoint, 0);
        mTouchZoneIdList[0] = getTouchManager().add(beginTouchZoneInfo);

        ControlTouchManager.TouchZone endTouchZoneInfo = new ControlTouchManager.TouchZone(
                13, mControlPointRadius,
                ptEndPoint, 1);
        mTouchZoneIdList[1] = getTouchManager().add(endTouchZoneInfo);

        // The whole-line zone is built without a point, unlike the end and control point zones.
        ControlTouchManager.TouchZone lineTouchZoneInfo = new ControlTouchManager.TouchZone(
                14, mControlPointRadius);
        mTouchZoneIdList[2] = getTouchManager().add(lineTouchZoneInfo);

        for (int i = 0; i < mControlPointCount; i++) {
            PointF controlPoint = objectLine.getControlPoint(i, 0);

            ControlTouchManager.TouchZone controlTouchZoneInfo = new ControlTouchManager.TouchZone(
                    12, mControlPointRadius,
                    controlPoint, i);
            mTouchZoneIdList[2 + 1 + i] = getTouchManager().add(controlTouchZoneInfo);
        }

        // Called once after all zones are added, so the manager rebuilds its list a single time.
        getTouchManager().updateTouchZoneList();
    }

    @Override
    public void fit() {
        // Rebuilds the touch zones only when the number of control points changed, then reloads
        // every cached copy from the object before the base class fits the control.
        SpenObjectLine objectLine = (SpenObjectLine) getObjectBase();

        int controlPointCount = objectLine.getControlPointCount();
        if (mControlPointCount != controlPointCount) {
            registerTouchZone();
        }

        mLineProperties = objectLine.getProperties();
        mLinePropertiesForRestrictedMove = objectLine.getProperties();
        mRectLineForMove  = objectLine.getRect();
        mObjRestrictedMovingRect = objectLine.getRect();
        super.fit();
    }

    @Override
    protected void onObjectChanged() {
        // Runs after every committed touch up: the base class is told the rect changed, then fit
        // refreshes the zones and caches.
        onRectChanged(getObject().getRect(), getObjectBase());
        fit();
    }

    private void initialize() {
        // Each image is scaled to its own dimension resource. The connect point, the end handles
        // and the control point handles use three different sizes.
        int pixelSize = SpenControlUtil.getDimensionPixelSize(mContext, "control_handler_connect_icon_size");

        mShapeConnectionPointDrawable = resizeImage(DEFAULT_CONNECT_POINT, pixelSize, pixelSize);

        pixelSize = SpenControlUtil.getDimensionPixelSize(mContext, "control_handler_resize_icon_size");

        mConnectionLinePointDrawable = resizeImage(DEFAULT_LINE_CONNECTED_POINT, pixelSize, pixelSize);
        mBorderPointDrawable = resizeImage(DEFAULT_LINE_DISCONNECTED_POINT, pixelSize, pixelSize);

        pixelSize = SpenControlUtil.getDimensionPixelSize(mContext, "control_handler_edit_icon_size");
        mControlLinePointDrawable = resizeImage(DEFAULT_EDIT_POINT, pixelSize, pixelSize);

        // MULTIPLY tints each image with a control paint colour. Connected ends and disconnected
        // ends load the same image but take paint 11 and paint 9 respectively.
        if (mShapeConnectionPointDrawable != null) {
            mShapeConnectionPointDrawable.setColorFilter(getControlPaint().getPaint(
                    11).getColor(),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            // The shadow bitmap built here is what the draw methods paint; a later change to the
            // drawable's colour filter would not show until this bitmap is rebuilt.
            mShapeConnectionPointShadowBitmap = addShadow(mShapeConnectionPointDrawable, mShapeConnectionPointDrawable.getIntrinsicHeight(),
                    mShapeConnectionPointDrawable.getIntrinsicWidth(), Color.BLACK, 3, 1, 3);
        }
        if (mConnectionLinePointDrawable != null) {
            mConnectionLinePointDrawable.setColorFilter(getControlPaint().getPaint(
                    11).getColor(),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            mConnectionLinePointShadowBitmap = addShadow(mConnectionLinePointDrawable, mConnectionLinePointDrawable.getIntrinsicHeight(),
                    mConnectionLinePointDrawable.getIntrinsicWidth(), Color.BLACK, 3, 1, 3);
        }
        if (mBorderPointDrawable != null) {
            mBorderPointDrawable.setColorFilter(getControlPaint().getPaint(
                    9).getColor(),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            mBorderPointShadowBitmap = addShadow(mBorderPointDrawable, mBorderPointDrawable.getIntrinsicHeight(),
                    mBorderPointDrawable.getIntrinsicWidth(), Color.BLACK, 3, 1, 3);
        }
        if (mControlLinePointDrawable != null) {
            mControlLinePointDrawable.setColorFilter(getControlPaint().getPaint(
                    10).getColor(),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            mControlLinePointShadowBitmap = addShadow(mControlLinePointDrawable, mControlLinePointDrawable.getIntrinsicHeight(),
                    mControlLinePointDrawable.getIntrinsicWidth(), Color.BLACK, 3, 1, 3);
        }
    }

    /**
     * Marks every magnetic connection point of the shape under a dragged end, so the user can see
     * where the end can snap. Each icon is centred on the centre of the control rect the touch
     * manager gives for that point.
     */
    protected void drawFoundObjectShape(Canvas canvas) {
        if (mObjBaseFound != null) {
            SpenObjectShapeBase objFound = (SpenObjectShapeBase) mObjBaseFound;

            int pixelSize = SpenControlUtil.getDimensionPixelSize(mContext, "control_handler_connect_icon_size");

            int handlerWidth = mShapeConnectionPointDrawable.getIntrinsicWidth();
            int handlerHeight = mShapeConnectionPointDrawable.getIntrinsicHeight();
            // Math.round rounds halves up, so a 25-pixel icon gets a half width of 13 and a
            // 26-pixel drawing rect.
            int handlerHalfWidth = Math.round((float) handlerWidth / 2);
            int handlerHalfHeight = Math.round((float) handlerHeight / 2);

            Rect handlerRect = new Rect();

            int magneticPointCount = objFound.getMagneticConnectionPointCount();

            for (int pointIndex = 0; pointIndex < magneticPointCount; pointIndex++) {
                // The magnetic point is in page coordinates; getControlRect maps it to the view so
                // the icon follows pan and zoom.
                int x = Math.round(getTouchManager().getControlRect(pixelSize, objFound.getMagneticConnectionPoint(pointIndex)).centerX());
                int y = Math.round(getTouchManager().getControlRect(pixelSize, objFound.getMagneticConnectionPoint(pointIndex)).centerY());

                handlerRect.set(x - handlerHalfWidth, y - handlerHalfHeight, x + handlerHalfWidth, y + handlerHalfHeight);
                mShapeConnectionPointDrawable.setBounds(new Rect(handlerRect.left, handlerRect.top, handlerRect.right, handlerRect.bottom));
                canvas.drawBitmap(mShapeConnectionPointShadowBitmap, handlerRect.left, handlerRect.top, null);
            }
        }
    }

    @Override
    protected void onDrawBorder(Canvas canvas, RectF rtBorder, SpenObjectBase obj) {
        SpenObjectLine objectLine = (SpenObjectLine) obj;

        int pixelSize = SpenControlUtil.getDimensionPixelSize(mContext, "control_handler_resize_icon_size");

        // The size test skips drawing until registerTouchZone has run.
        if (mTouchZoneIdListSize > 0) {
            RectF beginRect = getTouchManager().getControlRect(pixelSize, objectLine.getConnectorPosition(
                    0, 0));

            int handlerWidth = mBorderPointDrawable.getIntrinsicWidth();
            int handlerHeight = mBorderPointDrawable.getIntrinsicHeight();
            int handlerHalfWidth = Math.round((float) handlerWidth / 2);
            int handlerHalfHeight = Math.round((float) handlerHeight / 2);

            int x = Math.round(beginRect.centerX());
            int y = Math.round(beginRect.centerY());
            Rect handlerRect = new Rect();

            handlerRect.set(x - handlerHalfWidth, y - handlerHalfHeight,
                    x + handlerHalfWidth, y + handlerHalfHeight);
            mBorderPointDrawable.setBounds(new Rect(handlerRect.left, handlerRect.top,
                    handlerRect.right, handlerRect.bottom));

            // An end with a connected object gets the shadow of the connection-tinted image; a
            // free end gets the border-tinted one.
            if (objectLine.getConnectedObject(0) != null) {
                canvas.drawBitmap(mConnectionLinePointShadowBitmap, handlerRect.left, handlerRect.top, null);
            } else {
                canvas.drawBitmap(mBorderPointShadowBitmap, handlerRect.left, handlerRect.top, null);
            }

            RectF endRect = getTouchManager().getControlRect(pixelSize, objectLine.getConnectorPosition(
                    1, 0));

            x = Math.round(endRect.centerX());
            y = Math.round(endRect.centerY());
            handlerRect.set(x - handlerHalfWidth, y - handlerHalfHeight,
                    x + handlerHalfWidth, y + handlerHalfHeight);
            mBorderPointDrawable.setBounds(new Rect(handlerRect.left, handlerRect.top,
                    handlerRect.right, handlerRect.bottom));

            if (objectLine.getConnectedObject(1) != null) {
                canvas.drawBitmap(mConnectionLinePointShadowBitmap, handlerRect.left, handlerRect.top, null);
            } else {
                canvas.drawBitmap(mBorderPointShadowBitmap, handlerRect.left, handlerRect.top, null);
            }

            int pointWidth = mControlLinePointDrawable.getIntrinsicWidth();
            int pointHeight = mControlLinePointDrawable.getIntrinsicHeight();
            int pointHalfWidth = Math.round((float) pointWidth / 2);
            int pointHalfHeight = Math.round((float) pointHeight / 2);

            // Loops over the count cached at registration, which fit keeps equal to the object's
            // count.
            for (int i = 0; i < mControlPointCount; i++) {
                PointF absolutePoint = objectLine.getControlPoint(i, 0);
                RectF controllerRect = getTouchManager().getControlRect(pixelSize, absolutePoint);

                x = Math.round(controllerRect.centerX());
                y = Math.round(controllerRect.centerY());

                handlerRect.set(x - pointHalfWidth, y - pointHalfHeight, x + pointHalfWidth, y + pointHalfHeight);
                mControlLinePointDrawable.setBounds(new Rect(handlerRect.left, handlerRect.top, handlerRect.right, handlerRect.bottom));
                canvas.drawBitmap(mControlLinePointShadowBitmap, handlerRect.left, handlerRect.top, null);
            }

            // The preview path is drawn after this restore. drawPath saves again once it is done,
            // so the canvas stack keeps the depth it had right after this call.
            canvas.restore();

            // While held at the page edge, the path that follows the finger is drawn with paint
            // 14. Otherwise, once a real drag has begun and no size change is pending, the
            // committed preview is drawn with paint 0.
            if (mIsObjectRestrictedMoving) {
                drawPath(canvas, mLinePropertiesForRestrictedMove, true);
            } else if (mTrivialMovingEn && !mIsSizeChanged) {
                drawPath(canvas, mLineProperties, false);
            }

            if (mObjBaseFound != null) {
                drawFoundObjectShape(canvas);
            }
        }
    }

    /**
     * Builds an Android path from the given properties and draws it in page coordinates. The
     * canvas transform maps a page point p to (p - pan) * zoom + frame offset.
     */
    private void drawPath(Canvas canvas, SpenObjectLine.Properties properties, boolean isRestrictedMove) {
        Path path = SpenObjectLine.makePath(properties).copyToAndroidPath();

        CoordinateInfo coodinateInfo = getCoodinateInfo();
        canvas.save();
        canvas.scale(coodinateInfo.zoomRatio, coodinateInfo.zoomRatio);
        // With zoom 2, pan.x 100 and frame left 50, the translation is 50/2 - 100 = -75, so page x
        // 150 lands at (150 - 75) * 2 = 150 on screen, which equals (150 - 100) * 2 + 50.
        canvas.translate((coodinateInfo.frameRect.left / coodinateInfo.zoomRatio) - coodinateInfo.pan.x,
                (coodinateInfo.frameRect.top / coodinateInfo.zoomRatio) - coodinateInfo.pan.y);

        if (isRestrictedMove) {
            canvas.drawPath(path, getControlPaint().getPaint(14));
        } else {
            canvas.drawPath(path, getControlPaint().getPaint(0));
        }

        // Restores the transform and saves again, leaving the stack depth as it was before this
        // method ran.
        canvas.restore();
        canvas.save();
    }

    @Override
    protected void handleTouchDownEvent(ControlTouchManager.TouchZone touchZoneTouched, PointF pointTouched,
            boolean isMultiTouched) {
        // A touch with no zone, or a zone of type -1, closes the control.
        if (touchZoneTouched == null || touchZoneTouched.getType() == -1) {
            this.close();
            return;
        }

        // For end, control point and line zones, the down event resets all drag state. The start
        // point is kept in view coordinates, and the connector caches are set in page coordinates.
        if ((touchZoneTouched.getType() == 13)
                || (touchZoneTouched.getType() == 12)
                || (touchZoneTouched.getType() == 14)) {
            mInitialDownPoint = pointTouched;
            mIsObjectRestrictedMoving = false;
            mBackToInitialPoint = false;
            mRestrictedConnectorPoint = getTouchManager().getAbsoluteCoordinate(pointTouched);
            mConnectorPoint = getTouchManager().getAbsoluteCoordinate(pointTouched);
        }
    }

    @Override
    protected void handleTouchMoveEvent(ControlTouchManager.TouchZone touchZoneTouched, PointF pointTouched) {
        if (touchZoneTouched == null || touchZoneTouched.getType() == -1) {
            return;
        }

        // A line that is not movable ignores whole-line drags. Ends are also locked when the
        // resize option is 2.
        if (!getObject().isMovable() && (touchZoneTouched.getType() == 14)) {
            return;
        }

        if ((getObject().getResizeOption() == 2) && (touchZoneTouched.getType() == 13)) {
            return;
        }

        float deltaX = pointTouched.x - mInitialDownPoint.x;
        float deltaY = pointTouched.y - mInitialDownPoint.y;

        // Small motions are ignored until a drag has begun. From a down at (100,100), a move to
        // (110,115) is dropped, but a move to (125,100) starts the drag, and after that every step
        // is handled.
        if ((Math.abs(deltaX) < 20f) && (Math.abs(deltaY) < 20f) && !mTrivialMovingEn) {
            return;
        }
        mTrivialMovingEn = true;

        int controlPointIDX = touchZoneTouched.getControlPointIndex();
        PointF connectorPoint = null;

        connectorPoint = getTouchManager().getAbsoluteCoordinate(pointTouched);

        // A null page coordinate is replaced with the origin, so the connector math below never
        // receives null.
        if (connectorPoint == null) {
            connectorPoint = new PointF(0, 0);
        }

        // The previous connector position is copied before the update. It is where the end is held
        // if this step leaves the page.
        PointF ptConnectorAnchor = new PointF(mConnectorPoint.x, mConnectorPoint.y);

        // While held back, mConnectorPoint keeps its frozen value and only the restricted point
        // follows the finger.
        if (!mIsObjectRestrictedMoving) {
            mConnectorPoint = connectorPoint;
        }
        mRestrictedConnectorPoint = connectorPoint;

        SpenObjectLine objectLine = getObject();

        if (touchZoneTouched.getType() == 13) {
            // Looks for a shape within the threshold around the end being dragged.
            SpenObjectBase objBaseFound = getPageDoc().findTopObjectAtPosition(OBJECT_CONNECTION_THRESHOLD, mConnectorPoint.x,
                    mConnectorPoint.y, OBJECT_CONNECTION_THRESHOLD);

            if (objBaseFound != null) {

                // When the object may not leave the view, the restricted copy always follows the
                // finger. The live connector enters the held state when it leaves the page and
                // leaves it only when the finger's point comes back inside.
                if (!getObject().isOutOfViewEnabled()) {

                    if (controlPointIDX == 0) {
                        mLinePropertiesForRestrictedMove.setBeginConnector(mRestrictedConnectorPoint, null, 0);
                    } else if (controlPointIDX == 1) {
                        mLinePropertiesForRestrictedMove.setEndConnector(mRestrictedConnectorPoint, null, 0);
                    }

                    if (mIsObjectRestrictedMoving) {
                        if (!isPointOutsideView(mRestrictedConnectorPoint)) {
                            mIsObjectRestrictedMoving = false;
                            mConnectorPoint.set(mRestrictedConnectorPoint);
                        }
                    } else if (isPointOutsideView(mConnectorPoint)) {

                        mIsObjectRestrictedMoving = true;

                        // The held position is the previous point clamped to the page. On an
                        // 800-wide page, an anchor at x -5 becomes 0 and one at x 805 becomes 800.
                        if (ptConnectorAnchor.x < 0.0f) {
                            ptConnectorAnchor.x = 0.0f;
                        }
                        if (ptConnectorAnchor.y < 0.0f) {
                            ptConnectorAnchor.y = 0.0f;
                        }

                        if (ptConnectorAnchor.x > getPageDoc().getWidth( ) + 0.0002f) {
                            ptConnectorAnchor.x = getPageDoc().getWidth();
                        }
                        if (ptConnectorAnchor.y > getPageDoc().getHeight( ) + 0.0002f) {
                            ptConnectorAnchor.y = getPageDoc().getHeight();
                        }

                        mConnectorPoint.set(ptConnectorAnchor);
                    }

                    SpenObjectShapeBase objFound = (SpenObjectShapeBase) objBaseFound;

                    int pointCount = objFound.getMagneticConnectionPointCount();

                    // Snapping is tried only while not held back. A held end is placed at its
                    // frozen point, and mObjBaseFound is cleared so no snap targets are drawn.
                    if (pointCount > 0 && !mIsObjectRestrictedMoving) {
                        int closestPointDistance = 999999;
                        PointF closestPoint = null;

                        for (int i = 0; i < pointCount; i++) {
                            PointF cPoint = objFound.getMagneticConnectionPoint(i);
                            // Plain distance, truncated to an int. A point at (30,40) from an end
                            // at (0,0) is 50 away and snaps; a distance of 69.9 counts as 69.
                            int newDistance = (int) Math.sqrt(Math.pow(Math.abs(cPoint.x - mConnectorPoint.x), 2) + Math.pow(Math.abs(cPoint.y
                                    - mConnectorPoint.y), 2));
                            if (newDistance < closestPointDistance) {
                                closestPointDistance = newDistance;
                                closestPoint = cPoint;
                            }
                        }

                        if (closestPointDistance < OBJECT_CONNECTION_THRESHOLD) {
                            if (controlPointIDX == 0) {
                                // A snapped end takes the magnetic point plus the shape's rect and
                                // rotation. Otherwise the end stays free at the finger with a null
                                // rect.
                                mLineProperties.setBeginConnector(closestPoint, objFound.getRect(), objFound.getRotation());
                            } else if (controlPointIDX == 1) {
                                mLineProperties.setEndConnector(closestPoint, objFound.getRect(), objFound.getRotation());
                            }
                        } else {
                            if (controlPointIDX == 0) {
                                mLineProperties.setBeginConnector(mConnectorPoint, null, 0);
                            } else if (controlPointIDX == 1) {
                                mLineProperties.setEndConnector(mConnectorPoint, null, 0);
                            }
                        }

                        mObjBaseFound = objBaseFound;
                    } else {
                        if (controlPointIDX == 0) {
                            mLineProperties.setBeginConnector(mConnectorPoint, null, 0);
                        } else if (controlPointIDX == 1) {
                            mLineProperties.setEndConnector(mConnectorPoint, null, 0);
                        }

                        mObjBaseFound = null;
                    }
                } else {

                    SpenObjectShapeBase objFound = (SpenObjectShapeBase) objBaseFound;

                    int pointCount = objFound.getMagneticConnectionPointCount();

                    if (0 < pointCount) {
                        int closestPointDistance = 999999;
                        PointF closestPoint = null;

                        for (int i = 0; i < pointCount; i++) {
                            PointF cPoint = objFound.getMagneticConnectionPoint(i);

                            int newDistance = (int) Math.sqrt(Math.pow(Math.abs(cPoint.x - mConnectorPoint.x), 2) + Math.pow(Math.abs(cPoint.y
                                            - mConnectorPoint.y), 2));
                            if (newDistance < closestPointDistance) {
                                closestPointDistance = newDistance;
                                closestPoint = cPoint;
                            }
                        }

                        if (closestPointDistance < OBJECT_CONNECTION_THRESHOLD) {
                            if (controlPointIDX == 0) {
                                mLineProperties.setBeginConnector(closestPoint, objFound.getRect(), objFound.getRotation());
                            } else if (controlPointIDX == 1) {
                                mLineProperties.setEndConnector(closestPoint, objFound.getRect(), objFound.getRotation());
                            }
                        } else {
                            if (controlPointIDX == 0) {
                                mLineProperties.setBeginConnector(mConnectorPoint, null, 0);
                            } else if (controlPointIDX == 1) {
                                mLineProperties.setEndConnector(mConnectorPoint, null, 0);
                            }
                        }

                        mObjBaseFound = objBaseFound;
                    }
                }

            } else {

                // With no shape under the end, the same page clamping applies, and the free end is
                // placed at the live or frozen connector.
                if (!getObject().isOutOfViewEnabled()) {

                    if (controlPointIDX == 0) {
                        mLinePropertiesForRestrictedMove.setBeginConnector(mRestrictedConnectorPoint, null, 0);
                    } else if (controlPointIDX == 1) {
                        mLinePropertiesForRestrictedMove.setEndConnector(mRestrictedConnectorPoint, null, 0);
                    }

                    if (mIsObjectRestrictedMoving) {
                        if (!isPointOutsideView(mRestrictedConnectorPoint)) {
                            mIsObjectRestrictedMoving = false;
                            mConnectorPoint.set(mRestrictedConnectorPoint);
                        }
                    } else if (isPointOutsideView(mConnectorPoint)) {

                        mIsObjectRestrictedMoving = true;

                        if (ptConnectorAnchor.x < 0.0f) {
                            ptConnectorAnchor.x = 0.0f;
                        }
                        if (ptConnectorAnchor.y < 0.0f) {
                            ptConnectorAnchor.y = 0.0f;
                        }

                        if (ptConnectorAnchor.x > getPageDoc().getWidth( ) + 0.0002f) {
                            ptConnectorAnchor.x = getPageDoc().getWidth();
                        }
                        if (ptConnectorAnchor.y > getPageDoc().getHeight( ) + 0.0002f) {
                            ptConnectorAnchor.y = getPageDoc().getHeight();
                        }
                        mConnectorPoint.set(ptConnectorAnchor);
                    }

                    if (controlPointIDX == 0) {
                        mLineProperties.setBeginConnector(mConnectorPoint, null, 0);
                    } else if (controlPointIDX == 1) {
                        mLineProperties.setEndConnector(mConnectorPoint, null, 0);
                    }
                } else {
                    mIsObjectRestrictedMoving = false;

                    if (controlPointIDX == 0) {
                        mLineProperties.setBeginConnector(mConnectorPoint, null, 0);
                    } else if (controlPointIDX == 1) {
                        mLineProperties.setEndConnector(mConnectorPoint, null, 0);
                    }
                }

                // Nothing to snap to, so no snap targets are drawn.
                mObjBaseFound = null;
            }
        } else if (touchZoneTouched.getType() == 12) {
            // A control point drag moves the point in the preview only; touch up applies it with
            // moveControlPoint.
            mLineProperties.setControlPoint(controlPointIDX, mConnectorPoint);
        } else if (touchZoneTouched.getType() == 14) {
            // A whole-line drag treats a line with either end connected differently: a short drag
            // returns the line to where it was, so the connection is not broken by accident.
            boolean bIsConnected = false;

            if ((objectLine.getConnectedObject(0) != null)
                    || (objectLine.getConnectedObject(1) != null)) {
                bIsConnected = true;
            }

            // The rect before this step. A step that would clip the line reverts to it.
            RectF rtPreviousObject = new RectF(mRectLineForMove);

            if (bIsConnected) {

                int distance = (int) Math.sqrt(Math.pow(Math.abs(mInitialDownPoint.x - pointTouched.x), 2)
                        + Math.pow(Math.abs(mInitialDownPoint.y - pointTouched.y), 2));

                // Within 70 of the start point, the move is cancelled: every cached rect is reset
                // to the object's own rect and the hold is cleared. Releasing here leaves the
                // connected line untouched.
                if (distance < 70) {
                    mBackToInitialPoint = true;

                    RectF rtNewLine = objectLine.getRect();
                    mRectLineForMove = rtNewLine;

                    mLineProperties.setRect(rtNewLine);

                    mObjRestrictedMovingRect.set(rtNewLine);
                    mLinePropertiesForRestrictedMove.setRect(rtNewLine);

                    mIsObjectRestrictedMoving = false;
                } else {
                    mBackToInitialPoint = false;

                    // The object's stored rect is moved to view coordinates, offset by the total
                    // delta from the down point, and mapped back. Each step is therefore measured
                    // from the original position, not added to the last step.
                    RectF rtLineForMove = objectLine.getRect();
                    rtLineForMove = getTouchManager().getRelativeRect(rtLineForMove);
                    rtLineForMove.set(rtLineForMove.left + deltaX, rtLineForMove.top + deltaY,
                            rtLineForMove.right + deltaX, rtLineForMove.bottom + deltaY);
                    rtLineForMove = getTouchManager().getAbsoluteRect(rtLineForMove);

                    // While held, the committed rect stays at the last valid position and only the
                    // restricted rect follows the finger.
                    if (!mIsObjectRestrictedMoving) {
                        mRectLineForMove.set(rtLineForMove);
                        mLineProperties.setRect(rtLineForMove);
                    }

                    if (!getObject().isOutOfViewEnabled()) {

                        mObjRestrictedMovingRect.set(rtLineForMove);
                        mLinePropertiesForRestrictedMove.setRect(rtLineForMove);

                        if (mIsObjectRestrictedMoving) {
                            // The held state ends as soon as the finger's rect is no longer
                            // clipped; the committed rect then jumps to it.
                            if (!isClippedObject(getTouchManager().getRelativeRect(mObjRestrictedMovingRect), false, true, false, 0, 0, getObject().getRotation(), false, 0, (int) touchZoneTouched.getType())) {
                                mIsObjectRestrictedMoving = false;

                                mRectLineForMove.set(mObjRestrictedMovingRect);
                                mLineProperties.setRect(mObjRestrictedMovingRect);
                            }
                        } else {
                            if (isClippedObject(getTouchManager().getRelativeRect(mRectLineForMove), false, true, false, 0, 0, getObject().getRotation(), false, 0, (int) touchZoneTouched.getType())) {
                                // For a connected line a clipped step also sets
                                // mBackToInitialPoint, so releasing while clipped leaves the line
                                // where it was.
                                mBackToInitialPoint = true;
                                mIsObjectRestrictedMoving = true;
                                mRectLineForMove.set(rtPreviousObject);

                                mLineProperties.setRect(rtPreviousObject);
                            }
                        }
                    } else {
                        mIsObjectRestrictedMoving = false;
                    }
                }
            } else {
                // A line with no connections skips the short-drag cancel and moves right away. If
                // a rect conversion returns null, an empty rect takes its place.
                RectF rtLineForMove = objectLine.getRect();
                rtLineForMove = getTouchManager().getRelativeRect(rtLineForMove);
                if (rtLineForMove == null) {
                    rtLineForMove = new RectF();
                }
                rtLineForMove.set(rtLineForMove.left + deltaX, rtLineForMove.top + deltaY,
                        rtLineForMove.right + deltaX, rtLineForMove.bottom + deltaY);

                rtLineForMove = getTouchManager().getAbsoluteRect(rtLineForMove);
                if (rtLineForMove == null) {
                    rtLineForMove = new RectF();
                }

                if (!mIsObjectRestrictedMoving) {
                    mRectLineForMove.set(rtLineForMove);
                    mLineProperties.setRect(rtLineForMove);
                }

                if (!getObject().isOutOfViewEnabled()) {
                    mObjRestrictedMovingRect.set(rtLineForMove);
                    mLinePropertiesForRestrictedMove.setRect(rtLineForMove);

                    if (mIsObjectRestrictedMoving) {
                        if (!isClippedObject(getTouchManager().getRelativeRect(mObjRestrictedMovingRect), false, true, false, 0, 0, getObject().getRotation(), false, 0, (int) touchZoneTouched.getType())) {
                            mIsObjectRestrictedMoving = false;

                            mRectLineForMove.set(mObjRestrictedMovingRect);
                            mLineProperties.setRect(mObjRestrictedMovingRect);
                        }
                    } else {
                        if (isClippedObject(getTouchManager().getRelativeRect(mRectLineForMove), false, true, false, 0, 0, getObject().getRotation(), false, 0, (int) touchZoneTouched.getType())) {
                            // For a line with no connections a clipped step just holds the last
                            // valid rect, so releasing while clipped commits that rect.
                            mIsObjectRestrictedMoving = true;

                            mRectLineForMove.set(rtPreviousObject);
                            mLineProperties.setRect(rtPreviousObject);
                        }
                    }
                } else {
                    mIsObjectRestrictedMoving = false;
                }
            }
        }

        // After a view size change the flags are cleared, so the next step must pass the start
        // threshold again.
        if (mIsSizeChanged) {
            mIsObjectRestrictedMoving = false;
            mIsSizeChanged = false;
            mTrivialMovingEn = false;
        }
        invalidate();
    }

    @Override
    protected void handleTouchUpEvent(ControlTouchManager.TouchZone touchZoneTouched, PointF pointTouched) {
        if (touchZoneTouched == null || touchZoneTouched.getType() == -1) {
            return;
        }

        SpenObjectLine objectLine = getObject();

        if (!mTrivialMovingEn) {
            if (getStyle() != 3) {
                showControlContextMenu();
            }
            return;
        }
        // The drag and hold flags are cleared before the commit, so the next gesture starts fresh.
        mTrivialMovingEn = false;

        mIsObjectRestrictedMoving = false;

        int controlPointIDX = touchZoneTouched.getControlPointIndex();

        if (touchZoneTouched.getType() == 13) {

            if (mObjBaseFound != null) {

                SpenObjectShapeBase objFound = (SpenObjectShapeBase) mObjBaseFound;

                int pointCount = objFound.getMagneticConnectionPointCount();

                // The nearest magnetic point is searched again from the final connector. Within
                // 70, the end is connected to that point by index; otherwise it is just placed at
                // the connector.
                if (pointCount > 0) {
                    int closestPointDistance = 999999;
                    int closestPointIndex = -1;

                    for (int i = 0; i < pointCount; i++) {
                        PointF cPoint = objFound.getMagneticConnectionPoint(i);

                        int newDistance = (int) Math.sqrt(Math.pow(Math.abs(cPoint.x - mConnectorPoint.x), 2) + Math.pow(Math.abs(cPoint.y - mConnectorPoint.y), 2));
                        if (newDistance < closestPointDistance) {
                            closestPointDistance = newDistance;
                            closestPointIndex = i;
                        }
                    }

                    if (closestPointDistance < OBJECT_CONNECTION_THRESHOLD) {
                        objectLine.connect(controlPointIDX, (SpenObjectShapeBase) mObjBaseFound, closestPointIndex);
                    } else {
                        objectLine.setConnectorPosition(controlPointIDX, mConnectorPoint);
                    }
                }

                // Clearing the found shape stops its snap targets from being drawn after release.
                mObjBaseFound = null;

            } else {
                objectLine.setConnectorPosition(controlPointIDX, mConnectorPoint);
            }
        } else if (touchZoneTouched.getType() == 12) {
            objectLine.moveControlPoint(controlPointIDX, mConnectorPoint);
        } else if (touchZoneTouched.getType() == 14) {
            RectF ptRect = null;
            // A line move is skipped when it was cancelled or clipped while connected. Otherwise
            // the rect is applied and both ends are disconnected, because a moved line no longer
            // meets its shapes.
            if (!mBackToInitialPoint) {
                ptRect = mRectLineForMove;
                Log.d(TAG, "TOUCH_ZONE_LINE_MOVE case, objectLine newRect = " + ptRect);
                objectLine.setRect(ptRect, false);

                objectLine.disconnect(0);
                objectLine.disconnect(1);
            }
        }

        // Runs for every committed zone type, so the zones and caches match the updated object.
        onObjectChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The preview copy and move rect are reloaded from the object, and the flag makes the next
        // move event reset the drag state.
        mIsSizeChanged = true;
        mLineProperties = getObject().getProperties();
        mRectLineForMove  = getObject().getRect();
    }

    @Override
    protected PointF getControlPoint(int handlerIndex, float fAdditionalLineHeight) {
        // Both overrides read straight from the current line object and keep no cached copy.
        return getObject().getControlPoint(handlerIndex, fAdditionalLineHeight);
    }

    @Override
    protected PointF getConnectorPosition(int handlerIndex, float fAdditionalLineHeight) {
        return getObject().getConnectorPosition(handlerIndex, fAdditionalLineHeight);
    }

    /**
     * Tests a page-coordinate point against the page bounds, widened by a tiny margin. On an
     * 800-wide page, x 800 counts as inside and x -0.001 as outside.
     */
    private boolean isPointOutsideView(PointF point) {
        RectF viewRect = new RectF();

        viewRect.left = -0.0001f;
        viewRect.top = -0.0001f;
        viewRect.right = getPageDoc().getWidth() + 0.0002f;
        viewRect.bottom = getPageDoc().getHeight() + 0.0002f;

        if (viewRect.contains(point.x, point.y)) {
            return false;
        } else {
            return true;
        }
    }
}
