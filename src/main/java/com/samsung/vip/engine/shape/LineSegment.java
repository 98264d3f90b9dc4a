package com.samsung.vip.engine.shape;

import android.graphics.Point;

/**
 * A straight line from start to end.
 */
public class LineSegment {
    private Point start;
    private Point end;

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

    /**
     * True when both lines have the same ends; with either direction, also when one runs the
     * other way.
     */
    public boolean matches(LineSegment other, boolean eitherDirection) {
        // Compares coordinates through Point.equals; this line must have both ends set, or this
        // throws.
        if (start.equals(other.start) && end.equals(other.end)) {
            return true;
        }
        // (0,0)-(5,5) matches (5,5)-(0,0) only when eitherDirection is true.
        return eitherDirection && start.equals(other.end) && end.equals(other.start);
    }
}
