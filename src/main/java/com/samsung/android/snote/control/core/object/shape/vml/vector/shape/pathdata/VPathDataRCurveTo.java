package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Relative curve segment; each entry is a VPathDataRCurveTo$Data built from six values.
 */
public class VPathDataRCurveTo extends VPathDataBase
{
	private ArrayList mList;
	private String mFullCmd;

	public VPathDataRCurveTo()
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
			return false;

		// An "@" defers parsing to makeListFromFullCmd, where the references can be resolved.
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

			while (iter.hasNext())
			{
				// Takes six values per entry in order control1 x,y, control2 x,y, end x,y; a count
				// not divisible by six throws NoSuchElementException.
				VPathDataRCurveTo$Data data = new VPathDataRCurveTo$Data();

				data.getControl1().setSx((Float)iter.next());
				data.getControl1().setSy((Float)iter.next());
				data.getControl2().setSx((Float)iter.next());
				data.getControl2().setSy((Float)iter.next());
				data.getEnd().setSx((Float)iter.next());
				data.getEnd().setSy((Float)iter.next());

				this.mList.add(data);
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
			return false;

		// Drops entries from an earlier resolve so the list reflects only the current arrays.
		this.mList.clear();

		VPathDataParserHelper reader = new VPathDataParserHelper(list, -1);

		ArrayList temp = reader
				.getFloatList(hashValues, atValues, core, shape);
		Iterator iter = temp.iterator();

		while (iter.hasNext())
		{
			// Same six-value layout as setList(String).
			VPathDataRCurveTo$Data data = new VPathDataRCurveTo$Data();

			data.getControl1().setSx((Float)iter.next());
			data.getControl1().setSy((Float)iter.next());
			data.getControl2().setSx((Float)iter.next());
			data.getControl2().setSy((Float)iter.next());
			data.getEnd().setSx((Float)iter.next());
			data.getEnd().setSy((Float)iter.next());

			this.mList.add(data);
			retval = true;
		}

		return retval;
	}

	public String toString()
	{
		Iterator iter = this.mList.iterator();
		StringBuilder strBuilder = new StringBuilder("RCurveTo [");
		while (iter.hasNext())
		{
			strBuilder
					.append(((VPathDataRCurveTo$Data)iter.next()).toString()
							+ "|");
		}

		// Unlike the other segment types, mFullCmd is not printed here.
		strBuilder.append(']');

		return strBuilder.toString();
	}
}
