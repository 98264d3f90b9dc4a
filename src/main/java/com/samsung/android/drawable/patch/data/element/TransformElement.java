/*
 * Holds an affine matrix for element type 64, read through MatrixParser, and can restore it from
 * the element it was copied from. origin is taken from self at construction and clone keeps that
 * reference. In a copy it therefore names the source, while in the source it names the element
 * itself.
 */
package com.samsung.android.drawable.patch.data.element;

import android.graphics.Matrix;

import com.samsung.android.drawable.patch.data.PathDataReader;
import com.samsung.android.drawable.patch.data.element.shader.MatrixParser;

import java.io.IOException;

/**
 * {@code TransformElement} defines a local transform.
 */
public class TransformElement extends PathElement {
	private final TransformElement origin = (TransformElement) self;
	public Matrix matrix;

	public TransformElement() {
		super((byte) 64);
		matrix = new Matrix();
	}

	public TransformElement(PathDataReader reader) throws IOException {
		super((byte) 64);
		readFrom(reader);
	}

	public void readFrom(PathDataReader reader) throws IOException {
		matrix = MatrixParser.readMatrix(reader);
	}

    public TransformElement deepCopy() throws CloneNotSupportedException {

        TransformElement copy = (TransformElement) super.copy();

        // The cloned field would share one Matrix with the source, and a new Matrix built from it
        // lets the copy change on its own.
        copy.matrix = new Matrix(matrix);

        return copy;
    }

    @Override
    public PathElement copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

	/**
	 * In a copy, this writes the source's current matrix values back. On the source itself, it
	 * sets the matrix from its own values.
	 */
	public void reset() {
		matrix.set(origin.matrix);
	}

}
