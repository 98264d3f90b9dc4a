/*
 * Represents a straight line as y = mA·x + mB and computes perpendiculars to it: the perpendicular
 * line through a point, the foot of the perpendicular from a point, and the distance from a point
 * to that foot.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;

class Line {
    float mA;
    float mB;
    final SpenStrokeAnimation mAnimation;
    public Line(SpenStrokeAnimation animation, PointF firstPoint, PointF secondPoint) {
        mAnimation = animation;
        mA = (firstPoint.y-secondPoint.y)/(firstPoint.x-secondPoint.x);
        mB = (firstPoint.y - (mA*firstPoint.x));
    }

    public Line(SpenStrokeAnimation animation, float a, PointF point) {
        mAnimation = animation;
        mA = a;
        mB = point.y - a*point.x;
    }

    public Line(SpenStrokeAnimation animation, float a, float b) {
        mAnimation = animation;
        mA = a;
        mB = b;
    }

    public Line getOrthogonalLine(PointF point) {
        Line orthogonalLine = new Line(mAnimation, 0.0f, 0.0f);

        // The perpendicular has slope -1/mA and passes through the given point.
        orthogonalLine.mB = point.y + (point.x/mA);
        orthogonalLine.mA = -(1/mA);
        return orthogonalLine;
    }

    public PointF getOrthogonalPoints(PointF point) {
        PointF pointOnLine = new PointF(0.0f, 0.0f);
        // Solves mA·x + mB = -x/mA + point.y + point.x/mA. For y = x and the point (2,0), x = 2/2
        // = 1, so the foot is (1,1).
        pointOnLine.x = (point.y + (point.x/mA) - mB) / (mA + (1/mA));
        pointOnLine.y = mA*pointOnLine.x + mB;
        return pointOnLine;
    }

    public float getOrthogonalDistance(PointF point) {
        PointF pointOnLine = new PointF(0.0f, 0.0f);
        pointOnLine.x = (point.y + (point.x/mA) - mB) / (mA + (1/mA));
        pointOnLine.y = mA*pointOnLine.x + mB;
        // Measured with the animation's getDistance between the foot and the point.
        return mAnimation.getDistance(pointOnLine, point);
    }
}
