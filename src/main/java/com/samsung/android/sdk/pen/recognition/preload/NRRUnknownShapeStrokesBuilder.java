/*
 * Turns the recognized outline of a shape the engine could not classify into one pen stroke inside
 * a container. It first linearizes the outline into straight segments (30 degree angle, minimum
 * distance 10, small-line coefficient 0.25) and samples each segment as 16 evenly spaced points
 * with curve smoothing off. If that path throws, it falls back to smoothing the polyline into
 * subshapes, each generating point sequences with argument 25, and joins them into a curve-enabled
 * stroke. Both paths give every point pressure 1.0 and an uptime timestamp, and return null when
 * the engine yields no lines or subshapes.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.graphics.PointF;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.recognitionengine.LineF;
import com.samsung.recognitionengine.VectorPointFVectors2;
import com.samsung.recognitionengine.LinesFVector;
import com.samsung.recognitionengine.PointF2;
import com.samsung.recognitionengine.PointFVector2;
import com.samsung.recognitionengine.PolylineSmoother;
import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.ShapeInfoVector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class NRRUnknownShapeStrokesBuilder extends NRRShapeStrokesBuilderBase {
    private static final int LINEARIZE_ANGLE_CONSTANT = 30;
    /**
     * Interior points per segment; with the two endpoints each line contributes 16 points, which
     * matches the array sizing below.
     */
    private static final int LINEARIZE_MIDDLE_POINT_COUNT = 14;
    private static final int CANVAS_DRAW_POINT_COUNT = 2;
    private static final float MIN_RECOGNITION_DISTANCE = 10.0f;
    private static final float SMALL_LINE_COEF = 0.25f;

    public NRRUnknownShapeStrokesBuilder(NRRPenSettings settings, ShapeInfo shapeInfo) {
        super(settings, shapeInfo);
    }

    public SpenObjectBase buildLayoutObject() {
        SpenObjectBase object;
        try {
            // Any exception from linearization falls through to the smoothing path, so the caller
            // still receives a result or null.
            object = getLinearizedObject();
        } catch (Exception e) {
            object = getSmothedObject();
        }
        return object;
    }

    private SpenObjectBase getLinearizedObject() {
        SpenObjectContainer container;
        LinesFVector lines = PolylineSmoother.linearize(this.mShapeInfo.getRecognizedPoints(), (float) Math.toRadians(30.0d), MIN_RECOGNITION_DISTANCE, SMALL_LINE_COEF);
        int cnt = (int) lines.size();
        if (cnt == 0) {
            container = null;
        } else {
            container = new SpenObjectContainer();
            SpenObjectStroke stroke = new SpenObjectStroke();
            // Each line takes 2 endpoints plus 14 interior points; for example, 3 lines need
            // arrays of 48.
            PointF[] points = new PointF[(cnt * 2) + (cnt * 14)];
            float[] pressure = new float[(cnt * 2) + (cnt * 14)];
            int[] timeStamp = new int[(cnt * 2) + (cnt * 14)];
            Arrays.fill(pressure, 1.0f);
            int pIdx = 0;
            for (int idx = 0; idx < cnt; idx++) {
                LineF line = lines.get(idx);
                // When this line's end and the next line's start differ, the next line is replaced
                // so it starts at their midpoint; for example, an end at (10,0) and a start at
                // (12,4) give (11,2). The segment drawn in this iteration still comes from the
                // line read above.
                if (idx + 1 < cnt && (line.getEndPoint().getX() != lines.get(idx + 1).getStartPoint().getX() || line.getEndPoint().getY() != lines.get(idx + 1).getStartPoint().getY())) {
                    float x = (lines.get(idx + 1).getStartPoint().getX() + line.getEndPoint().getX()) / 2.0f;
                    float y = (lines.get(idx + 1).getStartPoint().getY() + line.getEndPoint().getY()) / 2.0f;
                    PointF2 midPoint = new PointF2(x, y);
                    lines.set(idx, new LineF(line.getStartPoint(), midPoint));
                    lines.set(idx + 1, new LineF(midPoint, lines.get(idx + 1).getEndPoint()));
                }
                float x2 = line.getStartPoint().getX();
                float y2 = line.getStartPoint().getY();
                int i = pIdx;
                pIdx++;
                points[i] = new PointF(x2, y2);
                int i2 = pIdx - 1;
                // Timestamps are the current uptime in milliseconds cast to int, so consecutive
                // points may share the same value.
                timeStamp[i2] = (int) SystemClock.uptimeMillis();
                // Dividing by 15 puts the 14 interior points strictly between the endpoints; for
                // example, x from 0 to 30 gives a step of 2 and interior x values 2 to 28.
                float xStep = (line.getEndPoint().getX() - line.getStartPoint().getX()) / 15.0f;
                float yStep = (line.getEndPoint().getY() - line.getStartPoint().getY()) / 15.0f;
                for (int s = 1; s <= 14; s++) {
                    float x3 = line.getStartPoint().getX() + (s * xStep);
                    float y3 = line.getStartPoint().getY() + (s * yStep);
                    int i3 = pIdx;
                    pIdx++;
                    points[i3] = new PointF(x3, y3);
                    int i4 = pIdx - 1;
                    timeStamp[i4] = (int) SystemClock.uptimeMillis();
                }
                float x4 = line.getEndPoint().getX();
                float y4 = line.getEndPoint().getY();
                int i5 = pIdx;
                pIdx++;
                points[i5] = new PointF(x4, y4);
                int i6 = pIdx - 1;
                timeStamp[i6] = (int) SystemClock.uptimeMillis();
            }
            stroke.setPoints(points, pressure, timeStamp);
            setStrokeStyle(stroke);
            stroke.setToolType(0);
            // Curve smoothing is off here for the straight segments and on in the smoothed
            // fallback.
            stroke.setCurveEnabled(false);
            container.appendObject(stroke);
        }
        return container;
    }

    private SpenObjectBase getSmothedObject() {
        SpenObjectContainer container;
        PointFVector2 outLinePoints = this.mShapeInfo.getRecognizedPoints();
        PolylineSmoother polylineSmoother = new PolylineSmoother();
        // The smoother splits the outline into subshapes; their point sequences are concatenated
        // into a single stroke below.
        ShapeInfoVector generatedSubshapes = polylineSmoother.smoothPolyline(outLinePoints);
        int cnt = (int) generatedSubshapes.size();
        if (cnt == 0) {
            container = null;
        } else {
            container = new SpenObjectContainer();
            SpenObjectStroke stroke = new SpenObjectStroke();
            int numberOfDrawPoints = 0;
            // Generated point lists are kept so that the first pass can size the arrays and the
            // second pass can fill them without generating points twice.
            List allDrawPoints = new ArrayList(cnt);
            for (int i = 0; i < cnt; i++) {
                VectorPointFVectors2 drawPoints = generatedSubshapes.get(i).generatePoints(25);
                allDrawPoints.add(drawPoints);
                int countOfPointSequences = (int) drawPoints.size();
                for (int j = 0; j < countOfPointSequences; j++) {
                    // Sums the sizes of every point sequence of every subshape; for example,
                    // subshapes with sequences of 25 and 25 points, and of 25 points, give 75.
                    numberOfDrawPoints = (int) (numberOfDrawPoints + drawPoints.get(j).size());
                }
            }
            PointF[] points = new PointF[numberOfDrawPoints];
            float[] pressure = new float[numberOfDrawPoints];
            int[] timeStamp = new int[numberOfDrawPoints];
            Arrays.fill(pressure, 1.0f);
            int pIdx = 0;
            Iterator it = allDrawPoints.iterator();
            while (it.hasNext()) {
                VectorPointFVectors2 drawPoints2 = (VectorPointFVectors2) it.next();
                int count = (int) drawPoints2.size();
                for (int i2 = 0; i2 < count; i2++) {
                    PointFVector2 pointSequence = drawPoints2.get(i2);
                    int count2 = (int) pointSequence.size();
                    for (int k = 0; k < count2; k++) {
                        PointF2 point = pointSequence.get(k);
                        float x = point.getX();
                        float y = point.getY();
                        int i3 = pIdx;
                        pIdx++;
                        // Points are copied in subshape order, then sequence order, so pIdx ends
                        // at exactly numberOfDrawPoints.
                        points[i3] = new PointF(x, y);
                        int i4 = pIdx - 1;
                        timeStamp[i4] = (int) SystemClock.uptimeMillis();
                    }
                }
            }
            stroke.setPoints(points, pressure, timeStamp);
            setStrokeStyle(stroke);
            stroke.setToolType(0);
            stroke.setCurveEnabled(true);
            container.appendObject(stroke);
        }
        return container;
    }
}
