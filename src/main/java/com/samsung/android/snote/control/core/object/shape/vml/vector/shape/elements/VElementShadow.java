/*
 * Holds the attributes of a shadow element: an on flag, a type, an obscured flag, two colour and
 * opacity pairs, two offsets, an origin and a matrix string. String overloads parse raw attribute
 * text, booleans through VUtilString.parseBoolean, floats through VUtilString.parseFloat and
 * points through VCommonPoint.setPoint. setDefaultMember creates the three point objects that the
 * String point setters then update. toString lists every field, followed by the base class text.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

public class VElementShadow extends VElementBase
{
	public static final String NAME = "v:shadow";

	public VElementShadow()
	{
		super();
	}

	@Override
	public void setDefaultMember()
	{
		// The String point setters call setPoint on these objects, so this must have run first, or
		// a point must have been set through the VCommonPoint overload.
		mOffset = new VCommonPoint();
		mOffset2 = new VCommonPoint();
		mOrigin = new VCommonPoint();
	}

	private boolean mOn;

	public boolean getOn()
	{
		return mOn;
	}

	public void setOn(boolean value)
	{
		mOn = value;
	}

	public void setOn(String value)
	{
		setOn(VUtilString.parseBoolean(value));
	}

	private String mType;

	public String getType()
	{
		return mType;
	}

	public void setType(String value)
	{
		mType = value;
	}

	private boolean mObscured;

	public boolean ismObscured()
	{
		return mObscured;
	}

	public void setObscured(boolean value)
	{
		mObscured = value;
	}

	public void setObscured(String value)
	{
		setObscured(VUtilString.parseBoolean(value));
	}

	private String mColor;

	public String getColor()
	{
		return mColor;
	}

	public void setColor(String value)
	{
		mColor = value;
	}

	/**
	 * Kept as VUtilString.parseFloat returns it; no range is enforced here, so any value that
	 * parse yields is stored.
	 */
	private float mOpacity;

	public float getOpacity()
	{
		return mOpacity;
	}

	public void setOpacity(float value)
	{
		mOpacity = value;
	}

	public void setOpacity(String value)
	{
		setOpacity(VUtilString.parseFloat(value));
	}

	private VCommonPoint mOffset;

	public VCommonPoint getOffset()
	{
		return mOffset;
	}

	public void setOffset(VCommonPoint value)
	{
		mOffset = value;
	}

	/**
	 * Passes the text to setPoint on the existing mOffset instead of making a new point, so a
	 * point handed earlier to setOffset(VCommonPoint) is the one that receives it.
	 */
	public void setOffset(String value)
	{
		mOffset.setPoint(value);
	}

	private String mColor2;

	public String getColor2()
	{
		return mColor2;
	}

	public void setColor2(String value)
	{
		mColor2 = value;
	}

	/**
	 * Parsed the same way as mOpacity but held separately, so setting one leaves the other at its
	 * default of zero.
	 */
	private float mOpacity2;

	public float getOpacity2()
	{
		return mOpacity2;
	}

	public void setOpacity2(float value)
	{
		mOpacity2 = value;
	}

	public void setOpacity2(String value)
	{
		setOpacity2(VUtilString.parseFloat(value));
	}

	private VCommonPoint mOffset2;

	public VCommonPoint getOffset2()
	{
		return mOffset2;
	}

	public void setOffset2(VCommonPoint value)
	{
		mOffset2 = value;
	}

	public void setOffset2(String value)
	{
		mOffset2.setPoint(value);
	}

	private VCommonPoint mOrigin;

	public VCommonPoint getOrigin()
	{
		return mOrigin;
	}

	public void setOrigin(VCommonPoint value)
	{
		mOrigin = value;
	}

	public void setOrigin(String value)
	{
		mOrigin.setPoint(value);
	}

	private String mMatrix;

	public String getMatrix()
	{
		return mMatrix;
	}

	public void setMatrix(String value)
	{
		mMatrix = value;
	}

	@Override
	public String toString()
	{
		StringBuilder temp = new StringBuilder();

		temp.append("Shadow [mOn=");
		temp.append(mOn);
		temp.append(", mType=");
		temp.append(mType);
		temp.append(", mObscured=");
		temp.append(mObscured);
		temp.append(", mColor=");
		temp.append(mColor);
		temp.append(", mOpacity=");
		temp.append(mOpacity);
		temp.append(", mOffset=");
		temp.append(mOffset);
		temp.append(", mColor2=");
		temp.append(mColor2);
		temp.append(", mOpacity2=");
		temp.append(mOpacity2);
		temp.append(", mOffset2=");
		temp.append(mOffset2);
		temp.append(", mOrigin=");
		temp.append(mOrigin);
		temp.append(", mMatrix=");
		temp.append(mMatrix);
		temp.append(", toString()=");
		temp.append(super.toString());
		temp.append(']');

		return temp.toString();
	}
}
