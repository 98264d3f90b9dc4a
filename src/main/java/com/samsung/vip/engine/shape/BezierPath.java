package com.samsung.vip.engine.shape;

import java.util.List;

/**
 * A run of cubic Bezier segments.
 */
public class BezierPath {
    /**
     * The list is stored, not copied; later changes by the caller show here.
     */
    private List segments;

    public List getSegments() {
        return segments;
    }

    public void setSegments(List segments) {
        this.segments = segments;
    }
}
