package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;

/**
 * Rounded rectangle; arc size defaults to 0.2 with no unit character set.
 */
public class VPredefinedRoundRect extends VPredefinedBase {
	public static final String NAME = "v:roundrect";
	
	private float mArcSize = 0.2f;
	private char mArcUnit;
	
	@Override public void setDefaultMember() {
		super.setDefaultMember();
	}

	public float getArcSize() {
		return mArcSize;
	}

	public char getArcUnit() {
		return mArcUnit;
	}

	public void setArcSize(float arcSize) {
		mArcSize = arcSize;
	}

	/**
	 * Takes the last character as the unit, e.g. "0.3f" stores 'f', then parses the whole string
	 * as the number; an empty string throws, and null (no arcsize) keeps the default.
	 */
	public void setArcSize(String arcSize) {
		if (arcSize == null) {
			return;
		}
		// 끝 글자를 단위로 가져옴.
		mArcUnit = arcSize.charAt(arcSize.length()-1);
		setArcSize(VUtilString.parseFloat(arcSize));
	}
	
	@Override public String toString() {
		return "RoundRect" + " [toString()=" + super.toString() + "]";
	}
	
}
