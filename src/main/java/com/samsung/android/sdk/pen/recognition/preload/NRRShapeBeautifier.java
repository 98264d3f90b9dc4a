/*
 * Adjusts recognized shape points before they are drawn; only moon shapes are changed, and every
 * other type passes through as the same object. A moon is dispatched by its recognized point
 * count, four or six, to a routine that moves points. That routine returns a new ShapeInfo
 * carrying the edited point vector and the original relevance. The six-point routine uses a
 * circumcenter helper to place one of its points.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import com.samsung.recognitionengine.PointF2;
import com.samsung.recognitionengine.PointFVector2;
import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.ShapeType;

class NRRShapeBeautifier {

    public static ShapeInfo beautifyShape(final ShapeInfo shapeInfo) {
        // For types other than moon, the input instance itself is returned, not a copy.
        ShapeInfo beautifiedShapeInfo = shapeInfo;
        switch (shapeInfo.getShapeType()) {
            case ShapeType_Moon:
                beautifiedShapeInfo = beautifyMoon(beautifiedShapeInfo);
                break;
            default:
                break;
        }
        return beautifiedShapeInfo;
    }

    /**
     * Beautify with moon type
     * @param shapeInfo launching recognition result with shape info
     * @return modified recognition result
     */
    private static ShapeInfo beautifyMoon(final ShapeInfo shapeInfo) {
        ShapeInfo beautifiedShapeInfo;

        if (shapeInfo.getShapeType() == ShapeType.ShapeType_Moon) {
            PointFVector2 originalShapePoints = shapeInfo.getRecognizedPoints();
            // Only 4 or 6 points are handled; any other count, like a type other than moon, throws
            // IllegalArgumentException.
            if (originalShapePoints.size() == 4) {
                beautifiedShapeInfo = beautifyMoonFourPoint(shapeInfo);
            } else if (originalShapePoints.size() == 6) {
                beautifiedShapeInfo = beautifyMoonSixPoint(shapeInfo);
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }

        return beautifiedShapeInfo;
    }


    /**
     * Moves point 1 to halfway between the center of points 0 and 2 and point 3.
     */
    private static ShapeInfo beautifyMoonFourPoint(final ShapeInfo shapeInfo) {
        final PointFVector2 originalShapePoints = shapeInfo.getRecognizedPoints();
        final int relevance = shapeInfo.getRelevance();
        PointF2 start = originalShapePoints.get(0);
        PointF2 end = originalShapePoints.get(3);
        PointF2 side = originalShapePoints.get(2);
        // center is the midpoint of points 0 and 2. Example: start (0,0), side (4,0) and end (2,4)
        // give center (2,0) and a new point 1 at (2,2).
        float halfMaxX = (start.getX() + side.getX()) / 2f;
        float halfMaxY = (start.getY() + side.getY()) / 2f;
        PointF2 center = new PointF2(halfMaxX, halfMaxY);

        float halfEndCenterX = (center.getX() + end.getX()) / 2f;
        float halfEndCenterY = (center.getY() + end.getY()) / 2f;
        final PointF2 newCurve = new PointF2(halfEndCenterX, halfEndCenterY);
        // The vector obtained from getRecognizedPoints is edited with set and then handed to the
        // new ShapeInfo.
        originalShapePoints.set(1, newCurve);

        return new ShapeInfo(ShapeType.ShapeType_Moon, originalShapePoints, relevance);
    }

    /**
     * Moves one curve point toward the center and replaces the matching point
     * with the center of the circle through the start, end and the other point.
     */
    private static ShapeInfo beautifyMoonSixPoint(final ShapeInfo shapeInfo) {
        final PointFVector2 originalShapePoints = shapeInfo.getRecognizedPoints();
        // These preconditions are rechecked here, so they hold even when this routine is called
        // without going through beautifyMoon.
        if (shapeInfo.getShapeType() != ShapeType.ShapeType_Moon || originalShapePoints.size() != 6) {
            throw new IllegalArgumentException();
        }

        final int relevance = shapeInfo.getRelevance();
        PointF2 start = originalShapePoints.get(0);
        PointF2 curve1 = originalShapePoints.get(1);
        PointF2 end1 = originalShapePoints.get(2);
        PointF2 end2 = originalShapePoints.get(3);

        float halfMaxX = (start.getX() + end1.getX()) / 2f;
        float halfMaxY = (start.getY() + end1.getY()) / 2f;
        // center is the midpoint of start (index 0) and end1 (index 2).
        PointF2 center = new PointF2(halfMaxX, halfMaxY);

        // Offsets of points 1 and 3 from the center, compared by squared distance
        float A1 = curve1.getX() - halfMaxX;
        float B1 = curve1.getY() - halfMaxY;

        float A2 = end2.getX() - halfMaxX;
        float B2 = end2.getY() - halfMaxY;

        PointF2 moonCurvePoint;
        PointF2 moonPoint;
        int pointIndexToUpdate;

        int newCenterPointIndex;
        // The point farther from center becomes the curve point pulled halfway toward center; the
        // nearer one is used with start and end1 to place a circle center. Ties go to the else
        // branch. Example: start (0,0), end1 (4,0), curve1 (2,1) and end2 (2,3) give 1 < 9, so
        // index 1 becomes (2,1.5) and index 4 the circle center (2,-1.5).
        if ((A1 * A1 + B1 * B1) < (A2 * A2 + B2 * B2)) {
            moonCurvePoint = end2;
            moonPoint = curve1;
            pointIndexToUpdate = 4;
            newCenterPointIndex = 1;
        } else {
            moonCurvePoint = curve1;
            moonPoint = end2;
            pointIndexToUpdate = 5;
            newCenterPointIndex = 3;
        }

        float halfCurveCenterX = (center.getX() + moonCurvePoint.getX()) / 2f;
        float halfCurveCenterY = (center.getY() + moonCurvePoint.getY()) / 2f;
        final PointF2 newCurve = new PointF2(halfCurveCenterX, halfCurveCenterY);
        originalShapePoints.set(newCenterPointIndex, newCurve);

        // The center of the circle through start, end1 and the nearer point goes to index 4 or 5,
        // paired with the index 1 or 3 chosen above.
        originalShapePoints.set(pointIndexToUpdate, getCircleCenter(start, end1, moonPoint));
        return new ShapeInfo(ShapeType.ShapeType_Moon, originalShapePoints, relevance);
    }

    /**
     * Computes the circumcenter from the three points' coordinate differences and squared norms.
     * Example: (0,0), (4,0) and (2,1) give D = -4, cx = -16 / -8 = 2 and cy = 12 / -8 = -1.5.
     */
    private static PointF2 getCircleCenter(final PointF2 p1, final PointF2 p2, final PointF2 p3) {
        float deltaP1P2X = p1.getX() - p2.getX();
        float deltaP2P3X = p2.getX() - p3.getX();
        float deltaP3P1X = p3.getX() - p1.getX();

        float deltaP1P2Y = p1.getY() - p2.getY();
        float deltaP2P3Y = p2.getY() - p3.getY();
        float deltaP3P1Y = p3.getY() - p1.getY();

        float p1P1 = p1.getX() * p1.getX() + p1.getY() * p1.getY();
        float p2P2 = p2.getX() * p2.getX() + p2.getY() * p2.getY();
        float p3P3 = p3.getX() * p3.getX() + p3.getY() * p3.getY();

        // Determinant of the point differences; zero when the points are collinear
        float D = deltaP1P2X * deltaP3P1Y - deltaP3P1X * deltaP1P2Y;
        float cx = -(p1P1 * deltaP2P3Y + p3P3 * deltaP1P2Y + p2P2 * deltaP3P1Y) / (2.0f * D);
        float cy = (p1P1 * deltaP2P3X + p3P3 * deltaP1P2X + p2P2 * deltaP3P1X) / (2.0f * D);
        return new PointF2(cx, cy);
    }
}
