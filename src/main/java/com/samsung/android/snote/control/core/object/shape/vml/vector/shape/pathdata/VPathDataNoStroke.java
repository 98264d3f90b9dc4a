/*
 * Marks a path step with no stroke; holds no data, prints "NoStroke []".
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

public class VPathDataNoStroke extends VPathDataBase {
	public void setDefaultMember() {
		super.setDefaultMember();
	}
	
	public String toString() {
		return "NoStroke []";
	}
	
}
