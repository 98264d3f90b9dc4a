/*
 * Describes an arc of a rotated ellipse in floating point, unlike the integer shapes beside it: a
 * PointF center, float radii, a rotation, and start and sweep angles. All fields are independent
 * and unchecked.
 */
package com.samsung.vip.engine.shape;

import android.graphics.PointF;

/**
 * An arc of an ellipse rotated about its center, from startAngle over sweepAngle (radians).
 */
public class RotatedArc {
    private PointF center;
    private float radiusX;
    private float radiusY;
    private float rotation;
    private float startAngle;
    /**
     * The arc ends at startAngle + sweepAngle; for example, a start of 0 and a sweep of π/2 end a
     * quarter turn later.
     */
    private float sweepAngle;

    public PointF getCenter() {
        return center;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }

    public float getRadiusX() {
        return radiusX;
    }

    public void setRadiusX(float radiusX) {
        this.radiusX = radiusX;
    }

    public float getRadiusY() {
        return radiusY;
    }

    public void setRadiusY(float radiusY) {
        this.radiusY = radiusY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }
}
