/*
 * Turns a coordinate string into a list of VCommonPoint objects. setDefaultMember must create the
 * list first, and each setPoints(String) call appends rather than replacing, so parsing twice
 * doubles the points.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VPredefinedPolyLine extends VPredefinedBase {
	public static final String NAME = "v:polyline";
	public ArrayList mPoints;
	
	@Override public void setDefaultMember() {
		super.setDefaultMember();
		mPoints = new ArrayList();
	}

	public ArrayList getPoints() {
		return mPoints;
	}
	public void setPoints(ArrayList points) {
		mPoints = points;
	}
	/**
	 * Splits on commas if any comma is present, else on spaces, then pairs tokens as x and y:
	 * "1,2,3,4" gives (1,2) and (3,4), while "1,2 3,4" gives three tokens and is dropped.
	 */
	public void setPoints(String points) {
		 if(null == points) { return; }
		// Coordinates are separated either by commas or by spaces
		Pattern pattern = Pattern.compile(".*,.*");
		Matcher match = pattern.matcher(points);
		String[] ptPair = null;
		if(match.matches()) { // comma case
			ptPair = points.split(",");
			// An odd count rejects the whole string before anything is added, so no half pair is
			// stored.
			if(0 != (ptPair.length%2)) { // when points cannot be divided by two.
				return;
			}
			for(int i=0;i<ptPair.length;i++) {
				VCommonPoint xy = new VCommonPoint();
				xy.setSx(VUtilString.parseFloat(ptPair[i++]));
				xy.setSy(VUtilString.parseFloat(ptPair[i]));					
				mPoints.add(xy);
			}
		} else {
			// Matches any string without a line break, so every comma-free input takes this path;
			// "" yields one empty token and is dropped as odd, and a line break fails both
			// patterns, adding nothing.
			pattern= Pattern.compile(".*[ ]*");
			match = pattern.matcher(points);
			if(match.matches()) { // Space case
				ptPair = points.split(" ");
				if(0 != (ptPair.length%2)) { // when points cannot be divided by two.
					return;
				}
				for(int i=0;i<ptPair.length;i++) {
					VCommonPoint xy = new VCommonPoint();
					xy.setSx(VUtilString.parseFloat(ptPair[i++]));
					xy.setSy(VUtilString.parseFloat(ptPair[i]));	
					mPoints.add(xy);
				}
			}
		}		
	}
	
	@Override public String toString() {
		Iterator sIt = mPoints.iterator();
		String str = "PolyLine" + " [toString()=" + super.toString() + "]";
		str += " [";
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(str);
		
		VCommonPoint item;
		while(sIt.hasNext()) {
			item = (VCommonPoint)sIt.next();
			buffer.append(item.toString()).append("| ");
		}
		
		buffer.append(']');
		
		return buffer.toString();
	}
	
	
}
