/*
 * Reads an affine matrix as six floats in row order: scale X, skew X, translate X, skew Y, scale
 * Y, translate Y. It then fixes the bottom row to 0, 0, 1, so no perspective is applied.
 */
package com.samsung.android.drawable.patch.data.element.shader;

import android.graphics.Matrix;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

/**
 * A simple parser for {@link Matrix}
 */
public class MatrixParser {
	public static Matrix readMatrix(PathDataReader reader) throws IOException {
		Matrix matrix = new Matrix();

		float[] m = new float[9];

		m[Matrix.MSCALE_X] = reader.readFloat();
		m[Matrix.MSKEW_X] = reader.readFloat();

		m[Matrix.MTRANS_X] = reader.readFloat();
		m[Matrix.MSKEW_Y] = reader.readFloat();

		m[Matrix.MSCALE_Y] = reader.readFloat();
		m[Matrix.MTRANS_Y] = reader.readFloat();

		m[6] = 0.0f;
		m[7] = 0.0f;
		m[8] = 1.0f;
		matrix.setValues(m);
		return matrix;
	}
}
