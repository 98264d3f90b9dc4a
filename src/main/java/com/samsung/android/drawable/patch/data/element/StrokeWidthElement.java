/*
 * Holds a stroke width for element type 40, keeping the value as read alongside a width raised to
 * a minimum for drawing.
 */
package com.samsung.android.drawable.patch.data.element;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

/**
 * {@code StrokeWidthElement} defines the width of the pen with which to stroke the path.
 * */
public class StrokeWidthElement extends PathElement {
    public float rawWidth = 0f;
    public float width = 0f;

    public StrokeWidthElement() {
        super((byte) 40);
    }

    public StrokeWidthElement(PathDataReader reader) throws IOException {
        super((byte) 40);
        readFrom(reader);
    }

    public void readFrom(PathDataReader reader) throws IOException {
        rawWidth = reader.readFloat();
        width = rawWidth;
        // Positive widths under 0.3 are raised to 0.3, so 0.1 gives width 0.3 while rawWidth keeps
        // 0.1. Zero and negative widths stay unchanged.
        if (width > 0 && width < 0.3f) {
            width = 0.3f;
        }
    }
}
