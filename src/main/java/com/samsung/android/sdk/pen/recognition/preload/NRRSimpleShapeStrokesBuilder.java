/*
 * Builds the drawable form of a recognized shape from its vertex list: one straight line stroke
 * joins each vertex to the next, and closed shapes get a final stroke back to the first vertex.
 * All strokes go into one container; an empty vertex list yields null instead of an empty
 * container.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.recognitionengine.PointFVector2;
import com.samsung.recognitionengine.ShapeInfo;

class NRRSimpleShapeStrokesBuilder extends NRRShapeStrokesBuilderBase {
    public NRRSimpleShapeStrokesBuilder(NRRPenSettings penSettings, ShapeInfo shapeInfo) {
        super(penSettings, shapeInfo);
    }

    public SpenObjectBase buildLayoutObject() {
        SpenObjectContainer container;
        PointFVector2 outLinePoints = this.mShapeInfo.getRecognizedPoints();
        int nVertexCount = (int) outLinePoints.size();
        if (nVertexCount == 0) {
            container = null;
        } else {
            container = new SpenObjectContainer();
            // n vertices give n - 1 segments; for example, 4 vertices give 3 segments, plus one
            // closing segment when the shape is closed.
            for (int i = 0; i < nVertexCount - 1; i++) {
                container.appendObject(createLineStroke(outLinePoints.get(i), outLinePoints.get(i + 1)));
            }
            // For a closed shape with a single vertex, the closing stroke joins that vertex to
            // itself.
            if (this.mShapeInfo.isClosedShape()) {
                container.appendObject(createLineStroke(outLinePoints.get(nVertexCount - 1), outLinePoints.get(0)));
            }
        }
        return container;
    }
}
