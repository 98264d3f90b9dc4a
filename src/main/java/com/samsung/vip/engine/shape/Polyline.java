package com.samsung.vip.engine.shape;

import android.graphics.Point;
import java.util.ArrayList;

/**
 * An open run of lines through its points.
 */
public class Polyline {
    private ArrayList<Point> points;

    public ArrayList<Point> getPoints() {
        return points;
    }

    /**
     * Stores the list itself, so later changes by the caller show here.
     */
    public void setPoints(ArrayList<Point> points) {
        this.points = points;
    }
}
