/*
 * Holds the data shared by gradient paints (tile mode byte, color stops, optional local matrix)
 * and the Android Shader built from them. Subclasses read their geometry first and then call
 * readFrom here. readFrom ends by calling updateShader, so geometry must already be set. Copies
 * duplicate the stop arrays and rebuild the Shader.
 */
package com.samsung.android.drawable.patch.data.element.shader;

import android.graphics.Matrix;
import android.graphics.Shader;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * {@code GradientShader} is a base of gradient shader.
 */
public abstract class GradientShader implements Cloneable {
	/**
	 * The subclasses index this differently: linear uses tileMode minus one, and radial uses
	 * tileMode itself.
	 */
	static final Shader.TileMode[] TILE_MODES = new Shader.TileMode[]{Shader.TileMode.CLAMP, Shader.TileMode.CLAMP,
			Shader.TileMode.MIRROR, Shader.TileMode.REPEAT};

	protected final GradientShader self = this;
	public byte tileMode = 0;
	public Matrix localMatrix = null;
	public int[] colors;
	public float[] positions;
	public Shader shader = null;

	public Object clone() throws CloneNotSupportedException {
		return deepCopy();
	}

	public void readFrom(PathDataReader reader) throws IOException {
		tileMode = reader.readByte();

		int count = reader.readInt();
		// A stop count of zero or less is rejected, so every built shader has at least one stop.
		if (count <= 0) {
			throw new IOException("invalid gradient stop count:" + count);
		}
		ArrayList<Integer> colorList = new ArrayList<Integer>();
		ArrayList<Float> positionList = new ArrayList<Float>();
		for (int i = 0; i < count; i++) {
			float position = reader.readFloat();
			int color = reader.readInt();
			float opacity = reader.readFloat();
            // Opacity from 0 to 1 becomes an alpha byte that is OR'd onto the color. For example,
            // opacity 0.5 gives (int)127.5 = 127, so 0x00FF0000 becomes 0x7FFF0000.
            colorList.add(color | ((int) (opacity * 0xff)) << 24);
			positionList.add(position);
		}
		colors = new int[colorList.size()];
		positions = new float[colors.length];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = colorList.get(i);
			positions[i] = positionList.get(i);
		}

		byte hasMatrix = reader.readByte();

		// Six floats are consumed whether or not the flag is set, which keeps the stream aligned,
		// and the matrix is dropped when the flag is zero.
		localMatrix = MatrixParser.readMatrix(reader);

		if (hasMatrix == 0) {
			localMatrix = null;
		}
		updateShader();
	}

	public abstract void updateShader();

	public GradientShader deepCopy() throws CloneNotSupportedException {
		// shallow copy
		GradientShader copy = (GradientShader) super.clone();

		// deep copy
		copy.colors = new int[colors.length];
		// Both arrays take colors.length entries, which matches readFrom, where they are always
		// built with equal length.
		copy.positions = new float[colors.length];

		for (int i = 0; i < colors.length; ++i) {
			copy.colors[i] = colors[i];
			copy.positions[i] = positions[i];
		}

		// Rebuilds the Shader from the copied arrays so the copy does not keep the source's Shader
		// object.
		copy.updateShader();

		return copy;
	}
}
