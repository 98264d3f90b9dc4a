package com.samsung.android.sdk.recognition.spenshape;

import java.util.ArrayList;

/**
 * The segments of a recognised outline, in order.
 */
public class PathSegmentVector {
    final ArrayList<PathSegment> mSegments = new ArrayList<PathSegment>();

    /**
     * size() gives a long but get takes an int, so callers cast.
     */
    public long size() {
        return mSegments.size();
    }

    public PathSegment get(int index) {
        return mSegments.get(index);
    }
}
