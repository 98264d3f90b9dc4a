/*
 * Holds an axis-aligned rectangle as four floats for element type 1, either given directly or read
 * from the stream.
 */
package com.samsung.android.drawable.patch.data.element;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

/**
 * {@code RectElement} holds a rectangle read from path data.
 */
public class RectElement extends PathElement {
	public float left = 0f;
	public float top = 0f;
	public float right = 0f;
	public float bottom = 0f;

	public RectElement() {
		super((byte) 1);
	}

	public RectElement(float left, float top, float right, float bottom) {
		super((byte) 1);
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public RectElement(PathDataReader reader) throws IOException {
		super((byte) 1);
		readFrom(reader);
	}

	/**
	 * Reads in left, top, right, bottom order with no ordering check, so an inverted rectangle is
	 * stored as read.
	 */
	public void readFrom(PathDataReader reader) throws IOException {
		left = reader.readFloat();
		top = reader.readFloat();
		right = reader.readFloat();
		bottom = reader.readFloat();
	}
}
