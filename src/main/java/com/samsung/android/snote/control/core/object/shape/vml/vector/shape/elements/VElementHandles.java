/*
 * Holds an ordered list of handle entries. Each H stores one handle's position, polar, switch and
 * invert strings, plus a mapped point and three ranges as VCommonPoint and VCommonSize objects.
 * setDefaultMember creates nothing here. mList exists only after makeAndGetList or setList, and an
 * H's point and ranges only after their object setters, so the String setters and toString must
 * come after those.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonSize;

import java.util.ArrayList;

public class VElementHandles extends VElementBase {
	public static final String NAME = "v:handles";
	private ArrayList mList;
	
	public VElementHandles() {
		super();
	}
	
	public void setDefaultMember() {
		
	}
	
	public ArrayList getList() {
		return mList;
	}
	
	/**
	 * Replaces any current list with an empty one and returns it for the caller to fill with H
	 * entries.
	 */
	public ArrayList makeAndGetList() {
		mList = new ArrayList();
		return mList;
	}
	
	public void setList(ArrayList hList) {
		mList = hList;
	}
	
	/**
	 * Returns a new, empty H that is not added to mList; the caller adds it.
	 */
	public H createH() {
		return new H();
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Handles [mHList=");
		// Throws NullPointerException when no list was made or set.
		for(Object h : mList) {
			builder.append('[');
			builder.append(h);
			builder.append(']');
		}
		builder.append(", toString()=");
		builder.append(super.toString());
		builder.append(']');
		return builder.toString();
	}
	
	/**
	 * One handle; its mMap, mXRange, mYRange and mRadiusRange start null.
	 */
	public static class H {
		public static final String NAME = "v:h";
		private String mPosition;
		private String mPolor;
		private VCommonPoint mMap;
		private String mInvX;
		private String mInvY;
		private String mSwitch;
		private VCommonSize mXRange;
		private VCommonSize mYRange;
		private VCommonSize mRadiusRange;
		
		public H() {
			super();
		}
		
		public String getPosition() {
			return mPosition;
		}
		
		public void setPosition(String position) {
			mPosition = position;
		}
		
		public String getPolor() {
			return mPolor;
		}
		
		public void setPolor(String polor) {
			mPolor = polor;
		}
		
		public VCommonPoint getMap() {
			return mMap;
		}
		
		public void setMap(VCommonPoint map_point) {
			mMap = map_point;
		}
		
		/**
		 * Parses into the current point in place, so a point shared through setMap(VCommonPoint)
		 * changes for every holder. Throws NullPointerException if no point was set.
		 */
		public void setMap(String map) {
			mMap.setPoint(map);
		}
		
		public String getInvX() {
			return mInvX;
		}
		public void setInvX(String invx) {
			mInvX = invx;
		}
		public String getInvY() {
			return mInvY;
		}
		public void setInvY(String invy) {
			mInvY = invy;
		}
		public String getSwitch() {
			return mSwitch;
		}
		public void setSwitch(String sswitch) {
			mSwitch = sswitch;
		}
		public VCommonSize getXRange() {
			return mXRange;
		}
		public void setXRange(VCommonSize xrange) {
			mXRange = xrange;
		}
		/**
		 * Same in-place parse as setMap(String); setYRange and setRadiusRange below follow the
		 * same rule.
		 */
		public void setXRange(String xrange) {
			mXRange.setSize(xrange);
		}
		public VCommonSize getYRange() {
			return mYRange;
		}
		public void setYRange(VCommonSize yrange) {
			mYRange = yrange;
		}
		public void setYRange(String yrange) {
			mYRange.setSize(yrange);
		}
		public VCommonSize getRadiusRange() {
			return mRadiusRange;
		}
		public void setRadiusRange(VCommonSize rangeradius) {
			mRadiusRange = rangeradius;
		}
		public void setRadiusRange(String rangeradius) {
			mRadiusRange.setSize(rangeradius);
		}
		/**
		 * Unlike the element classes, this output has no superclass part.
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("H [mPosition=");
			builder.append(mPosition);
			builder.append(", mPolor=");
			builder.append(mPolor);
			builder.append(", mMap=");
			builder.append(mMap);
			builder.append(", mInvX=");
			builder.append(mInvX);
			builder.append(", mInvY=");
			builder.append(mInvY);
			builder.append(", mSwitch=");
			builder.append(mSwitch);
			builder.append(", mXRange=");
			builder.append(mXRange);
			builder.append(", mYRange=");
			builder.append(mYRange);
			builder.append(", mRadiusRange=");
			builder.append(mRadiusRange);
			builder.append(']');
			return builder.toString();
		}
		
	}
	
}
