/*
 * Models the "v:arc" shape: the common base attributes plus start and end angles, where the String
 * setters convert text through VUtilString.parseFloat and then store the value through the float
 * setters.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;

public class VPredefinedArc extends VPredefinedBase {
	public static final String NAME = "v:arc";
	private float mStartAngle, mEndAngle;
	
	/**
	 * Adds no arc state, so both angles stay at Java's default 0.0 until a setter runs.
	 */
	@Override public void setDefaultMember() {
		super.setDefaultMember();
	}

	public float getStartAngle() {
		return mStartAngle;
	}

	public void setStartAngle(float startAngle) {
		mStartAngle = startAngle;
	}

	public void setStartAngle(String startAngle) {
		setStartAngle(VUtilString.parseFloat(startAngle));
	}
	
	public float getEndAngle() {
		return mEndAngle;
	}

	public void setEndAngle(float endAngle) {
		mEndAngle = endAngle;
	}

	public void setEndAngle(String endAngle) {
		setEndAngle(VUtilString.parseFloat(endAngle));
	}
	
	@Override public String toString() {
		return "Arc " + " [toString()=" + super.toString() + "]" + " [mStartAngle=" + mStartAngle + ", " +
				"mEndAngle=" + mEndAngle + "]";
	}
	
}
