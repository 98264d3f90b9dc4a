package com.samsung.android.sdk.recognition.spenshape;

import java.util.ArrayList;

/**
 * Indexes of the strokes a recognised shape was made from.
 */
public class SizeTVector {
    /**
     * Unboxes the stored index; an index outside 0 to size() - 1 throws.
     */
    final ArrayList<Long> mValues = new ArrayList<Long>();

    public long size() {
        return mValues.size();
    }

    public long get(int index) {
        return mValues.get(index);
    }
}
