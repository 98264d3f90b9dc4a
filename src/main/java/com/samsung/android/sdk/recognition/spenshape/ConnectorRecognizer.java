/*
 * Classifies one stroke as a connector. Its points are copied into the engine's point vector and
 * reduced by PolylineSmoother.linearize to straight lines, and the count and mutual angle of those
 * lines pick the type. Whenever a line is found, the ends are the first line's start and the last
 * line's end.
 */
package com.samsung.android.sdk.recognition.spenshape;

import com.samsung.recognitionengine.LineF;
import com.samsung.recognitionengine.LinesFVector;
import com.samsung.recognitionengine.PointF2;
import com.samsung.recognitionengine.PointFVector2;
import com.samsung.recognitionengine.PolylineSmoother;

/**
 * Tells a connector from the points of a stroke, through the recognition engine's polyline
 * smoother: one straight line is a straight connector, two lines meeting at about a right angle
 * a right-angled one.
 */
public class ConnectorRecognizer {

    public ConnectorInfo recognize(PointFVector points) {
        PointFVector2 polyline = new PointFVector2();
        for (PointF point : points.mPoints) {
            polyline.add(new PointF2(point.getX(), point.getY()));
        }
        LinesFVector lines = PolylineSmoother.linearize(polyline, (float) Math.toRadians(30), 10, 0.25f);
        // No lines gives type None with null ends, so callers must check the points for null.
        if (lines.size() == 0) {
            return new ConnectorInfo(ConnectorInfo.ConnectorType.ConnectorType_None, null, null);
        }
        LineF first = lines.get(0);
        LineF last = lines.get((int) lines.size() - 1);
        PointF begin = new PointF(first.getStartPoint().getX(), first.getStartPoint().getY());
        PointF end = new PointF(last.getEndPoint().getX(), last.getEndPoint().getY());
        ConnectorInfo.ConnectorType type = ConnectorInfo.ConnectorType.ConnectorType_None;
        if (lines.size() == 1) {
            type = ConnectorInfo.ConnectorType.ConnectorType_Straight;
        } else if (lines.size() == 2 && Math.abs(Math.cos(angle(first) - angle(last))) < Math.sin(Math.toRadians(15))) {
            type = ConnectorInfo.ConnectorType.ConnectorType_RightAngled;
        }
        return new ConnectorInfo(type, begin, end);
    }

    /**
     * Direction from start to end in radians, within (-π, π]; atan2 takes y first.
     */
    private static double angle(LineF line) {
        return Math.atan2(line.getEndPoint().getY() - line.getStartPoint().getY(),
                line.getEndPoint().getX() - line.getStartPoint().getX());
    }
}
