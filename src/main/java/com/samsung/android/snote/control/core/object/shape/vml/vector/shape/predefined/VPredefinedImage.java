/*
 * Represents the "v:image" shape, which carries only the inherited base attributes and adds no
 * fields.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined;

public class VPredefinedImage extends VPredefinedBase {
	public static final String NAME = "v:image";
	
	@Override public void setDefaultMember() {
		super.setDefaultMember();
	}

	@Override public String toString() {
		return "Image" + " [toString()=" + super.toString() + "]";
	}
	
}
