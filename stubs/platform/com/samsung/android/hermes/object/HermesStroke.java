package com.samsung.android.hermes.object;

import android.graphics.PointF;

/**
 * Stand-in for the platform's handwriting stroke: the points of one stroke.
 */
public class HermesStroke {
    private PointF[] mPoints = new PointF[0];

    public void setPoints(PointF[] points) {
        mPoints = points;
    }

    public PointF[] getPoints() {
        return mPoints;
    }
}
