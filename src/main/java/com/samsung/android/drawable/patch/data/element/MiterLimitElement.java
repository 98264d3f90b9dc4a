/*
 * Holds the miter limit for element type 38's neighbour type 41 as a single float read from the
 * stream.
 */
package com.samsung.android.drawable.patch.data.element;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

/**
 * {@code MiterLimitElement} defines the miter limit for stroking geometry.
 * */
public class MiterLimitElement extends PathElement {
    public float miterLimit = 0f;

    public MiterLimitElement() {
        super((byte) 41);
    }

    public MiterLimitElement(PathDataReader reader) throws IOException {
        super((byte) 41);
        readFrom(reader);
    }

    /**
     * Consumes one float, so the default of zero remains only for elements built with the
     * no-argument constructor.
     */
    public void readFrom(PathDataReader reader) throws IOException {
        miterLimit = reader.readFloat();
    }
}
