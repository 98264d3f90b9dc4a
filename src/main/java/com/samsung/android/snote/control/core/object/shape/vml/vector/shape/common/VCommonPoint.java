package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;

/**
 * A point in shape coordinates.
 */
public class VCommonPoint
{
    private float mSx;
    private float mSy;

    public VCommonPoint()
    {
    }

    public VCommonPoint(float sx, float sy)
    {
        mSx = sx;
        mSy = sy;
    }

    public float getSx()
    {
        return mSx;
    }

    public void setSx(float sx)
    {
        mSx = sx;
    }

    public float getSy()
    {
        return mSy;
    }

    public void setSy(float sy)
    {
        mSy = sy;
    }

    /**
     * Reads "x,y" or "x y"; values may carry a unit ("10pt,20pt"). Null keeps the current point,
     * and a missing y keeps the current y.
     */
    public void setPoint(String value)
    {
        if (value == null)
        {
            return;
        }
        // Commas and whitespace both separate, so "10, 20" gives two parts. An empty value gives
        // one empty part, which reads as 0.
        String[] parts = value.trim().split("[,\\s]+");
        // x is always overwritten, even when only one value is given.
        mSx = VUtilString.parseFloat(parts[0]);
        if (parts.length > 1)
        {
            mSy = VUtilString.parseFloat(parts[1]);
        }
    }

    @Override
    public String toString()
    {
        return "Point [mSx=" + mSx + ", mSy=" + mSy + "]";
    }
}
