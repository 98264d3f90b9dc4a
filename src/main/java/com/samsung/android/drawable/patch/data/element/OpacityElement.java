/*
 * Holds a local opacity int for element type 3, either left at zero or read from the stream.
 */
package com.samsung.android.drawable.patch.data.element;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

/**
 * {@code OpacityElement} holds a local opacity value.
 */
public class OpacityElement extends PathElement {
    public int value = 0;

    public OpacityElement() {
        super((byte) 3);
    }

    public OpacityElement(PathDataReader reader) throws IOException {
        super((byte) 3);
        readFrom(reader);
    }

    /**
     * Consumes one int and stores it without any scaling or clamping.
     */
    public void readFrom(PathDataReader reader) throws IOException {
        value = reader.readInt();
    }
}
