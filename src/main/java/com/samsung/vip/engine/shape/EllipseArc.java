/*
 * Describes an arc of an ellipse with integer points and 16-bit radii, rotated about its center by
 * an angle given as its cosine and sine. Fields are set one at a time and are not checked against
 * each other, so nothing here makes start and end lie on the ellipse.
 */
package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * An elliptic arc from start to end, on an ellipse rotated by (rotationCos, rotationSin) about its center.
 */
public class EllipseArc {
    private Point center;
    private Point start;
    private Point end;
    /**
     * Radii are shorts, so a value cast from int wraps above 32767; for example, (short) 40000 is
     * -25536.
     */
    private short radiusX;
    private short radiusY;
    private float rotationCos;
    private float rotationSin;
    /**
     * Kept as a raw short; nothing here gives it a range.
     */
    private short direction;

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point center) {
        this.center = center;
    }

    public Point getStart() {
        return start;
    }

    public void setStart(Point start) {
        this.start = start;
    }

    public Point getEnd() {
        return end;
    }

    public void setEnd(Point end) {
        this.end = end;
    }

    public short getRadiusX() {
        return radiusX;
    }

    public void setRadiusX(short radiusX) {
        this.radiusX = radiusX;
    }

    public short getRadiusY() {
        return radiusY;
    }

    public void setRadiusY(short radiusY) {
        this.radiusY = radiusY;
    }

    public float getRotationCos() {
        return rotationCos;
    }

    public void setRotationCos(float rotationCos) {
        this.rotationCos = rotationCos;
    }

    public float getRotationSin() {
        return rotationSin;
    }

    public void setRotationSin(float rotationSin) {
        this.rotationSin = rotationSin;
    }

    public short getDirection() {
        return direction;
    }

    public void setDirection(short direction) {
        this.direction = direction;
    }
}
