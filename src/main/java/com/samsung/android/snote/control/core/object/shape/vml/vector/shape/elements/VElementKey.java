/*
 * Holds the lowercase element names used to tell parsed elements apart; unlike the NAME constants
 * of the element classes they carry no "v:" prefix, so "fill" rather than "v:fill".
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

public class VElementKey
{
	public static final String BACKGROUND = "background";
	public static final String FILL = "fill";
	public static final String FORMULAS = "formulas";
	public static final String HANDLES = "handles";
	public static final String IMAGEDATA = "imagedata";
	public static final String SHADOW = "shadow";
	public static final String STROKE = "stroke";
	public static final String TEXTBOX = "textbox";
	public static final String TEXTPATH = "textpath";

	// path
	public static final String PATH = "path";

	public VElementKey()
	{
	}
}
