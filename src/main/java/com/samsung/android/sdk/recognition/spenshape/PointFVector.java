package com.samsung.android.sdk.recognition.spenshape;

import java.util.ArrayList;

/**
 * The points of one stroke, in order.
 */
public class PointFVector {
    /**
     * Package-visible so the recognizers read the points directly.
     */
    final ArrayList<PointF> mPoints = new ArrayList<PointF>();

    public void add(PointF point) {
        mPoints.add(point);
    }
}
