/*
 * Holds the entries of a curve path command, each built from six consecutive values: first control
 * point, second control point and end point. setList(String) parses plain comma-separated numbers
 * at once with VPathDataParserHelper.getIntegerList, but when the text contains '@' it only stores
 * it in mFullCmd. makeListFromFullCmd later rebuilds mList from that text with getFloatList, which
 * resolves '@n', '#n', width, height, xcenter and ycenter through the arrays and core it is given.
 * mList is created by setDefaultMember and both parsers add to it.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Relative curve segment; each entry is a Data built from six values.
 */
public class VPathDataRCurveTo extends VPathDataBase
{
	private ArrayList mList;
	/**
	 * Raw text, kept only when it contains '@'; while it is null, makeListFromFullCmd returns
	 * false without touching mList.
	 */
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

		// '@' references can only be resolved with the atValues that makeListFromFullCmd receives,
		// so the whole text is deferred rather than partly parsed.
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

			// Six values are consumed per entry, so "1,2,3,4,5,6" gives control1 (1,2), control2
			// (3,4) and end (5,6). A count that is not a multiple of six makes next() throw
			// NoSuchElementException partway through an entry. Entries are appended without
			// clearing mList.
			while (iter.hasNext())
			{
				Data data = new Data();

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

		// Clearing lets the method run again after the referenced values change without keeping
		// the old entries.
		this.mList.clear();

		VPathDataParserHelper reader = new VPathDataParserHelper(list, -1);

		ArrayList temp = reader
				.getFloatList(hashValues, atValues, core, shape);
		Iterator iter = temp.iterator();

		while (iter.hasNext())
		{
			Data data = new Data();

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

	/**
	 * Prints only the entries, each followed by '|'; mFullCmd is not included.
	 */
	public String toString()
	{
		Iterator iter = this.mList.iterator();
		StringBuilder strBuilder = new StringBuilder("RCurveTo [");
		while (iter.hasNext())
		{
			strBuilder
					.append(((Data)iter.next()).toString()
							+ "|");
		}

		strBuilder.append(']');

		return strBuilder.toString();
	}

	/**
	 * One curve segment; the constructor creates all three points so the parsers can set
	 * coordinates through the getters without null checks.
	 */
	public static class Data
	{
		private VCommonPoint mControl1;
		private VCommonPoint mControl2;
		private VCommonPoint mEnd;

		public Data()
		{
			this.mControl1 = new VCommonPoint();
			this.mControl2 = new VCommonPoint();
			this.mEnd = new VCommonPoint();
		}

		/**
		 * @return the mControl1
		 */
		public VCommonPoint getControl1()
		{
			return this.mControl1;
		}

		/**
		 * @param control1
		 *            the mControl1 to set
		 */
		public void setControl1(VCommonPoint control1)
		{
			this.mControl1 = control1;
		}

		/**
		 * @return the mControl2
		 */
		public VCommonPoint getControl2()
		{
			return this.mControl2;
		}

		/**
		 * @param control2
		 *            the mControl2 to set
		 */
		public void setControl2(VCommonPoint control2)
		{
			this.mControl2 = control2;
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

		@Override
		public String toString()
		{
			return "Data [mControl1=" + this.mControl1 + ", mControl2="
					+ this.mControl2 + ", mEnd=" + this.mEnd + "]";
		}


	}
}
