/*
 * Represents a fill paint element, tagged with type 35. It can be built empty, from a solid color,
 * from a gradient shader, or by reading the stream, and PaintElement does all checking and
 * parsing.
 */
package com.samsung.android.drawable.patch.data.element;

import com.samsung.android.drawable.patch.data.PathDataReader;
import com.samsung.android.drawable.patch.data.element.shader.GradientShader;

import java.io.IOException;

/**
 * {@code FillElement} defines the fill of a path element.
 */
public class FillElement extends PaintElement {
	public FillElement() {
		super((byte) 35);
	}

	public FillElement(byte fillType, int color) {
		super((byte) 35, fillType, color);
	}

	public FillElement(byte fillType, GradientShader shader) {
		super((byte) 35, fillType, shader);
	}

	public FillElement(PathDataReader reader) throws IOException {
		super((byte) 35, reader);
	}
}
