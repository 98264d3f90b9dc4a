/*
 * Holds a path step as a list of x, y points. Text containing '@' passed to setList(String) is
 * kept in mFullCmd until makeListFromFullCmd resolves it with limits and attributes. Other text is
 * parsed into points at once. Both methods need mList, so setDefaultMember has to be called first.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataEllipticalQaudrantY extends VPathDataBase {
	private ArrayList mList;  
	private String mFullCmd;

	public void setDefaultMember() {
		super.setDefaultMember();
		mList = new ArrayList();
	}
	
	public ArrayList getList() {
		return mList;
	}

	public void setList(ArrayList list) {
		mList = list;
	}
	
	/**
	 * Appends to mList rather than replacing it; false for null or empty text, or when no point
	 * was parsed.
	 */
	public boolean setList(String value) {
		if (value == null || value.length() == 0) {
			return false;
		}
		
		boolean result = false;

		if(value.matches(".*@.*")){
			this.setFullCmd(value);
			result = true;
		}else{
			VPathDataParserHelper vph = new VPathDataParserHelper(value, -1);
			Iterator i = vph.getIntegerList().iterator();
			
			while(i.hasNext()){
				// Each point takes two values, x then y; four values give two points, and an odd
				// count ends with NoSuchElementException.
				VCommonPoint point = new VCommonPoint();
				point.setSx((Float) i.next());
				point.setSy((Float) i.next());
				mList.add(point);
				result = true;
			}
		}
		return result;
	}
	
	public String getFullCmd(){
		return mFullCmd;
	}
	
	public void setFullCmd(String fullCmd){
		mFullCmd = fullCmd;
	}
	
	public boolean makeListFromFullCmd(float[] limitX,float[] limitY,
			VAttributeCore attributeCore,VAttributeShape attributeShape) {
		boolean result = false;
		String fullCmd = getFullCmd();
		
		if (fullCmd == null || fullCmd.length() == 0) {
			return result;
		}
		
		// The old points are dropped only after the kept text passes the empty check.
		mList.clear();
	
		VPathDataParserHelper vph = new VPathDataParserHelper(fullCmd, -1);
		Iterator i = vph.getFloatList(limitX,limitY,attributeCore, attributeShape).iterator();
		
		while(i.hasNext()){
			VCommonPoint point = new VCommonPoint(); 
			point.setSx((Float) i.next());
			point.setSy((Float) i.next());
			mList.add(point);
			result = true;
		} 
		return result;
	}
	
	@Override
	public String toString() {
		Iterator iterator = mList.iterator();
		StringBuilder sb = new StringBuilder("EllipticalQaudrantY [");
		
		while (iterator.hasNext()){
			sb.append(((VCommonPoint)iterator.next()).toString() + "|");
		}
		// The kept text is appended after the points and shows null if it was never set.
		sb.append("mFullCmd = " + mFullCmd).append(']');
		return sb.toString();
	}

}
