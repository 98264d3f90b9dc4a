/*
 * Holds a "v:curve" shape as a start point, two control points and an end point, each a
 * VCommonPoint. setDefaultMember creates all four, and the String setters then parse text into
 * those existing objects, so they must come after it; the VCommonPoint setters replace the object
 * instead.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

public class VPredefinedCurve extends VPredefinedBase {
	public static final String NAME = "v:curve";
	
	private VCommonPoint mFrom, mControl1, mControl2, mTo;
	
	@Override public void setDefaultMember() {
		super.setDefaultMember();
		mFrom = new VCommonPoint();
		mControl1 = new VCommonPoint();
		mControl2 = new VCommonPoint();
		mTo = new VCommonPoint();
	}

	/********** GETTER & SETTER ***********/

	public VCommonPoint getFrom() {
		return mFrom;
	}

	public void setFrom(VCommonPoint from) {
		mFrom = from;
	}
	
	/**
	 * Parses into the current point object rather than replacing it, so a caller still holding the
	 * object from getFrom sees the change; if the field is null this throws NullPointerException.
	 */
	public void setFrom(String from) {
		mFrom.setPoint(from);
	}

	public VCommonPoint getControl1() {
		return mControl1;
	}

	public void setControl1(VCommonPoint control1) {
		mControl1 = control1;
	}
	
	public void setControl1(String control1) {
		mControl1.setPoint(control1);
	}

	public VCommonPoint getControl2() {
		return mControl2;
	}

	public void setControl2(VCommonPoint control2) {
		mControl2 = control2;
	}
	
	public void setControl2(String control2) {
		mControl2.setPoint(control2);
	}

	public VCommonPoint getTo() {
		return mTo;
	}

	public void setTo(VCommonPoint to) {
		mTo = to;
	}
	
	public void setTo(String to) {
		mTo.setPoint(to);
	}

	@Override public String toString() {
		return "Curve " + " [toString()=" + super.toString() + "]" + " [mFrom=" + mFrom + ", " +
				"mControl1=" + mControl1 + ", " + "mControl2=" + mControl2 + ", " + "mTo=" + mTo + "]";
	}

	
}
