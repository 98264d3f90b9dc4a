/*
 * Holds the attributes of a stroke element: an on flag, weight, colour, opacity, line, join, cap
 * and dash styles, miter limit, fill type, a second colour, image source and size, and start and
 * end arrow settings. String overloads parse raw text, most booleans through
 * VUtilString.parseBoolean and floats through VUtilString.parseFloat. The two arrow flags go
 * instead through this class's own parseBoolean, which treats arrow-head type names as on. No
 * member is an object that needs creating, so setDefaultMember does nothing and any setter can be
 * called right after construction.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;

public class VElementStroke extends VElementBase
{
	public final static String NAME = "v:stroke";

	public VElementStroke()
	{
		super();
	}

	/**
	 * Left empty because every field is a primitive or a String; Strings that are never set stay
	 * null, and numbers and flags stay zero and false.
	 */
	@Override
	public void setDefaultMember()
	{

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

	/**
	 * Kept as VUtilString.parseFloat returns it; this class applies no unit conversion or range
	 * check.
	 */
	private float mWeight;

	public float getWeight()
	{
		return mWeight;
	}

	public void setWeight(float value)
	{
		mWeight = value;
	}

	public void setWeight(String value)
	{
		setWeight(VUtilString.parseFloat(value));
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

	private String mLineStyle;

	public String getLineStyle()
	{
		return mLineStyle;
	}

	public void setLineStyle(String value)
	{
		mLineStyle = value;
	}

	private float mMiterLimit;

	public float getMiterLimit()
	{
		return mMiterLimit;
	}

	public void setMiterLimit(float value)
	{
		mMiterLimit = value;
	}

	public void setMiterLimit(String value)
	{
		setMiterLimit(VUtilString.parseFloat(value));
	}

	private String mJoinStyle;

	public String getJoinStyle()
	{
		return mJoinStyle;
	}

	public void setJoinStyle(String value)
	{
		mJoinStyle = value;
	}

	private String mEndCap;

	public String getEndCap()
	{
		return mEndCap;
	}

	public void setEndCap(String value)
	{
		mEndCap = value;
	}

	private String mDashStyle;

	public String getDashStyle()
	{
		return mDashStyle;
	}

	public void setDashStyle(String value)
	{
		mDashStyle = value;
	}

	private String mFillType;

	public String getFillType()
	{
		return mFillType;
	}

	public void setFillType(String value)
	{
		mFillType = value;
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

	private String mSrc;

	public String getSrc()
	{
		return mSrc;
	}

	public void setSrc(String value)
	{
		mSrc = value;
	}

	private String mImageSize;

	public String getImageSize()
	{
		return mImageSize;
	}

	public void setImageSize(String value)
	{
		mImageSize = value;
	}

	/**
	 * Parsed with the general VUtilString.parseBoolean, unlike the two arrow flags below.
	 */
	private boolean mImageAlignShape;

	public boolean getImageAlignShape()
	{
		return mImageAlignShape;
	}

	public void setImageAlignShape(boolean value)
	{
		mImageAlignShape = value;
	}

	public void setImageAlignShape(String value)
	{
		setImageAlignShape(VUtilString.parseBoolean(value));
	}

	/**
	 * True only when the arrow type text named one of the five arrow heads accepted by
	 * parseBoolean; the type name itself is not kept.
	 */
	private boolean mStartArrow;

	public boolean getStartArrow()
	{
		return mStartArrow;
	}

	public void setStartArrow(boolean value)
	{
		mStartArrow = value;
	}

	/**
	 * Uses this class's parseBoolean, so "Classic" gives true while any other word, for example
	 * "none", gives false.
	 */
	public void setStartArrow(String value)
	{
		setStartArrow(parseBoolean(value));
	}

	/**
	 * Arrow width and length are kept as raw text with no parsing.
	 */
	private String mStartArrowWidth;

	public String getStartArrowWidth()
	{
		return mStartArrowWidth;
	}

	public void setStartArrowWidth(String value)
	{
		mStartArrowWidth = value;
	}

	private String mStartArrowLength;

	public String getStartArrowLength()
	{
		return mStartArrowLength;
	}

	public void setStartArrowLength(String value)
	{
		mStartArrowLength = value;
	}

	private boolean mEndArrow;

	public boolean getEndArrow()
	{
		return mEndArrow;
	}

	public void setEndArrow(boolean value)
	{
		mEndArrow = value;
	}

	public void setEndArrow(String value)
	{
		setEndArrow(parseBoolean(value));
	}

	private String mEndArrowWidth;

	public String getEndArrowWidth()
	{
		return mEndArrowWidth;
	}

	public void setEndArrowWidth(String value)
	{
		mEndArrowWidth = value;
	}

	private String mEndArrowLength;

	public String getEndArrowLength()
	{
		return mEndArrowLength;
	}

	public void setEndArrowLength(String value)
	{
		mEndArrowLength = value;
	}

	/**
	 * Treats an arrow type as on when it names an arrow head.
	 * 
	 * @param value
	 * @return true:value="block" or value="classic" or value="diamond" or value="oval" or value="open".
	 */
	public boolean parseBoolean(String value)
	{
		// Null goes straight to false before any comparison, since compareToIgnoreCase throws on a
		// null argument.
		if (value != null)
		{
			// The comparisons ignore case, so "OVAL" and "oval" both count; a value with
			// surrounding spaces, such as " oval", matches nothing and gives false.
			return ("block".compareToIgnoreCase(value) == 0 || "classic".compareToIgnoreCase(value) == 0
					|| "diamond".compareToIgnoreCase(value) == 0 || "oval".compareToIgnoreCase(value) == 0 || "open"
					.compareToIgnoreCase(value) == 0) ? true
					: false;
		}
		else
			return false;
	}

	@Override
	public String toString()
	{
		// Fields appear in declaration order with the base class text last, closed by a single
		// ']'.
		StringBuilder temp = new StringBuilder();

		temp.append("Stroke [mOn=");
		temp.append(mOn);
		temp.append(", mWeight=");
		temp.append(mWeight);
		temp.append(", mColor=");
		temp.append(mColor);
		temp.append(", mOpacity=");
		temp.append(mOpacity);
		temp.append(", mLineStyle=");
		temp.append(mLineStyle);
		temp.append(", mMiterLimit=");
		temp.append(mMiterLimit);
		temp.append(", mJoinStyle=");
		temp.append(mJoinStyle);
		temp.append(", mEndCap=");
		temp.append(mEndCap);
		temp.append(", mDashStyle=");
		temp.append(mDashStyle);
		temp.append(", mFillType=");
		temp.append(mFillType);
		temp.append(", mColor2=");
		temp.append(mColor2);
		temp.append(", mSrc=");
		temp.append(mSrc);
		temp.append(", mImageSize=");
		temp.append(mImageSize);
		temp.append(", mImageAlignShape=");
		temp.append(mImageAlignShape);
		temp.append(", mStartArrow=");
		temp.append(mStartArrow);
		temp.append(", mStartArrowWidth=");
		temp.append(mStartArrowWidth);
		temp.append(", mStartArrowLength=");
		temp.append(mStartArrowLength);
		temp.append(", mEndArrow=");
		temp.append(mEndArrow);
		temp.append(", mEndArrowWidth=");
		temp.append(mEndArrowWidth);
		temp.append(", mEndArrowLength=");
		temp.append(mEndArrowLength);
		temp.append(", toString()=");
		temp.append(super.toString());
		temp.append(']');

		return temp.toString();
	}
}
