/*
 * Base for the predefined VML shapes, holding core attributes, shape attributes and an untyped
 * element list that subclasses extend with their own geometry. Both attribute fields stay null
 * until setDefaultMember runs, so it must come before any attribute is read.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;

import java.util.ArrayList;

public class VPredefinedBase {
	private VAttributeCore mCoreAttrs;
	private VAttributeShape mShapeAttrs;
	private ArrayList mElements;
	
	/**
	 * Replaces both attribute objects with fresh ones but leaves mElements alone, so the list
	 * stays null unless setElements supplies one; every subclass shown calls this first in its
	 * override.
	 */
	public void setDefaultMember() {
		mCoreAttrs = new VAttributeCore();
		mShapeAttrs = new VAttributeShape();
		
	}

	/**************  GETTER & SETTER **************/
	public VAttributeCore getCoreAttrs() {
		return mCoreAttrs;
	}
	public void setCoreAttrs(VAttributeCore coreAttrs) {
		mCoreAttrs = coreAttrs;
	}
	
	public VAttributeShape getShapeAttrs() {
		return mShapeAttrs;
	}
	public void setShapeAttrs(VAttributeShape shapeAttrs) {
		mShapeAttrs = shapeAttrs;
	}

	public ArrayList getElements() {
		return mElements;
	}
	public void setElements(ArrayList elements) {
		mElements = elements;
	}

	@Override public String toString() {
		return "VFigure" + " [mCoreAttrs=" + mCoreAttrs + ", mShapeAttrs=" + mShapeAttrs + ", mElements=" +
				mElements + "]";
	}
	
	
}
