/*
 * Represents a stroke paint element, tagged with type 32. It can be built empty, from a solid
 * color, from a gradient shader, or by reading the stream, and PaintElement does all checking and
 * parsing.
 */
package com.samsung.android.drawable.patch.data.element;

import com.samsung.android.drawable.patch.data.PathDataReader;
import com.samsung.android.drawable.patch.data.element.shader.GradientShader;

import java.io.IOException;

/**
 * {@code StrokeElement} defines a stroke of current element.
 */
public class StrokeElement extends PaintElement {
	public StrokeElement() {
		super((byte) 32);
	}

	public StrokeElement(byte fillType, int color) {
		super((byte) 32, fillType, color);
	}

	public StrokeElement(byte fillType, GradientShader shader) {
		super((byte) 32, fillType, shader);
	}

	public StrokeElement(PathDataReader reader) throws IOException {
		super((byte) 32, reader);
	}
}
