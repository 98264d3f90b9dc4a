/*
 * Holds the cubic curve segments of one path step, each a Data of two control points and an end
 * point. setList(String) keeps text containing '@' in mFullCmd for later and parses any other text
 * at once. makeListFromFullCmd then resolves the kept text against the given limits and attributes
 * and refills the list the same way. setDefaultMember must run first, since both methods add to
 * mList.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataCurveTo extends VPathDataBase {
	/**
	 * Raw list whose elements are Data objects; toString casts each one back to Data.
	 */
	private ArrayList mList;  
	/**
	 * Package-visible so the inner Data.toString can print it, which makes every segment of one
	 * instance show the same text.
	 */
	String mFullCmd;
	
	public class Data{
		private VCommonPoint mControl1;
		private VCommonPoint mControl2;
		private VCommonPoint mEnd;
		
	    public Data(){
			this.mControl1 = new VCommonPoint();
			this.mControl2 = new VCommonPoint();
			this.mEnd = new VCommonPoint();
		}
	
		public VCommonPoint getControl1() {
			return mControl1;
		}
		public void setControl1(VCommonPoint control1) {
			mControl1 = control1;
		}
		public VCommonPoint getControl2() {
			return mControl2;
		}
		public void setControl2(VCommonPoint control2) {
			mControl2 = control2;
		}
		public VCommonPoint getEnd() {
			return mEnd;
		}
		public void setEnd(VCommonPoint end) {
			mEnd = end;
		}

		@Override
		public String toString() {
			return "Data [mFullCmd=" + VPathDataCurveTo.this.mFullCmd + ", mControl1=" + mControl1
					+ ", mControl2=" + mControl2 + ", mEnd=" + mEnd + "]";
		}
	}
	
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
	 * Adds to mList without clearing it; returns false for null or empty text, or when the parsed
	 * list is empty.
	 */
	public boolean setList(String value) {
		if (value == null || value.length() == 0) {
			return false;
		}
		
		boolean result = false;
		
		// Text with '@' is only stored here, so the list stays as it was until makeListFromFullCmd
		// runs.
		if(value.matches(".*@.*")){
			this.setFullCmd(value);
			result = true;
		}else{
			VPathDataParserHelper vph = new VPathDataParserHelper(value, -1);
			Iterator i = vph.getIntegerList().iterator();
			
			while(i.hasNext()){
				
				// Reads six values per segment in the order control1 x, y, control2 x, y, end x,
				// y; for example 12 values make two segments, and a count not divisible by six
				// makes next() throw NoSuchElementException.
				Data data = new Data();
				data.getControl1().setSx((Float) i.next());
				data.getControl1().setSy((Float) i.next());
				data.getControl2().setSx((Float) i.next());
				data.getControl2().setSy((Float) i.next());
				data.getEnd().setSx((Float) i.next());
				data.getEnd().setSy((Float) i.next()); 
				mList.add(data);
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
		
		// Returning before the clear leaves any earlier list in place when no text is kept.
		if (fullCmd == null || fullCmd.length() == 0) {
			return result;
		}
		
		mList.clear();
		
		VPathDataParserHelper vph = new VPathDataParserHelper(fullCmd, -1);
		Iterator i = vph.getFloatList(limitX,limitY,attributeCore, attributeShape).iterator();
		
		while(i.hasNext()){
			
			Data data = new Data();
			data.getControl1().setSx((Float) i.next());
			data.getControl1().setSy((Float) i.next());
			data.getControl2().setSx((Float) i.next());
			data.getControl2().setSy((Float) i.next());
			data.getEnd().setSx((Float) i.next());
			data.getEnd().setSy((Float) i.next()); 
			mList.add(data);
			result = true;
		}
		return result;
	}

	@Override
	public String toString() {
		Iterator iterator = mList.iterator();
		StringBuilder sb = new StringBuilder("CurveTo [");
		
		while (iterator.hasNext()){
			sb.append(((Data)iterator.next()).toString() + "|");
		}
		sb.append(']');
		return sb.toString();
	}
}
