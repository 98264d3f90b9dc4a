/*
 * Holds the attributes of a path element: a list of parsed path commands, a point, a text-box
 * rectangle string and a set of on/off flags. Most attributes have a String overload that parses
 * raw attribute text, booleans through VUtilString.parseBoolean and the point through
 * VCommonPoint.setPoint. setDefaultMember creates the list and the point, which the String point
 * setter and toString expect to be present. Parsing the command string also raises the
 * possible-fill flag when any command matches a fixed marker.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataCmd;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class VElementPath extends VElementBase
{
	/**
	 * Starts false and is only ever raised by setPathInfos(String); it is not cleared when a later
	 * path string lacks the marker.
	 */
	private boolean mPossibleFill = false;

	public final static String NAME = "v:path";

	public VElementPath()
	{
		super();
	}

	@Override
	public void setDefaultMember()
	{
		mPathInfos = new ArrayList();
		mLimo = new VCommonPoint();
	}

	/**
	 * Raw list of VPathDataInfo entries as built by VPathDataCmd.makePathInfoList;
	 * setPathInfos(ArrayList) stores whatever list it is given without checking element types.
	 */
	private ArrayList mPathInfos;

	public ArrayList getPathInfos()
	{
		return mPathInfos;
	}

	public void setPathInfos(ArrayList value)
	{
		mPathInfos = value;
	}

	/**
	 * Stores the parsed list even when it is null, then compares each command with the marker,
	 * ignoring case; every match sets possible fill to true again, so the outcome is the same for
	 * one match or several.
	 */
	public void setPathInfos(String value)
	{
		ArrayList temp = VPathDataCmd.makePathInfoList(value);
		setPathInfos(temp);
		if (temp != null)
		{
			for (VPathDataInfo i : (ArrayList<VPathDataInfo>) temp)
			{
				if ("#007".compareToIgnoreCase(i.getPathCmd()) == 0)
					setPossibleFill(true);
			}
		}
	}

	public boolean getPossibleFill()
	{
		return mPossibleFill;
	}

	public void setPossibleFill(boolean value)
	{
		mPossibleFill = value;
	}

	private VCommonPoint mLimo;

	public VCommonPoint getLimo()
	{
		return mLimo;
	}

	public void setLimo(VCommonPoint value)
	{
		mLimo = value;
	}

	/**
	 * Passes the text to setPoint on the existing mLimo instead of making a new point, so mLimo
	 * must already exist from setDefaultMember or setLimo(VCommonPoint).
	 */
	public void setLimo(String value)
	{
		mLimo.setPoint(value);
	}

	private boolean mFillOk;

	public boolean getFillOk()
	{
		return mFillOk;
	}

	public void setFillOk(boolean value)
	{
		mFillOk = value;
	}

	public void setFillOk(String value)
	{
		setFillOk(VUtilString.parseBoolean(value));
	}

	private boolean mStrokeOk;

	public boolean getStrokeOk()
	{
		return mStrokeOk;
	}

	public void setStrokeOk(boolean value)
	{
		mStrokeOk = value;
	}

	public void setStrokeOk(String value)
	{
		setStrokeOk(VUtilString.parseBoolean(value));
	}

	private boolean mShadowOk;

	public boolean getShadowOk()
	{
		return mShadowOk;
	}

	public void setShadowOk(boolean value)
	{
		mShadowOk = value;
	}

	public void setShadowOk(String value)
	{
		setShadowOk(VUtilString.parseBoolean(value));
	}

	private boolean mArrowOk;

	public boolean getArrowOk()
	{
		return mArrowOk;
	}

	public void setArrowOk(boolean value)
	{
		mArrowOk = value;
	}

	public void setArrowOk(String value)
	{
		setArrowOk(VUtilString.parseBoolean(value));
	}

	private boolean mGradientShapeOk;

	public boolean getGradientShapeOk()
	{
		return mGradientShapeOk;
	}

	public void setGradientShapeOk(boolean value)
	{
		mGradientShapeOk = value;
	}

	public void setGradientShapeOk(String value)
	{
		setGradientShapeOk(VUtilString.parseBoolean(value));
	}

	private boolean mTextPathOk;

	public boolean getTextPathOk()
	{
		return mTextPathOk;
	}

	public void setTextPathOk(boolean value)
	{
		mTextPathOk = value;
	}

	public void setTextPathOk(String value)
	{
		setTextPathOk(VUtilString.parseBoolean(value));
	}

	private String mTextBoxRect;

	public String getTextBoxRect()
	{
		return mTextBoxRect;
	}

	public void setTextBoxRect(String value)
	{
		mTextBoxRect = value;
	}

	@Override
	public String toString()
	{
		StringBuilder temp = new StringBuilder();

		temp.append("Path [mPathInfos=");
		// Each command is wrapped in its own brackets, so two commands print as "[a][b]" with no
		// separator between them.
		for (Iterator i = mPathInfos.iterator(); i.hasNext();)
		{
			temp.append('[');
			temp.append(i.next());
			temp.append(']');
		}
		temp.append(", mLimo=");
		temp.append(mLimo);
		temp.append(", mFillOk=");
		temp.append(mFillOk);
		temp.append(", mStrokeOk=");
		temp.append(mStrokeOk);
		temp.append(", mShadowOk=");
		temp.append(mShadowOk);
		temp.append(", mArrowOk=");
		temp.append(mArrowOk);
		temp.append(", mGradientShapeOk=");
		temp.append(mGradientShapeOk);
		temp.append(", mTextPathOk=");
		temp.append(mTextPathOk);
		temp.append(", mTextBoxRect=");
		temp.append(mTextBoxRect);
		temp.append(", toString()=");
		temp.append(super.toString());
		temp.append(']');

		return temp.toString();
	}
}
