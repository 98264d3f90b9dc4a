/*
 * Keeps formula entries in order and evaluates them with calculate, storing one float per entry in
 * mValues. mList must exist, from setDefaultMember, makeAndGetList or setList, before calculate or
 * toString run.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;

import java.util.ArrayList;

public class VElementFormulas extends VElementBase {
	public static final String NAME = "v:formulas";
	private ArrayList mList;
	private ArrayList mValues;
	
	public VElementFormulas() {
		super();
	}
	
	public void setDefaultMember() {
		mList = new ArrayList();
	}
	
	public ArrayList getList() {
		return mList;
	}
	
	/**
	 * Replaces any current list with a new empty one and returns it for the caller to fill.
	 */
	public ArrayList makeAndGetList() {
		mList = new ArrayList();
		return mList;
	}
	
	public void setList(ArrayList fList) {
		mList = fList;
	}
	
	public ArrayList getValues() {
		return mValues;
	}
	
	public void setValues(ArrayList values) {
		mValues = values;
	}
	
	public F createF() {
		return new F();
	}
	
	public void calculate(ArrayList shapeValues, VAttributeCore coreAtts, VAttributeShape shapeAtts) {
		ArrayList formulaValues = new ArrayList();
		for(F f : (ArrayList<F>)getList()) {
			formulaValues.add(VElementFormulasCmd.calculateFucntion(f.getEqn(), 
						shapeValues, formulaValues, coreAtts, shapeAtts));
		}
		setValues(formulaValues);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("VFormulas [mList=");
		for(Object f : mList) {
			builder.append('[');
			builder.append(f);
			builder.append(']');
		}
		builder.append(", toString()=");
		builder.append(super.toString());
		builder.append(']');
		return builder.toString();
	}
	
	public static class F {
		public static final String NAME = "v:f";
		private String mEqn;
		
		public F() {
			super();
		}
		
		public String getEqn() {
			return mEqn;
		}
		
		public void setEqn(String eqn) {
			mEqn = eqn;
		}
	}
	
}
