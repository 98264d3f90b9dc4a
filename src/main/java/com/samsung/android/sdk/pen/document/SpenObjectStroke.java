/*
 * Holds a pen stroke as five parallel arrays with one entry per point, plus its pen settings.
 * addPoint and setPoints replace the arrays, then call updateRect, which sets the base rect to the
 * bounds of the points. updateRect calls the base setter so the points stay where they are.
 * setRect works the other way and moves the points into the rect it is given. copy relies on
 * setPoints and then restores orientations and tilts afterwards.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Arrays;

/**
 * A pen stroke: its points with their pressures and times, drawn with a named pen in a colour and
 * size. Its rect is the bounds of its points.
 */
public class SpenObjectStroke extends SpenObjectBase {
    private PointF[] mPoints = new PointF[0];
    private float[] mPressures = new float[0];
    private int[] mTimeStamps = new int[0];
    private float[] mOrientations = new float[0];
    private float[] mTilts = new float[0];
    private String mPenName;
    /**
     * Opaque black as an ARGB colour int.
     */
    private int mColor = 0xFF000000;
    private float mPenSize = 1;
    private boolean mCurveEnabled = true;
    private int mToolType = 0;

    public SpenObjectStroke() {
        super(TYPE_STROKE);
    }

    public SpenObjectStroke(String penName) {
        this();
        mPenName = penName;
    }

    public SpenObjectStroke(String penName, PointF[] points, float[] pressures, int[] timeStamps) {
        this(penName);
        // Throws on null or mismatched arrays, as setPoints does.
        setPoints(points, pressures, timeStamps);
    }

    public void addPoint(PointF point, float pressure, int timeStamp) {
        int n = mPoints.length;
        // Each array grows by one with Arrays.copyOf, which pads with 0, so a new point has
        // orientation and tilt 0. A null point throws when its x is read.
        mPoints = Arrays.copyOf(mPoints, n + 1);
        mPressures = Arrays.copyOf(mPressures, n + 1);
        mTimeStamps = Arrays.copyOf(mTimeStamps, n + 1);
        mOrientations = Arrays.copyOf(mOrientations, n + 1);
        mTilts = Arrays.copyOf(mTilts, n + 1);
        mPoints[n] = new PointF(point.x, point.y);
        mPressures[n] = pressure;
        mTimeStamps[n] = timeStamp;
        updateRect();
    }

    /**
     * The three arrays go together, one entry per point.
     */
    public void setPoints(PointF[] points, float[] pressures, int[] timeStamps) {
        if (points == null || pressures == null || timeStamps == null
                || pressures.length != points.length || timeStamps.length != points.length) {
            throw new IllegalArgumentException("points, pressures and time stamps must match.");
        }
        // The points are copied into new PointF objects, so the caller's points are not moved
        // later when the rect changes.
        mPoints = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            mPoints[i] = new PointF(points[i].x, points[i].y);
        }
        mPressures = pressures.clone();
        mTimeStamps = timeStamps.clone();
        // Orientations and tilts are reset to zeros of the new length, which keeps all five arrays
        // the same length.
        mOrientations = new float[points.length];
        mTilts = new float[points.length];
        updateRect();
    }

    public PointF[] getPoints() {
        return mPoints;
    }

    public float[] getPressures() {
        return mPressures;
    }

    public int[] getTimeStamps() {
        return mTimeStamps;
    }

    public float[] getOrientations() {
        return mOrientations;
    }

    public float[] getTilts() {
        return mTilts;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public String getPenName() {
        return mPenName;
    }

    public void setPenName(String penName) {
        mPenName = penName;
    }

    public float getPenSize() {
        return mPenSize;
    }

    public void setPenSize(float penSize) {
        mPenSize = penSize;
    }

    public void setCurveEnabled(boolean curveEnabled) {
        mCurveEnabled = curveEnabled;
    }

    public void setToolType(int toolType) {
        mToolType = toolType;
    }

    /**
     * Moves and scales the points from the old rect into the new one.
     */
    @Override
    public void setRect(RectF rect, boolean regardRotation) {
        RectF old = getRect();
        super.setRect(rect, regardRotation);
        RectF now = getRect();
        // A width or height of 0 gives a scale of 1, which avoids dividing by zero. For a single
        // point or a flat stroke, the points shift with the rect on that axis but do not stretch.
        float scaleX = old.width() == 0 ? 1 : now.width() / old.width();
        float scaleY = old.height() == 0 ? 1 : now.height() / old.height();
        for (PointF point : mPoints) {
            // For example, with an old rect from 0 to 10 and a new one from 0 to 20, a point at x
            // 5 moves to 10.
            point.x = now.left + (point.x - old.left) * scaleX;
            point.y = now.top + (point.y - old.top) * scaleY;
        }
    }

    /**
     * The rect widened by half the pen size on every side.
     */
    @Override
    public RectF getDrawnRect() {
        RectF drawn = super.getDrawnRect();
        // With pen size 4 the rect grows by 2 on every side.
        drawn.inset(-mPenSize / 2, -mPenSize / 2);
        return drawn;
    }

    @Override
    public void copy(SpenObjectBase source) {
        super.copy(source);
        if (source instanceof SpenObjectStroke) {
            SpenObjectStroke stroke = (SpenObjectStroke) source;
            // This rebuilds the rect from the source's points, replacing the one taken over by
            // super.copy. It also zeroes orientations and tilts, so they must be restored after
            // it.
            setPoints(stroke.mPoints, stroke.mPressures, stroke.mTimeStamps);
            mOrientations = stroke.mOrientations.clone();
            mTilts = stroke.mTilts.clone();
            mPenName = stroke.mPenName;
            mColor = stroke.mColor;
            mPenSize = stroke.mPenSize;
            mCurveEnabled = stroke.mCurveEnabled;
            mToolType = stroke.mToolType;
        }
    }

    private void updateRect() {
        if (mPoints.length == 0) {
            // With no points, the rect keeps whatever it had.
            return;
        }
        RectF bounds = new RectF(mPoints[0].x, mPoints[0].y, mPoints[0].x, mPoints[0].y);
        for (PointF point : mPoints) {
            bounds.union(point.x, point.y);
        }
        // The base setter is used because this class's setRect would scale the points against the
        // old rect. The minimum size still applies.
        super.setRect(bounds, false);
    }
}
