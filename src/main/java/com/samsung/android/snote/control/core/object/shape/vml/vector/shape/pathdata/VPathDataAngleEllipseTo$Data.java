package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonSize;

/**
 * One "ae" segment, linked to its owner so that toString can show the owner's full command.
 */
public class VPathDataAngleEllipseTo$Data
{
    final VPathDataAngleEllipseTo mOwner;

    private VCommonPoint    mCenter;
    private VCommonSize     mSize;

    private float           mStartAngle;
    private float           mEndAngle;

    /**
     * The center and size are created up front, so the parsers can fill them through the getters.
     */
    public VPathDataAngleEllipseTo$Data ( VPathDataAngleEllipseTo owner )
    {
        mOwner          = owner;
        mCenter         = new VCommonPoint();
        mSize           = new VCommonSize();
    }

    public VCommonPoint getCenter ()
    {
        return mCenter;
    }
    public void setCenter ( VCommonPoint center )
    {
        mCenter = center;
    }

    public VCommonSize getSize ()
    {
        return mSize;
    }
    public void setSize ( VCommonSize size )
    {
        mSize = size;
    }

    public float getStartAngle ()
    {
        return mStartAngle;
    }
    public void setStartAngle ( float startAngle )
    {
        mStartAngle = startAngle;
    }

    public float getEndAngle ()
    {
        return mEndAngle;
    }
    public void setEndAngle ( float endAngle )
    {
        mEndAngle = endAngle;
    }

    @Override
    public String toString ()
    {
        return "Data [mFullStr=" + mOwner.mFullCmd + ", mCenter=" + mCenter + ", mSize=" + mSize+ ", mStartAngle=" + mStartAngle + ", mEndAngle=" + mEndAngle + "]";
    }
}
