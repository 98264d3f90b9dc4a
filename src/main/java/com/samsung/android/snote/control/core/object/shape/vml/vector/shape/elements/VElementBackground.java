/*
 * Models a background element: a fill on/off flag and a fill color string, plus a string overload
 * of the flag setter that defaults to on. toString prints both fields followed by the superclass
 * string.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;

public class VElementBackground extends VElementBase {
	public static final String NAME = "v:background";
	private boolean mFill;
	private String mFillcolor;
	
	public VElementBackground() {
		super();
	}
	
	public void setDefaultMember() {
		
	}
	
	public boolean getFill() {
		return mFill;
	}
	
	public void setFill(boolean fill) {
		mFill = fill;
	}
	
	/**
	 * A null or empty attribute counts as on, so setFill("") leaves mFill true. Any other text
	 * goes through VUtilString.parseBoolean.
	 */
	public void setFill(String fill) {
		if(fill == null || fill.isEmpty()) {
			setFill(true);
		}
		else {
			setFill(VUtilString.parseBoolean(fill));
		}
	}
	
	public String getFillcolor() {
		return mFillcolor;
	}
	
	public void setFillcolor(String color) {
		mFillcolor = color;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Background [mFill=");
		builder.append(mFill);
		builder.append(", mFillcolor=");
		builder.append(mFillcolor);
		builder.append(", toString()=");
		builder.append(super.toString());
		builder.append(']');
		return builder.toString();
	}
	
}
