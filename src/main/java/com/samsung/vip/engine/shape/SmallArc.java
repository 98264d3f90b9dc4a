/*
 * Holds a full circle as an integer center point and a 16-bit radius; the Point is kept by
 * reference, and neither value is checked.
 */
package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * A full circle: center and radius.
 */
public class SmallArc {
    private Point center;
    private short radius;

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point center) {
        this.center = center;
    }

    public short getRadius() {
        return radius;
    }

    public void setRadius(short radius) {
        this.radius = radius;
    }
}
