/*
 * Marks a path step with no fill; holds no data, prints "NoFill []".
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

public class VPathDataNoFill extends VPathDataBase {
	public void setDefaultMember() {
		super.setDefaultMember();
	}
	
	public String toString() {
		return "NoFill []";
	}
}
