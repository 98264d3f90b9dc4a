/*
 * Holds one line-cap byte for element type 37, which defaults to round, and the reader constructor
 * fills it by consuming exactly one byte.
 */
package com.samsung.android.drawable.patch.data.element;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

/**
 * {@code LineCapElement} defines the line cap style.
 * */
public class LineCapElement extends PathElement {
    public static byte CAP_BUTT = 0;
    public static byte CAP_ROUND = 1;
    public static byte CAP_SQUARE = 2;
    public static byte CAP_RESERVED = 3;

    public byte cap = CAP_ROUND;

    public LineCapElement() {
        super((byte) 37);
    }

    public LineCapElement(PathDataReader reader) throws IOException {
        super((byte) 37);
        readFrom(reader);
    }

    /**
     * Stores the byte as read with no range check, so values outside the four constants are kept
     * unchanged.
     */
    public void readFrom(PathDataReader reader) throws IOException {
        cap = reader.readByte();
    }
}
