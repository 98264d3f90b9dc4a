/*
 * Holds one line-join byte for element type 38, which defaults to round, and the reader
 * constructor fills it by consuming exactly one byte.
 */
package com.samsung.android.drawable.patch.data.element;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

/**
 * {@code LineJoinElement} defines the line join style.
 */
public class LineJoinElement extends PathElement {
    public static byte JOIN_MITER = 0;
    public static byte JOIN_ROUND = 1;
    public static byte JOIN_BEVEL = 2;
    public static byte JOIN_RESERVED = 3;

    public byte join = JOIN_ROUND;

    public LineJoinElement() {
        super((byte) 38);
    }

    public LineJoinElement(PathDataReader reader) throws IOException {
        super((byte) 38);
        readFrom(reader);
    }

    /**
     * Stores the byte as read with no range check, so values outside the four constants are kept
     * unchanged.
     */
    public void readFrom(PathDataReader reader) throws IOException {
        join = reader.readByte();
    }
}
