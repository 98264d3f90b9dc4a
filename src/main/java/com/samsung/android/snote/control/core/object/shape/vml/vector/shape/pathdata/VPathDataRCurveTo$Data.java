package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;

/**
 * One relative curve step: two control points and an end point, each created non-null in the
 * constructor.
 */
public class VPathDataRCurveTo$Data
{
	private VCommonPoint mControl1;
	private VCommonPoint mControl2;
	private VCommonPoint mEnd;

	/**
	 * Points start as fresh objects so callers can set coordinates through the getters without
	 * null checks.
	 */
	public VPathDataRCurveTo$Data()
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
