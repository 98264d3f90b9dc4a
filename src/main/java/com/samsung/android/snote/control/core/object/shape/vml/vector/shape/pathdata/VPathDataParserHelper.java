package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;

import java.util.ArrayList;

/**
 * Reads a path parameter string one char at a time and splits it on commas into Float values; pos
 * always points at the last char read.
 */
public class VPathDataParserHelper
{
	/**
	 * Source CharSequence
	 */
	private final CharSequence  s;

	/**
	 * Position where reader is located
	 */
	public int					pos;

	/**
	 * Length of CharSequence
	 */
	private final int			length;

	/**
	 * Constructor
	 *
	 * @param cs
	 *            Source CharSequence
	 * @param start
	 *            Start position
	 */
	public VPathDataParserHelper(CharSequence cs, int start)
	{
		this.s = cs;
		// Callers pass -1 so the first read() lands on index 0.
		this.pos = start;
		this.length = cs.length();
	}

	/**
	 * Move the reader to the next position, as long as it is lower than the
	 * length of the CharSequence, then read the char located there.
	 *
	 * @return A char or NUL character if we have reached the end
	 */
	public char read()
	{
		if (this.pos < this.length)
		{
			this.pos++;
		}

		// Once pos reaches length every later call returns NUL, so a NUL char inside the text also
		// ends reading early.
		return (this.pos == this.length) ? '\0' : this.s.charAt(this.pos);
	}

	/**
	 * Read the remaining comma-separated values and parse them as floats.
	 * An empty value is read as 0.
	 *
	 * @return A list of Float values
	 */
	public ArrayList getIntegerList()
	{
		ArrayList  floatList = new ArrayList();
		StringBuilder floatBuf = new StringBuilder();
		char c = '0';

		while ((c = this.read()) != '\0')
		{
			if (c == ',')
			{
				// An empty field, as in "1,,2", becomes 0 so the list keeps one entry per comma.
				if (floatBuf.length() == 0) floatBuf.append('0');

				floatList.add(VUtilString.parseFloat(floatBuf.toString()));
				floatBuf = new StringBuilder();
				continue;
			}
			floatBuf.append(c);
		}
		// The last field has no trailing comma and is flushed here; an empty string still yields
		// one value, 0.
		if (floatBuf.length() == 0) floatBuf.append('0');
		floatList.add(VUtilString.parseFloat(floatBuf.toString()));

		return floatList;
	}

	public static float getValueFromString(
			String str,
			float[] hashValues,
			float[] atValues,
			VAttributeCore core,
			VAttributeShape shape)
	{
		float retval = 0.0f;
		int atPosition = 0;

		if (str != null && str.length() > 0)
		{
			if (str.startsWith("@"))
			{
				// A non-numeric index such as "@x" throws NumberFormatException here.
				atPosition = Integer.parseInt(str.substring(1, str.length()));
				if (atValues != null && atPosition >= 0
						&& atPosition < atValues.length)
					retval = atValues[atPosition];
			}
			else if (str.startsWith("#"))
			{
				atPosition = Integer.parseInt(str.substring(1, str.length()));
				if (hashValues != null && atPosition >= 0
						&& atPosition < hashValues.length)
					retval = hashValues[atPosition];
			}
			else if (str.startsWith("width"))
			{
				retval = core.getCoordSize().getWidth();
			}
			else if (str.startsWith("height"))
			{
				retval = core.getCoordSize().getHeight();
			}
			else if (str.startsWith("xcenter"))
			{
				// Example: origin x 100 and width 400 give 100 + 200 = 300.
				retval = core.getCoordOrigin().getSx()
						+ (core.getCoordSize().getWidth() / 2f);
			}
			else if (str.startsWith("ycenter"))
			{
				retval = core.getCoordOrigin().getSy()
						+ (core.getCoordSize().getHeight() / 2f);
			}
			else
			{
				retval = VUtilString.parseFloat(str);
			}
		}

		return retval;
	}

	/**
	 * Read the remaining comma-separated values and resolve each of them with
	 * getValueFromString. A '@' also starts a new value. An empty value is
	 * read as 0.
	 *
	 * @return A list of Float values
	 */
	public ArrayList getFloatList(
			float[] hashValues,
			float[] atValues,
			VAttributeCore core,
			VAttributeShape shape)
	{
		ArrayList  floatList = new ArrayList();
		StringBuilder floatBuf = new StringBuilder();
		char c = '0';

		while ((c = this.read()) != '\0')
		{
			if (c == ',')
			{
				if (floatBuf.length() == 0) floatBuf.append('0');
				floatList.add(VPathDataParserHelper.getValueFromString(floatBuf
						.toString(), hashValues, atValues, core, shape));
				floatBuf = new StringBuilder();
				continue;
			}
			else if (c == '@')
			{
				// "@" begins a new token without a comma, so "10@2" yields 10 then the value of
				// "@2"; no 0 is inserted before it.
				if (floatBuf.length() > 0)
				{
					floatList.add(
							getValueFromString(floatBuf.toString(),
									hashValues, atValues, core, shape));
					floatBuf = new StringBuilder();
				}
				floatBuf.append(c);
				continue;
			}
			floatBuf.append(c);
		}
		if (floatBuf.length() == 0) floatBuf.append('0');
		floatList.add(getValueFromString(floatBuf.toString(), hashValues,
				atValues, core, shape));
		return floatList;
	}
}
