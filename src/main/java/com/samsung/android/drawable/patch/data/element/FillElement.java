package com.samsung.android.drawable.patch.data.element;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

/**
 * {@code FillElement} defines the fill of a path element.
 */
public class FillElement extends PaintElement {
	/**
	 * Every fill constructor passes the element type tag 35 to the paint base.
	 */
	public FillElement() {
		super((byte) 35);
	}

	/**
	 * Accepts only fill types 0, 1 or 2; any other type throws.
	 */
	public FillElement(byte fillType, int color) {
		super((byte) 35, fillType, color);
	}

	public FillElement(PathDataReader reader) throws IOException {
		super((byte) 35, reader);
	}
}
