/*
 * Describes a circular arc with integer center, start and end points, one 16-bit radius and a
 * direction flag. The fields are independent, so nothing ties the radius to the distance from the
 * center to start or end.
 */
package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * A circular arc from start to end about its center; the direction tells which way round it runs.
 */
public class QuadraticCurve {
    private Point center;
    private Point start;
    private Point end;
    private short radius;
    /**
     * Only the stored short; its values get no meaning or range here.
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

    public short getRadius() {
        return radius;
    }

    public void setRadius(short radius) {
        this.radius = radius;
    }

    public short getDirection() {
        return direction;
    }

    public void setDirection(short direction) {
        this.direction = direction;
    }
}
