/*
 * Holds a text box element whose only attribute is a style object. setDefaultMember creates the
 * VCommonTextBoxStyle, and setStyle(String) passes raw style text to that existing object instead
 * of replacing it, so the style must be created first.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonTextBoxStyle;

public class VElementTextBox extends VElementBase
{
	public static final String NAME = "v:textbox";

	public VElementTextBox()
	{
		super();
	}

	@Override
	public void setDefaultMember()
	{
		mStyle = new VCommonTextBoxStyle();
	}

	private VCommonTextBoxStyle mStyle;

	public VCommonTextBoxStyle getStyle()
	{
		return mStyle;
	}

	public void setStyle(VCommonTextBoxStyle value)
	{
		mStyle = value;
	}

	public void setStyle(String value)
	{
		mStyle.setStyle(value);
	}

	@Override
	public String toString()
	{
		StringBuilder temp = new StringBuilder();

		temp.append("TextBox [mStyle=");
		temp.append(mStyle);
		temp.append(", toString()=");
		temp.append(super.toString());
		temp.append(']');

		return temp.toString();
	}
}
