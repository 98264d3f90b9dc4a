/*
 * Holds an ellipse as mutable state with no checks: a center point, two radii and the (axisX,
 * axisY) direction of its x axis. The center is kept by reference, so changing the passed Point
 * afterwards moves the ellipse.
 */
package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * A full ellipse: center, the two radii and the direction of its x axis.
 */
public class ArcCommand {
    private Point center;
    private short radiusX;
    private short radiusY;
    /**
     * The axis pair is stored as given; nothing here scales it to unit length.
     */
    private float axisX;
    private float axisY;

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point center) {
        this.center = center;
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

    public float getAxisX() {
        return axisX;
    }

    public void setAxisX(float axisX) {
        this.axisX = axisX;
    }

    public float getAxisY() {
        return axisY;
    }

    public void setAxisY(float axisY) {
        this.axisY = axisY;
    }
}
