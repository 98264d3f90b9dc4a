/*
 * Holds a "v:line" shape's two end points as VCommonPoint objects that setDefaultMember creates
 * and the String setters parse into; the point fields are public, so callers can also bypass the
 * setters.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

public class VPredefinedLine extends VPredefinedBase {
	public static final String NAME = "v:line";
	public VCommonPoint mFrom, mTo;
	
	@Override public void setDefaultMember() {
		super.setDefaultMember();
		mFrom = new VCommonPoint();
		mTo = new VCommonPoint();
	}

	/********** GETTER & SETTER **********/
	public VCommonPoint getFrom() {
		return mFrom;
	}
	public void setFrom(VCommonPoint from) {
		mFrom = from;
	}
	/**
	 * Changes the existing point in place, so setDefaultMember or setFrom(VCommonPoint) must have
	 * run first.
	 */
	public void setFrom(String from) {
		mFrom.setPoint(from);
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
		return "Line" + " [toString()=" + super.toString() + "]" + " [mFrom=" + mFrom + ", " +
				"mTo=" + mTo + "]";
	}

	
}
