/*
 * Stores the attributes of a fill element: type, on flag, two colors with opacities, image source
 * and placement strings, gradient colors, angle, focus, focus size and focus position. Each
 * numeric or boolean field has a String setter that parses the text with VUtilString and forwards
 * to the typed setter. The focus size and position are VCommonSize and VCommonPoint objects. Their
 * String setters parse into the existing object, so setDefaultMember or the object setters must
 * run first. toString lists every field, then the superclass string.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonSize;

public class VElementFill extends VElementBase {
	public static final String NAME = "v:fill";
	private String mType;
	private boolean mOn;
	private String mColor;
	private float mOpacity;
	private String mColor2;
	private float mOpacity2;
	private String mSrc;
	private String mSize;
	private String mOrigin;
	private String mPosition;
	private String mAspect;
	private String mAlignShape;
	private String mColors;
	private float mAngle;
	private float mFocus;
	/**
	 * Null until setDefaultMember or setFocusSize(VCommonSize) assigns it; mFocusPosition below
	 * follows the same rule.
	 */
	private VCommonSize mFocusSize;
	private VCommonPoint mFocusPosition;
	private String mMethod;
	
	public VElementFill() {
		super();
	}
	
	/**
	 * Creates the holders that the String overloads of setFocusSize and setFocusPosition write
	 * into. Calling it again swaps in fresh instances and drops any values already parsed.
	 */
	public void setDefaultMember() {
		mFocusSize = new VCommonSize();
		mFocusPosition = new VCommonPoint();
	}
	
	public String getType() {
		return mType;
	}
	
	public void setType(String type) {
		mType = type;
	}
	
	public boolean getOn() {
		return mOn;
	}
	
	public void setOn(boolean on) {
		mOn = on;
	}
	
	/**
	 * Always parses, with no empty-string default like VElementBackground.setFill(String), so the
	 * stored flag is whatever parseBoolean returns for the text.
	 */
	public void setOn(String on) {
		setOn(VUtilString.parseBoolean(on));
	}
	
	public String getColor() {
		return mColor;
	}
	
	public void setColor(String color) {
		mColor = color;
	}
	
	public float getOpacity() {
		return mOpacity;
	}
	
	public void setOpacity(float opacity) {
		mOpacity = opacity;
	}
	
	/**
	 * Opacity starts at 0 until set, and the parsed value is stored without any range check.
	 */
	public void setOpacity(String opacity) {
		setOpacity(VUtilString.parseFloat(opacity));
	}
	
	public String getColor2() {
		return mColor2;
	}
	
	public void setColor2(String color2) {
		mColor2 = color2;
	}
	
	public float getOpacity2() {
		return mOpacity2;
	}
	
	public void setOpacity2(float opacity2) {
		mOpacity2 = opacity2;
	}
	
	public void setOpacity2(String opacity2) {
		setOpacity2(VUtilString.parseFloat(opacity2));
	}
	
	public String getSrc() {
		return mSrc;
	}
	
	public void setSrc(String src) {
		mSrc = src;
	}
	
	public String getSize() {
		return mSize;
	}
	
	public void setSize(String size) {
		mSize = size;
	}
	
	public String getOrigin() {
		return mOrigin;
	}
	
	public void setOrigin(String origin) {
		mOrigin = origin;
	}

	public String getPosition() {
		return mPosition;
	}
	
	public void setPosition(String position) {
		mPosition = position;
	}
	
	public String getAspect() {
		return mAspect;
	}
	
	public void setAspect(String aspect) {
		mAspect = aspect;
	}
	
	public String getAlignShape() {
		return mAlignShape;
	}
	
	public void setAlignShape(String align_shape) {
		mAlignShape = align_shape;
	}
	
	public String getColors() {
		return mColors;
	}
	
	public void setColors(String colors) {
		mColors = colors;
	}
	
	public float getAngle() {
		return mAngle;
	}
	
	public void setAngle(float angle) {
		mAngle = angle;
	}
	
	public void setAngle(String angle) {
		setAngle(VUtilString.parseFloat(angle));
	}
	
	public float getFocus() {
		return mFocus;
	}
	
	public void setFocus(float focus) {
		mFocus = focus;
	}
	public void setFocus(String focus) {
		setFocus(VUtilString.parseFloat(focus));
	}
	public VCommonSize getFocusSize() {
		return mFocusSize;
	}
	/**
	 * Stores the given reference as is; passing null makes the next setFocusSize(String) call
	 * throw NullPointerException.
	 */
	public void setFocusSize(VCommonSize size) {
		mFocusSize = size;
	}
	/**
	 * Parses into the current VCommonSize in place, so any other holder of the same object sees
	 * the change. Throws NullPointerException if no size object was ever assigned.
	 */
	public void setFocusSize(String size) {
		mFocusSize.setSize(size);
	}
	public VCommonPoint getFocusPosition() {
		return mFocusPosition;
	}
	public void setFocusPosition(VCommonPoint point) {
		mFocusPosition = point;
	}
	/**
	 * Same in-place rule as setFocusSize(String): needs setDefaultMember or
	 * setFocusPosition(VCommonPoint) first.
	 */
	public void setFocusPosition(String point) {
		mFocusPosition.setPoint(point);
	}
	public String getMethod() {
		return mMethod;
	}
	public void setMethod(String method) {
		mMethod = method;
	}
	
	/**
	 * Null object fields print as "null" because StringBuilder.append(Object) goes through
	 * String.valueOf.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Fill [mType=");
		builder.append(mType);
		builder.append(", mOn=");
		builder.append(mOn);
		builder.append(", mColor=");
		builder.append(mColor);
		builder.append(", mOpacity=");
		builder.append(mOpacity);
		builder.append(", mColor2=");
		builder.append(mColor2);
		builder.append(", mOpacity2=");
		builder.append(mOpacity2);
		builder.append(", mSrc=");
		builder.append(mSrc);
		builder.append(", mSize=");
		builder.append(mSize);
		builder.append(", mOrigin=");
		builder.append(mOrigin);
		builder.append(", mPosition=");
		builder.append(mPosition);
		builder.append(", mAspect=");
		builder.append(mAspect);
		builder.append(", mAlignShape=");
		builder.append(mAlignShape);
		builder.append(", mColors=");
		builder.append(mColors);
		builder.append(", mAngle=");
		builder.append(mAngle);
		builder.append(", mFocus=");
		builder.append(mFocus);
		builder.append(", mFocusSize=");
		builder.append(mFocusSize);
		builder.append(", mFocusPosition=");
		builder.append(mFocusPosition);
		builder.append(", mMethod=");
		builder.append(mMethod);
		builder.append(", toString()=");
		builder.append(super.toString());
		builder.append(']');
		return builder.toString();
	}

}
