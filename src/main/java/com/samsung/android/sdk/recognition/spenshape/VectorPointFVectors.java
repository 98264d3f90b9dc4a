package com.samsung.android.sdk.recognition.spenshape;

import java.util.ArrayList;

/**
 * The strokes to recognise, in order.
 */
public class VectorPointFVectors {
    final ArrayList<PointFVector> mStrokes = new ArrayList<PointFVector>();

    /**
     * Strokes keep the order they are added in; null is stored as given.
     */
    public void add(PointFVector stroke) {
        mStrokes.add(stroke);
    }
}
