/*
 * Turns a recognized shape into pen strokes: the shape info generates sampled point lists, and
 * each non-empty list becomes one stroke in a shared container. The no-argument and one-argument
 * forms fall through to the two-argument form, with 100 points and curves enabled by default. A
 * null result means that no stroke was built.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.graphics.PointF;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.recognitionengine.PointF2;
import com.samsung.recognitionengine.PointFVector2;
import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.VectorPointFVectors2;

import java.util.Arrays;

class NRRDefaultShapeStrokesBuilder extends NRRShapeStrokesBuilderBase {

    public NRRDefaultShapeStrokesBuilder(NRRPenSettings penSettings, ShapeInfo shapeInfo) {
        super(penSettings, shapeInfo);
    }

    @Override
    public SpenObjectBase buildLayoutObject() {
        return buildLayoutObject(100, true);
    }

    public SpenObjectBase buildLayoutObject(int totalPoint) {
        return buildLayoutObject(totalPoint, true);
    }

    public SpenObjectBase buildLayoutObject(int totalPoint, boolean isCurve) {

        VectorPointFVectors2 shapePointVector = mShapeInfo.generatePoints(totalPoint);

        int shapePointVectorSize = (int) shapePointVector.size();
        // With no point lists at all, null is returned before any container is created.
        if (shapePointVectorSize == 0) {
            return null;
        }

        SpenObjectContainer container = new SpenObjectContainer();

        for (int j = 0; j < shapePointVectorSize; j++) {
            PointFVector2 pointFVector2 = shapePointVector.get(j);
            int pointFVector2Size = (int) pointFVector2.size();
            // Empty lists are skipped rather than turned into zero-point strokes.
            if (pointFVector2Size == 0) {
                continue;
            }

            PointF[] strokePoint = new PointF[pointFVector2Size];
            float[] strokePressure = new float[pointFVector2Size];
            int[] strokeTimeStamp = new int[pointFVector2Size];
            // Every point gets the same pressure of 1.
            Arrays.fill(strokePressure, 1);
            int k = 0;
            for (int i = 0; i < pointFVector2Size; i++) {
                PointF2 pointF2 = pointFVector2.get(i);
                strokePoint[k] = new PointF(pointF2.getX(), pointF2.getY());
                // Timestamps come from the uptime clock at build time, cast to int, so the points
                // of one stroke carry nearly equal values.
                strokeTimeStamp[k] = (int) SystemClock.uptimeMillis();

                // k advances with i, so it always equals i here.
                k++;
            }

            SpenObjectStroke objectStroke = new SpenObjectStroke(null, strokePoint, strokePressure, strokeTimeStamp);
            // The inherited setStrokeStyle is applied first, then tool type 0 and the caller's
            // curve flag.
            setStrokeStyle(objectStroke);
            objectStroke.setToolType(0);
            objectStroke.setCurveEnabled(isCurve);
            container.appendObject(objectStroke);
        }

        // If every list was empty, the container holds nothing and null is returned, matching the
        // no-lists case.
        return container.getObjectList().isEmpty() ? null : container;
    }
}
