/*
 * Rebuilds a recognized hexagram as two closed triangles of straight line strokes in one
 * container, using the six recognized points in order.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.recognitionengine.PointFVector2;
import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.ShapeType;

class NRRHexagramShapeStrokesBuilder extends NRRShapeStrokesBuilderBase {

    public NRRHexagramShapeStrokesBuilder(NRRPenSettings penSettings, ShapeInfo shapeInfo) {
        super(penSettings, shapeInfo);
    }

    @Override
    public SpenObjectBase buildLayoutObject() {

        PointFVector2 shapePoints = mShapeInfo.getRecognizedPoints();
        // Any other shape type or point count throws IllegalArgumentException, since the six fixed
        // indices below need exactly six points.
        if (mShapeInfo.getShapeType() != ShapeType.ShapeType_Hexagram || shapePoints.size() != 6) {
            throw new IllegalArgumentException();
        }

        SpenObjectContainer container = new SpenObjectContainer();
        // Points 0, 1 and 2 close the first triangle, and points 3, 4 and 5 close the second. Each
        // edge is a separate stroke, six in all.
        container.appendObject(createLineStroke(shapePoints.get(0), shapePoints.get(1)));
        container.appendObject(createLineStroke(shapePoints.get(1), shapePoints.get(2)));
        container.appendObject(createLineStroke(shapePoints.get(2), shapePoints.get(0)));
        container.appendObject(createLineStroke(shapePoints.get(3), shapePoints.get(4)));
        container.appendObject(createLineStroke(shapePoints.get(4), shapePoints.get(5)));
        container.appendObject(createLineStroke(shapePoints.get(5), shapePoints.get(3)));

        return container;
    }
}
