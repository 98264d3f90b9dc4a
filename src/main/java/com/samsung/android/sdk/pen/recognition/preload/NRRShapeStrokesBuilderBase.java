/*
 * Base for the builders that turn a recognized ShapeInfo into pen document objects, holding the
 * pen settings and shape they share. Subclasses use createLineStroke and setStrokeStyle so that
 * each generated stroke carries the source stroke's pen name, size and color.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.graphics.PointF;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.recognitionengine.PointF2;
import com.samsung.recognitionengine.ShapeInfo;

abstract class NRRShapeStrokesBuilderBase {
    private NRRPenSettings mPenSettings;
    protected ShapeInfo mShapeInfo;

    NRRShapeStrokesBuilderBase(NRRPenSettings penSettings, ShapeInfo shape) {
        mPenSettings = penSettings;
        mShapeInfo = shape;
    }

    /**
     * The object that stands for the recognized shape; null when nothing can be built.
     */
    public abstract SpenObjectBase buildLayoutObject();

    protected void setStrokeStyle(SpenObjectStroke stroke) {
        stroke.setPenName(mPenSettings.getPenName());
        stroke.setPenSize(mPenSettings.getPenSize());
        stroke.setColor(mPenSettings.getColor());
    }

    /**
     * Each point gets a fixed pressure of 1.0 and, as its timestamp, the current uptime in
     * milliseconds cast to int.
     */
    protected void addPointToStroke(SpenObjectStroke stroke, PointF2 point) {
        stroke.addPoint(
                new PointF(
                        point.getX(),
                        point.getY()),
                1.0f,
                (int) SystemClock.uptimeMillis());
    }

    /**
     * Produces a straight three-point stroke through the midpoint. For example, (0,0) to (10,4)
     * gives (0,0), (5,2), (10,4). Curves are disabled so the points are joined by straight
     * segments.
     */
    protected SpenObjectStroke createLineStroke(PointF2 fromPoint, PointF2 toPoint) {
        SpenObjectStroke lineStroke = new SpenObjectStroke();
        lineStroke.setToolType(0);
        addPointToStroke(lineStroke, fromPoint);
        addPointToStroke(lineStroke,
                new PointF2((fromPoint.getX() + toPoint.getX()) / 2.0f,
                        (fromPoint.getY() + toPoint.getY()) / 2.0f));
        addPointToStroke(lineStroke, toPoint);

        setStrokeStyle(lineStroke);
        lineStroke.setCurveEnabled(false);
        return lineStroke;
    }
}
