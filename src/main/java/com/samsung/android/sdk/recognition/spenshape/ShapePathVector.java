package com.samsung.android.sdk.recognition.spenshape;

import java.util.ArrayList;

/**
 * The shapes recognised in a set of strokes.
 */
public class ShapePathVector {
    final ArrayList<ShapePath> mPaths = new ArrayList<ShapePath>();

    /**
     * Recognised shapes come first, in the engine's order, then one unknown shape per stroke left
     * over.
     */
    public long size() {
        return mPaths.size();
    }

    public ShapePath get(int index) {
        return mPaths.get(index);
    }
}
