/*
 * Builds an Android RadialGradient from a center and a radius plus the shared stop data. It first
 * pads the stops so the offsets run from exactly 0 to exactly 1.
 */
package com.samsung.android.drawable.patch.data.element.shader;

import android.graphics.RadialGradient;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

/**
 * {@code RadialGradientShader} is a shader that draws a radial gradient given the center and radius.
 * */
public class RadialGradientShader extends GradientShader {
	public float centerX;
	public float centerY;
	public float radius;

	public RadialGradientShader() {
	}

	public RadialGradientShader(PathDataReader reader) throws IOException {
		readFrom(reader);
	}

	public void readFrom(PathDataReader reader) throws IOException {
		centerX = reader.readFloat();
		centerY = reader.readFloat();
		radius = reader.readFloat();

		super.readFrom(reader);
	}

	public void updateShader() {
		// Uses tileMode directly as the index: 0 and 1 give CLAMP, 2 gives MIRROR and 3 gives
		// REPEAT.
		if (tileMode < 0 || tileMode >= TILE_MODES.length) {
			throw new RuntimeException("unknown tile mode:" + tileMode);
		}
		// Pad the stops so that they start at 0 and end at 1.
		int[] adjustColors = colors;
		float[] adjustOffsets = positions;
		int size = positions.length;
		// Counts one extra stop for each missing end. Positions [0.2, 0.8] need both ends, giving
		// size 4, while [0, 1] keeps size 2 and the arrays are used as is.
		if (positions[size - 1] != 1) {
			size++;
		}
		if (positions[0] != 0) {
			size++;
		}
		if (size != positions.length) {
			adjustColors = new int[size];
			adjustOffsets = new float[size];
			int startIndex = 0;
			int endIndex = size - 1;
			if (positions[0] != 0) {
				adjustColors[0] = colors[0];
				adjustOffsets[0] = (float) 0;
				startIndex = 1;
			}
			// startIndex begins at 1 when a 0 stop was put first, which shifts the read stops
			// right by one.
			for (int i = 0; i < colors.length; i++, startIndex++) {
				adjustColors[startIndex] = colors[i];
				adjustOffsets[startIndex] = positions[i];
			}
			// Repeats the last color at offset 1, so [0.2, 0.8] becomes offsets [0, 0.2, 0.8, 1]
			// with colors [c0, c0, c1, c1].
			if (positions[positions.length - 1] != 1) {
				adjustColors[endIndex] = colors[positions.length - 1];
				adjustOffsets[endIndex] = 1;
			}
		}
		shader = new RadialGradient(centerX, centerY, radius,
				adjustColors, adjustOffsets, TILE_MODES[tileMode]);

		if (localMatrix != null) {
			shader.setLocalMatrix(localMatrix);
		}
	}
}
