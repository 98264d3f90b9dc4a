/*
 * Converts a line or shape object into pen strokes by sampling its path into points. Convert gets
 * the object's SpenPath and then samples it in one of two ways. In segment mode, each move, line,
 * quadratic and cubic segment is sampled at a spacing set by the static step fields. In distance
 * mode, an Android Path is measured contour by contour at a fixed 5-unit spacing. Each contour's
 * point list becomes one SpenObjectStroke, built with the same pen name, size, pressure and
 * timestamp. The step setters write static fields, so a change made through any instance affects
 * every instance.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPath;

import java.util.ArrayList;
import java.util.Iterator;

class SpenShapeStrokeConverter {
    private final static String TAG = "SpenShapeStrokeConverter";
    /**
     * Fallback spacing of 10 units, used at start-up and whenever a setter receives a step below
     * 1.
     */
    private final static float DEFALUT_LINE_STEP = 10;
    private final static float DEFALUT_CURVE_STEP = 10;
    /**
     * Number of chords used to estimate a Bézier curve's length, which means 11 points are sampled
     * along the curve.
     */
    private final static int mIterForLength = 10;

    /**
     * Static, so these spacings are shared by all converters rather than held per instance.
     */
    private static float mLineStep = DEFALUT_LINE_STEP;
    private static float mCurveStep = DEFALUT_CURVE_STEP;
    private static String mDefaultPen = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static float mDefaultPenSize = 10;
    /**
     * Every generated point gets pressure 1.0 and timestamp 0, so the strokes carry no pressure or
     * timing variation.
     */
    private static float mPressure = 1.0f;
    private static int mTimeStamp = 0;

    enum SamplingMode {
        SampleByDistance, SampleBySegmets
    }

    /**
     * Starts as segment sampling, which Convert uses unless the mode is changed.
     */
    private SamplingMode mMode = SamplingMode.SampleBySegmets;

    public SpenShapeStrokeConverter() {

    }

    /**
     * Returns a raw list of SpenObjectStroke, one per sampled contour. Returns null when getPath
     * yields no path for the object type.
     */
    public ArrayList Convert(SpenObjectBase object) {
        ArrayList strokelist = null;

        SpenPath path = getPath(object);
        if (path != null) {
            switch (mMode) {
                case SampleByDistance:
                    // The distance branch needs an android.graphics.Path so that PathMeasure can
                    // walk its contours.
                    strokelist = convertPath2StrokeByDistance(path.copyToAndroidPath());
                    break;
                case SampleBySegmets:
                    strokelist = convertPath2StrokeBySegment(path);
                    break;
            }
        }

        return strokelist;
    }

    /**
     * Values below 1 are replaced by the default. For example, setLineStrokeStep(0.5f) leaves the
     * spacing at 10.
     */
    public void setLineStrokeStep(float newStep) {
        mLineStep = newStep;
        if (mLineStep < 1) {
            mLineStep = DEFALUT_LINE_STEP;
        }
    }

    public void setCurveStrokeStep(float newStep) {
        mCurveStep = newStep;
        if (mCurveStep < 1) {
            mCurveStep = DEFALUT_CURVE_STEP;
        }
    }

    /**
     * Line objects hand back their own path, while shape objects fill a freshly created SpenPath.
     * Any other type leaves the result null.
     */
    private SpenPath getPath(SpenObjectBase object) {
        SpenPath path = null;
        // 8: line object, 7: shape object
        if (object.getType() == 8) {
            path = ((SpenObjectLine)object).getPath();
        } else if (object.getType() == 7) {
            SpenObjectShape sObjShape = (SpenObjectShape)object;
            path = new SpenPath();
            sObjShape.getPath(path);
        }

        return path;
    }

    private ArrayList convertPath2StrokeByDistance(Path path) {
        ArrayList strokelist = new ArrayList();
        // A fixed spacing that ignores mLineStep and mCurveStep.
        final float step = 5;

        PathMeasure pm = new PathMeasure(path, false);

        boolean bRet = true;

        while (bRet) {
            float length = pm.getLength();
            if (length > 0) {
                // For a contour of length 12, this gives ceil(12/5) = 3 points: the loop places
                // points at 0 and 5, and the final point at 12. A contour shorter than 5 gets a
                // single point at its end.
                int nPoints = (int)Math.ceil(length / step);
                float[] xpoints = new float[nPoints];
                float[] ypoints = new float[nPoints];
                float tempsum = 0.0f;
                int nSegment = 0;
                float[] pos = new float[2];
                float[] tan = new float[2];

                // Equally divide the path into small line segments of length step
                for (int j = 0; j < nPoints - 1; j++) {
                    pm.getPosTan(tempsum, pos, tan);
                    xpoints[nSegment] = pos[0];
                    ypoints[nSegment++] = pos[1];
                    tempsum += step;
                }

                // The last point is pinned to the exact contour end, because the fixed steps
                // rarely land on it.
                pm.getPosTan(length, pos, tan);
                xpoints[nPoints - 1] = pos[0];
                ypoints[nPoints - 1] = pos[1];

                strokelist.add(makeObjectStroke(xpoints, ypoints, nPoints));

            }

            // Moves PathMeasure to the next contour and returns false when none remain.
            // Zero-length contours are skipped and produce no stroke.
            bRet = pm.nextContour();
        }

        return strokelist;
    }

    /**
     * Builds a stroke from a list of PointF in list order, using the shared pen name, size,
     * pressure and timestamp.
     */
    private static SpenObjectStroke makeObjectStroke(ArrayList pointList) {
        SpenObjectStroke sObjStroke = new SpenObjectStroke(mDefaultPen);

        sObjStroke.setPenSize(mDefaultPenSize);

        Iterator it = pointList.iterator();
        while (it.hasNext()) {
            sObjStroke.addPoint((PointF) it.next(), mPressure, mTimeStamp);
        }

        return sObjStroke;
    }

    /**
     * Array form used by distance sampling; only the first nSegment entries of each array are
     * read.
     */
    private SpenObjectStroke makeObjectStroke(float[] pointsX, float[] pointsY, int nSegment) {
        SpenObjectStroke sObjStroke = new SpenObjectStroke(mDefaultPen);

        sObjStroke.setPenSize(mDefaultPenSize);

        for (int i = 0; i < nSegment; i++) {
            PointF pt = new PointF(pointsX[i], pointsY[i]);
            sObjStroke.addPoint(pt, mPressure, mTimeStamp);
        }

        return sObjStroke;
    }

    private ArrayList convertPath2StrokeBySegment(SpenPath path) {
        ArrayList pointslist = new ArrayList();
        ArrayList strokelist = null;

        // renderPath fills pointslist with one point list per contour, and each list then becomes
        // one stroke.
        boolean okay = renderPath(path, pointslist);

        if (okay) {
            strokelist = new ArrayList();
            Iterator it = pointslist.iterator();
            while (it.hasNext()) {
                ArrayList pointlist = (ArrayList)it.next();
                SpenObjectStroke sObjStroke = makeObjectStroke(pointlist);
                strokelist.add(sObjStroke);
            }

        }

        return strokelist;
    }

    /**
     * Walks the segments in order, appending sampled points to the current list. A list is moved
     * into pointslist when a move-to starts a new contour, when a close ends one, or when the path
     * ends. A list is kept only if it holds more than one point.
     */
    private static boolean renderPath(SpenPath path, ArrayList pointslist) {
        boolean error = true;
        SpenPath.Segment[] segments = path.getSegment();
        PointF curveStart, curveEnd, handlePoint;
        curveStart = new PointF();
        handlePoint = new PointF();
        curveEnd = new PointF();

        ArrayList pointlist = new ArrayList();
        // Seed point: it becomes the contour start once a move-to overwrites it. Without a
        // move-to, segments start from the origin.
        pointlist.add(new PointF(0, 0));

        for (SpenPath.Segment segment : segments) {
            // Each drawing segment starts from the last point sampled so far.
            PointF lastPt = (PointF) pointlist.get(pointlist.size() - 1);

            switch (segment.type) {
                case 1: // move to
                    // A move-to after drawing saves the finished list and starts a new one, so
                    // separate contours never join into one stroke.
                    if (pointlist != null && pointlist.size() > 1) {
                        pointslist.add(pointlist);
                        pointlist = new ArrayList();
                        pointlist.add(new PointF(0, 0));
                        lastPt = (PointF) pointlist.get(pointlist.size() - 1);
                    }
                    // Overwrites the seed, or the previous end point, so the next segment starts
                    // at the move-to target.
                    lastPt.set(segment.x, segment.y);
                    break;
                case 2: // line to
                    curveEnd.set(segment.x, segment.y);
                    renderLineSegment(pointlist, lastPt, curveEnd, mLineStep);
                    break;

                case 4: // cubic bezier
                    // For cubic segments, (x, y) is the first control point, (x1, y1) the second,
                    // and (x2, y2) the end point.
                    curveStart.set(segment.x, segment.y);
                    handlePoint.set(segment.x1, segment.y1);
                    curveEnd.set(segment.x2, segment.y2);
                    renderCubicBezierSegment(pointlist, lastPt, curveStart, handlePoint,
                            curveEnd, mCurveStep);
                    break;
                case 7: // add oval
                    Log.d(TAG, "TYPE_ADDOVAL should not be shown!!");
                    break;
                case 3: // quadratic bezier
                    // For quadratic segments, (x, y) is the control point despite the variable
                    // name, and (x2, y2) is the end point.
                    curveStart.set(segment.x, segment.y);
                    curveEnd.set(segment.x2, segment.y2);
                    renderQuadBezierSegment(pointlist, lastPt, curveStart, curveEnd, mCurveStep);
                    break;
                case 5: // arc to
                    Log.d(TAG, "TYPE_ARCTO should not be shown!!");
                    break;
                case 6: // close
                    // Close draws a line from the last point back to the first point of the list,
                    // which is the move-to target, and then stores the contour.
                    if (pointlist != null && pointlist.size() > 1) {
                        renderLineSegment(pointlist, (PointF) pointlist.get(pointlist.size() - 1),
                                (PointF) pointlist.get(0), mLineStep);
                        pointslist.add(pointlist);
                    }
                    // After a close, segments start from the origin placeholder until the next
                    // move-to overwrites it.
                    pointlist = new ArrayList();
                    pointlist.add(new PointF(0, 0));
                    break;
            }
        }
        // Keeps a trailing open contour that ended without a close.
        if (pointlist != null && pointlist.size() > 1) {
            pointslist.add(pointlist);
        }
        // The value is never changed, so callers always get true.
        return error;
    }

    /**
     * Quadratic Bernstein form; at t = 0.5 the weights are 1/4, 1/2 and 1/4.
     */
    private static float quadBezierPoint(float p1, float p2, float p3, float t) {
        return (1 - t) * (1 - t) * p1 + 2 * (1 - t) * t * p2 + t * t * p3;
    }

    /**
     * Cubic Bernstein form; at t = 0.5 the weights are 1/8, 3/8, 3/8 and 1/8.
     */
    private static float cubicBezierPoint(float p1, float p2, float p3, float p4, float t) {
        return (1 - t) * (1 - t) * (1 - t) * p1 + (1 - t) * 3 * (1 - t) * t * p2
                + (1 - t) * 3 * t * t * p3 + t * t * t * p4;
    }

    private static void renderLineSegment(ArrayList pointlist, PointF start, PointF end, float step) {
        float length = getLineLength(start, end);

        // A zero-length line adds no points.
        if (length != 0) {
            float t = 0;
            final int partitionNumber;

            // For a line of length 25 and step 10, this gives 3 partitions and 4 points at t = 0,
            // 1/3, 2/3 and 1, spaced about 8.33 apart. The actual spacing never exceeds the step.
            partitionNumber = (int)Math.ceil(length / step);
            float x = 0, y = 0;

            for (int i = 0; i <= partitionNumber; i++) {
                t = (float)i / partitionNumber;
                x = start.x + t * (end.x - start.x);
                y = start.y + t * (end.y - start.y);
                pointlist.add(new PointF(x, y));
            }
        }
    }

    private static void renderQuadBezierSegment(ArrayList pointlist, PointF start, PointF control,
                                                PointF end, float step) {
        float x = 0, y = 0;
        float length = 0.0f;
        final int partitionNumber;
        float t;

        length = getQuadBezierLength(start, control, end);
        // The number of samples comes from the estimated curve length. Points are spaced evenly in
        // t, not in arc length, so they bunch where the curve moves slowly.
        partitionNumber = (int)Math.ceil((double)length / step);

        for (int i = 0; i <= partitionNumber; i++) {
            t = ((float)i) / partitionNumber;
            x = quadBezierPoint(start.x, control.x, end.x, t);
            y = quadBezierPoint(start.y, control.y, end.y, t);
            pointlist.add(new PointF(x, y));
        }
    }

    private static void renderCubicBezierSegment(ArrayList pointlist, PointF start, PointF control1,
                                                 PointF control2, PointF end, float step) {
        float x = 0, y = 0;
        float length = 0.0f;
        final int partitionNumber;
        float t;

        length = (float)getCubicBezierLength(start, control1, control2, end);
        // Same partitioning as the quadratic case, driven by the chord-sum length estimate.
        partitionNumber = (int)Math.ceil((double)length / step);
        for (int i = 0; i <= partitionNumber; i++) {
            t = ((float)i) / partitionNumber;
            x = cubicBezierPoint(start.x, control1.x, control2.x, end.x, t);
            y = cubicBezierPoint(start.y, control1.y, control2.y, end.y, t);
            pointlist.add(new PointF(x, y));
        }
    }

    private static float getLineLength(PointF v0, PointF v1) {
        return (float)Math.sqrt((v1.x - v0.x) * (v1.x - v0.x) + (v1.y - v0.y) * (v1.y - v0.y));
    }

    /**
     * Sums the straight chords between 11 evenly spaced curve points. Chords never exceed the arc
     * they span, so the estimate can fall short of the true length on tight curves.
     */
    private static float getQuadBezierLength(PointF start, PointF control, PointF end) {
        PointF c = new PointF();
        PointF c0 = new PointF();
        float length = 0.0f;
        double dl = 0.0;
        float t = 0.0f;
        float diffx, diffy;

        for (int i = 0; i <= mIterForLength; i++) {
            t = i / (float) mIterForLength;
            c.x = quadBezierPoint(start.x, control.x, end.x, t);
            c.y = quadBezierPoint(start.y, control.y, end.y, t);
            if (i > 0) {
                diffx = c.x - c0.x;
                diffy = c.y - c0.y;
                dl = Math.sqrt(diffx * diffx + diffy * diffy);
                length = (float)(dl + length);
            }

            c0.set(c);
        }

        return length;
    }

    /**
     * Same chord-sum estimate as the quadratic case, applied to a cubic curve.
     */
    private static double getCubicBezierLength(PointF start, PointF control1, PointF control2,
                                               PointF end) {
        PointF c = new PointF();
        PointF c0 = new PointF();
        float length = 0.0f;
        double dl = 0.0;
        float t = 0.0f, diffx, diffy;

        for (int i = 0; i <= mIterForLength; i++) {
            t = i / (float) mIterForLength;
            c.x = cubicBezierPoint(start.x, control1.x, control2.x, end.x, t);
            c.y = cubicBezierPoint(start.y, control1.y, control2.y, end.y, t);
            if (i > 0) {
                diffx = c.x - c0.x;
                diffy = c.y - c0.y;
                dl = Math.sqrt(diffx * diffx + diffy * diffy);
                length = (float)(dl + length);
            }
            c0.set(c);

        }
        return length;
    }

}
