/*
 * Builds an Android LinearGradient from a start point and an end point plus the shared stop data,
 * reading the four coordinates before the base gradient fields.
 */
package com.samsung.android.drawable.patch.data.element.shader;

import android.graphics.LinearGradient;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

/**
 * {@code LinearGradientShader} is a shader that draws a linear gradient along a line.
 * */
public class LinearGradientShader extends GradientShader {
	public float x0;
	public float y0;
	public float x1;
	public float y1;

	public LinearGradientShader() {
	}

	public LinearGradientShader(PathDataReader reader) throws IOException {
		readFrom(reader);
	}

	public void readFrom(PathDataReader reader) throws IOException {
		x0 = reader.readFloat();
		y0 = reader.readFloat();
		x1 = reader.readFloat();
		y1 = reader.readFloat();

		super.readFrom(reader);
	}

	public void updateShader() {
		// tileMode 1 and 2 map to CLAMP, 3 maps to MIRROR and 4 maps to REPEAT, while 0 or any
		// other value throws.
		int modeIndex = tileMode - 1;
		if (modeIndex < 0 || modeIndex >= TILE_MODES.length) {
			throw new RuntimeException("unknown tile mode:" + tileMode);
		}
		int[] shaderColors = colors;
		float[] shaderPositions = positions;
		// LinearGradient needs at least two colors, so a single stop becomes a flat color pair.
		// Positions become null, so the two colors are spaced evenly.
		if (shaderColors.length == 1) {
			shaderColors = new int[] {colors[0], colors[0]};
			shaderPositions = null;
		}
		shader = new LinearGradient(x0, y0, x1, y1, shaderColors, shaderPositions,
				TILE_MODES[modeIndex]);

		if (localMatrix != null) {
			shader.setLocalMatrix(localMatrix);
		}
	}
}
