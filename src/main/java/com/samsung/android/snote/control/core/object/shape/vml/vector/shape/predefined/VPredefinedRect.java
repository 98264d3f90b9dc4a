/*
 * Represents the "v:rect" shape, adding no fields to the base; setDefaultMember and toString only
 * delegate and relabel.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined;

public class VPredefinedRect extends VPredefinedBase {
	public static final String NAME = "v:rect";
	
	@Override public void setDefaultMember() {
		super.setDefaultMember();
	}

	@Override public String toString() {
		return "Rect" + " [toString()=" + super.toString() + "]";
	}
	
}
