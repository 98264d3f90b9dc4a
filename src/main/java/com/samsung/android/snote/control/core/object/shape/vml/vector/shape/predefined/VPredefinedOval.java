/*
 * Represents the "v:oval" shape with only base attributes; setDefaultMember and toString just
 * delegate and relabel.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined;

public class VPredefinedOval extends VPredefinedBase {
	public static final String NAME = "v:oval";
	
	@Override public void setDefaultMember() {
		super.setDefaultMember();
	}

	@Override public String toString() {
		return "Oval" + " [toString()=" + super.toString() + "]";
	}
	
}
