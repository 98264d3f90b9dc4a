/*
 * Pairs an element key with its parsed element object and renders the pair as text. toString
 * compares the key, ignoring case, against each VElementKey constant in turn. It casts the stored
 * object to the class that matches that key and takes its text. A key that matches no constant
 * leaves the object part empty.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

public class VElementInfo
{
	/**
	 * Compared without regard to case, so "FILL" and "fill" select the same branch; it must be
	 * non-null because each test passes it to compareToIgnoreCase.
	 */
	private final String mKey;
	/**
	 * Its runtime class must agree with mKey, or the cast in toString for that key fails.
	 */
	private final VElementBase mObject;

	public VElementInfo(String key, VElementBase object)
	{
		mKey = key;
		mObject = object;
	}

	public String getKey()
	{
		return mKey;
	}

	public VElementBase getObject()
	{
		return mObject;
	}

	@Override
	public String toString()
	{
		// Stays empty when mKey names none of the listed elements, giving for example "ElementInfo
		// [mKey=group, mObject=]".
		String strObj = "";

		// v:background
		if (VElementKey.BACKGROUND.compareToIgnoreCase(mKey) == 0)
		{
			VElementBackground plain = (VElementBackground) mObject;
			strObj = plain.toString();
		}
		// v:fill
		else if (VElementKey.FILL.compareToIgnoreCase(mKey) == 0)
		{
			VElementFill plain = (VElementFill) mObject;
			strObj = plain.toString();
		}
		// v:formulas
		else if (VElementKey.FORMULAS.compareToIgnoreCase(mKey) == 0)
		{
			VElementFormulas plain = (VElementFormulas) mObject;
			strObj = plain.toString();
		}
		// v:handles
		else if (VElementKey.HANDLES.compareToIgnoreCase(mKey) == 0)
		{
			VElementHandles plain = (VElementHandles) mObject;
			strObj = plain.toString();
		}
		// v:imagedata
		else if (VElementKey.IMAGEDATA.compareToIgnoreCase(mKey) == 0)
		{
			VElementImageData plain = (VElementImageData) mObject;
			strObj = plain.toString();
		}
		// v:shadow
		else if (VElementKey.SHADOW.compareToIgnoreCase(mKey) == 0)
		{
			VElementShadow plain = (VElementShadow) mObject;
			strObj = plain.toString();
		}
		// v:stroke
		else if (VElementKey.STROKE.compareToIgnoreCase(mKey) == 0)
		{
			VElementStroke plain = (VElementStroke) mObject;
			strObj = plain.toString();
		}
		// v:textbox
		else if (VElementKey.TEXTBOX.compareToIgnoreCase(mKey) == 0)
		{
			VElementTextBox plain = (VElementTextBox) mObject;
			strObj = plain.toString();
		}
		// v:textpath
		else if (VElementKey.TEXTPATH.compareToIgnoreCase(mKey) == 0)
		{
			VElementTextPath plain = (VElementTextPath) mObject;
			strObj = plain.toString();
		}
		// v:path
		else if (VElementKey.PATH.compareToIgnoreCase(mKey) == 0)
		{
			VElementPath plain = (VElementPath) mObject;
			strObj = plain.toString();
		}

		return "ElementInfo" + " [" + "mKey=" + mKey + ", " + "mObject=" + strObj + "]";
	}
}
