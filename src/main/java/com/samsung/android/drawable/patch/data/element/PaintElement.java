/*
 * Provides the shared paint state for fill and stroke elements, where a fill-type byte chooses no
 * paint (0), a solid color (1 or 2), or a linear (3) or radial (4) gradient shader. Elements are
 * either built directly or parsed by readFrom, which dispatches on the type byte. When built
 * directly, the constructors reject fill types that don't suit the argument kind. Copy and clone
 * both go through deepCopy, so the copy gets its own gradient shader.
 */
package com.samsung.android.drawable.patch.data.element;

import com.samsung.android.drawable.patch.data.PathDataReader;
import com.samsung.android.drawable.patch.data.element.shader.GradientShader;
import com.samsung.android.drawable.patch.data.element.shader.LinearGradientShader;
import com.samsung.android.drawable.patch.data.element.shader.RadialGradientShader;

import java.io.IOException;

/**
 * {@code PaintElement} is a base element which defines basic structure of stroke
 * and fill.
 */
public abstract class PaintElement extends PathElement {
	public byte fillType = 1;
	public int color;
	public GradientShader shader = null;

	public PaintElement(byte type) {
		super(type);
		this.fillType = 1;
		color = 0;
	}

	public PaintElement(byte type, byte fillType, int color) {
		super(type);
		this.fillType = fillType;
		// Only 0, 1 and 2 are accepted here, and for 0 the color keeps its default of 0.
		switch (fillType) {
			case 1:
			case 2:
				this.color = color;
				break;
			case 0:
				break;
			default:
				throw new RuntimeException("unexpected stroke type:" + fillType);
		}
	}

	public PaintElement(byte type, byte fillType, GradientShader shader) {
		super(type);
		this.fillType = fillType;
		// Only 0, 3 and 4 are accepted here, and for 0 the shader stays null.
		switch (fillType) {
			case 3:
			case 4:
				this.shader = shader;
				break;
			case 0:
				break;
			default:
				throw new RuntimeException("unexpected stroke type:" + fillType);
		}
	}

	public PaintElement(byte type, PathDataReader reader) throws IOException {
		super(type);
		readFrom(reader);
	}

	public void readFrom(PathDataReader reader) throws IOException {
		fillType = reader.readByte();

		switch (fillType) {
			case 0:
				// Type 0 still carries an int payload, which is read and dropped so the next
				// element starts at the right place in the stream.
				reader.readInt();
				break;
			case 1:
			case 2:
				color = reader.readInt();
				break;
			case 3:
				shader = new LinearGradientShader(reader);
				break;
			case 4:
				shader = new RadialGradientShader(reader);
				break;
			default:
				throw new RuntimeException("unknown fill type:" + fillType);
		}
	}

    /**
     * Starts from the field-by-field clone made by PathElement.copy, then replaces the shader
     * reference with the shader's own deep copy. fillType and color are primitives and need
     * nothing more.
     */
    public PaintElement deepCopy() throws CloneNotSupportedException {

        PaintElement copy = (PaintElement) super.copy();

        if (shader != null) {
            copy.shader = shader.deepCopy();
        }

        return copy;
    }

    @Override
    public PathElement copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }
}
