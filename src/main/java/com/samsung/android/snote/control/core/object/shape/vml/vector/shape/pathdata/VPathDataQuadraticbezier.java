/*
 * Holds the control points of a quadratic Bezier path command as VCommonPoint values, two
 * consecutive numbers per point. setList(String) parses plain comma-separated numbers at once
 * through VPathDataParserHelper.getIntegerList. When the text contains '@', setList only keeps it
 * in mFullCmd, and makeListFromFullCmd later builds the points with getFloatList. getFloatList
 * resolves '@n', '#n', width, height, xcenter and ycenter against the arrays and core passed in.
 * Both parsers add to mList, which setDefaultMember creates, so it must exist before either runs.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class VPathDataQuadraticbezier extends VPathDataBase
{
	/**
	 * Parsed points in input order.
	 */
	private ArrayList		mList;
	private VCommonPoint	mEnd;
	/**
	 * Raw text, stored only when it contains '@'; while it is null, makeListFromFullCmd returns
	 * false.
	 */
	private String			mFullCmd;

	public VPathDataQuadraticbezier()
	{
	}

	@Override
	public void setDefaultMember()
	{
		super.setDefaultMember();
		this.mList = new ArrayList();
		this.mEnd = new VCommonPoint();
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

		// An '@' reference can only be resolved with the atValues that makeListFromFullCmd
		// receives, so the whole text is kept unparsed.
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

			int count = 0;
			int size = temp.size();

			// Each pass takes two values as x and y, so "10,20,30,40" gives (10,20) and (30,40).
			// An odd count makes the second next() throw NoSuchElementException. Points are
			// appended without clearing mList, so repeated calls accumulate.
			while (iter.hasNext())
			{
				VCommonPoint vCommonPoint = new VCommonPoint();

				if ((size - count) == 0)
				{
					this.setEnd(vCommonPoint);
				}
				else
				{
					vCommonPoint.setSx((Float)iter.next());
					count++;

					vCommonPoint.setSy((Float)iter.next());
					count++;
					this.mList.add(vCommonPoint);
				}

				retval = true;
			}
		}

		return retval;
	}

	/**
	 * @return the mEnd
	 */
	public VCommonPoint getEnd()
	{
		return this.mEnd;
	}

	/**
	 * @param end
	 *            the mEnd to set
	 */
	public void setEnd(VCommonPoint end)
	{
		this.mEnd = end;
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

		// Clearing first lets this run again without duplicating points; "@0,@1" with atValues
		// {5,7} yields the single point (5,7).
		this.mList.clear();

		VPathDataParserHelper reader = new VPathDataParserHelper(list, -1);
		ArrayList temp = reader
				.getFloatList(hashValues, atValues, core, shape);
		Iterator iter = temp.iterator();

		int count = 0;
		int size = temp.size();

		while (iter.hasNext())
		{
			VCommonPoint vCommonPoint = new VCommonPoint();

			if ((size - count) == 0)
			{
				this.setEnd(vCommonPoint);
			}
			else
			{
				vCommonPoint.setSx((Float)iter.next());
				count++;

				vCommonPoint.setSy((Float)iter.next());
				count++;
				this.mList.add(vCommonPoint);
			}

			retval = true;
		}

		return retval;
	}

	public String toString()
	{
		Iterator iter = this.mList.iterator();
		StringBuilder strBuilder = new StringBuilder("Quadraticbezier [");
		while (iter.hasNext())
		{
			strBuilder.append(((VCommonPoint)iter.next()).toString() + "|");
		}

		strBuilder.append("mFullCmd = " + this.mFullCmd);

		strBuilder.append(']');

		return strBuilder.toString();
	}

}
