/*
 * Holds the attributes of a text path element: a style object, the text and five flags for on,
 * fitting to shape or to path, trimming and x scaling. Flag setters that take a String parse
 * through VUtilString.parseBoolean. setStyle(String) hands raw style text to the
 * VCommonTextPathStyle built by setDefaultMember. toString prints the on flag before the style,
 * unlike the field order, and ends with the base class text.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonTextPathStyle;

public class VElementTextPath extends VElementBase
{
	public static final String NAME = "v:textpath";

	public VElementTextPath()
	{
		super();
	}

	@Override
	public void setDefaultMember()
	{
		mStyle = new VCommonTextPathStyle();
	}

	private VCommonTextPathStyle mStyle;

	public VCommonTextPathStyle getStyle()
	{
		return mStyle;
	}

	public void setStyle(VCommonTextPathStyle value)
	{
		mStyle = value;
	}

	/**
	 * Passes the text to the existing style object rather than building a new one, so mStyle must
	 * exist from setDefaultMember or setStyle(VCommonTextPathStyle) before this is called.
	 */
	public void setStyle(String value)
	{
		mStyle.setStyle(value);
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

	private boolean mFitShape;

	public boolean getFitShape()
	{
		return mFitShape;
	}

	public void setFitShape(boolean value)
	{
		mFitShape = value;
	}

	public void setFitShape(String value)
	{
		setFitShape(VUtilString.parseBoolean(value));
	}

	private boolean mFitPath;

	public boolean getFitPath()
	{
		return mFitPath;
	}

	public void setFitPath(boolean value)
	{
		mFitPath = value;
	}

	public void setFitPath(String value)
	{
		setFitPath(VUtilString.parseBoolean(value));
	}

	private boolean mTrim;

	public boolean getTrim()
	{
		return mTrim;
	}

	public void setTrim(boolean value)
	{
		mTrim = value;
	}

	public void setTrim(String value)
	{
		setTrim(VUtilString.parseBoolean(value));
	}

	private boolean mXScale;

	public boolean getXScale()
	{
		return mXScale;
	}

	public void setXScale(boolean value)
	{
		mXScale = value;
	}

	public void setXScale(String value)
	{
		setXScale(VUtilString.parseBoolean(value));
	}

	/**
	 * Stored as given, without parsing or trimming; a text that is never set stays null and prints
	 * as "null" in toString.
	 */
	private String mText;

	public String getText()
	{
		return mText;
	}

	public void setText(String value)
	{
		mText = value;
	}

	@Override
	public String toString()
	{
		StringBuilder temp = new StringBuilder();

		temp.append("TextPath [mOn=");
		temp.append(mOn);
		temp.append(", mStyle=");
		temp.append(mStyle);
		temp.append(", mFitShape=");
		temp.append(mFitShape);
		temp.append(", mFitPath=");
		temp.append(mFitPath);
		temp.append(", mTrim=");
		temp.append(mTrim);
		temp.append(", mXScale=");
		temp.append(mXScale);
		temp.append(", mText=");
		temp.append(mText);
		temp.append(", toString()=");
		temp.append(super.toString());
		temp.append(']');

		return temp.toString();
	}
}
