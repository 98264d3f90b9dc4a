/*
 * Stores the four points of a recorded cubic curve with no checks; each stays null until set.
 * Points are kept by reference, not copied, so changing a Point after passing it in changes the
 * curve.
 */
package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * Four points of a recorded cubic curve; A-B is its first edge.
 */
public class CubicCurve {
    private Point pointA;
    private Point pointB;
    private Point pointC;
    private Point pointD;

    public Point getPointA() {
        return pointA;
    }

    public void setPointA(Point pointA) {
        this.pointA = pointA;
    }

    public Point getPointB() {
        return pointB;
    }

    public void setPointB(Point pointB) {
        this.pointB = pointB;
    }

    public Point getPointC() {
        return pointC;
    }

    public void setPointC(Point pointC) {
        this.pointC = pointC;
    }

    public Point getPointD() {
        return pointD;
    }

    public void setPointD(Point pointD) {
        this.pointD = pointD;
    }
}
