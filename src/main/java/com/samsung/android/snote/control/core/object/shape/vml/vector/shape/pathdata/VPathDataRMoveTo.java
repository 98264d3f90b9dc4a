/*
 * Holds the points of a move path command as x,y pairs. setList(String) turns plain
 * comma-separated numbers into points at once with VPathDataParserHelper.getIntegerList. It keeps
 * text containing '@' unparsed in mFullCmd, and makeListFromFullCmd resolves that text later with
 * getFloatList, using the hash and at arrays and the core's coordinate size and origin. mList,
 * created by setDefaultMember, receives the points from both paths.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataRMoveTo extends VPathDataBase
{
	private ArrayList mList;
	/**
	 * Unparsed text, set only when it contains '@'; while it is null, makeListFromFullCmd returns
	 * false.
	 */
	private String mFullCmd;

	public VPathDataRMoveTo()
	{
	}

	@Override
	public void setDefaultMember()
	{
		super.setDefaultMember();
		this.mList = new ArrayList();
	}

	/**
	 * @return the mList
	 */
	public ArrayList getList()
	{
		return this.mList;
	}

	/**
	 * @param mList
	 *            the mList to set
	 */
	public void setList(ArrayList mList)
	{
		this.mList = mList;
	}

	public boolean setList(String list)
	{
		boolean retval = false;

		if (list == null || list.length() == 0)
			return retval;

		if (list.matches(".*@.*"))
		{
			// Resolved later by makeListFromFullCmd
			this.setFullCmd(list);
			retval = true;
		}
		else
		{
			VPathDataParserHelper reader = new VPathDataParserHelper(list, -1);

			ArrayList temp = reader.getIntegerList();
			Iterator iter = temp.iterator();

			// Every pass reads one x and one y, so "5,6" yields the point (5,6), while "5,6,7"
			// throws NoSuchElementException on the missing y. Points accumulate, since mList is
			// not cleared here.
			while (iter.hasNext())
			{
				VCommonPoint vCommonPoint = new VCommonPoint();

				vCommonPoint.setSx((Float)iter.next());
				vCommonPoint.setSy((Float)iter.next());

				this.mList.add(vCommonPoint);
				retval = true;
			}
		}

		return retval;
	}



	/**
	 * @return the mFullCmd
	 */

	public String getFullCmd()
	{
		return this.mFullCmd;
	}

	/**
	 * @param fullCmd
	 *            the mFullCmd to set
	 */

	public void setFullCmd(String fullCmd)
	{
		this.mFullCmd = fullCmd;
	}


	public boolean makeListFromFullCmd(
			float[] hashValues,
			float[] atValues,
			VAttributeCore core,
			VAttributeShape shape)
	{
		boolean retval = false;

		String list = this.getFullCmd();
		if (list == null || list.length() == 0)
			return retval;

		// The list is rebuilt from scratch on each call. getFloatList also splits at each '@', so
		// "@0@1" with atValues {4,8} gives the point (4,8).
		this.mList.clear();


		VPathDataParserHelper reader = new VPathDataParserHelper(list, -1);
		ArrayList temp = reader
				.getFloatList(hashValues, atValues, core, shape);
		Iterator iter = temp.iterator();

		while (iter.hasNext())
		{
			VCommonPoint vCommonPoint = new VCommonPoint();

			vCommonPoint.setSx((Float)iter.next());
			vCommonPoint.setSy((Float)iter.next());

			this.mList.add(vCommonPoint);
			retval = true;
		}

		return retval;
	}

	public String toString()
	{
		Iterator iter = this.mList.iterator();
		StringBuilder strBuilder = new StringBuilder("RMoveTo [");
		while (iter.hasNext())
		{
			strBuilder.append(((VCommonPoint)iter.next()).toString() + "|");
		}

		strBuilder.append("mFullCmd = " + this.mFullCmd);

		strBuilder.append(']');

		return strBuilder.toString();
	}
}
