package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonSize;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonStyle;

/**
 * The core attributes of a VML element: id, class, style, coordsize and coordorigin.
 */
public class VAttributeCore
{
    private String mId;
    private String mClsName;
    private VCommonStyle mStyle;
    private VCommonSize mCoordSize;
    private VCommonPoint mCoordOrigin;

    /**
     * Fresh style, coordsize 21600,21600 (the space the renderer and its margins are built around)
     * and coordorigin 0,0.
     */
    public void setDefaultMember()
    {
        mId = null;
        mClsName = null;
        // The setters below write into these objects, so this must run before any of them.
        mStyle = new VCommonStyle();
        mCoordSize = new VCommonSize();
        mCoordSize.setWidth(21600);
        mCoordSize.setHeight(21600);
        mCoordOrigin = new VCommonPoint(0, 0);
    }

    public String getId()
    {
        return mId;
    }

    public void setId(String id)
    {
        mId = id;
    }

    public void setClsName(String clsName)
    {
        mClsName = clsName;
    }

    public VCommonStyle getStyle()
    {
        return mStyle;
    }

    public void setStyle(String style)
    {
        mStyle.setStyle(style);
    }

    public VCommonSize getCoordSize()
    {
        return mCoordSize;
    }

    /**
     * Parsed into the existing size, so a coordsize with only a width keeps the default height
     * 21600.
     */
    public void setCoordSize(String coordSize)
    {
        mCoordSize.setSize(coordSize);
    }

    public VCommonPoint getCoordOrigin()
    {
        return mCoordOrigin;
    }

    /**
     * Null keeps the origin at 0,0 from the defaults.
     */
    public void setCoordOrigin(String coordOrigin)
    {
        mCoordOrigin.setPoint(coordOrigin);
    }

    @Override
    public String toString()
    {
        return "Core [mId=" + mId + ", mClsName=" + mClsName + ", mStyle=" + mStyle + ", mCoordSize=" + mCoordSize + ", mCoordOrigin=" + mCoordOrigin + "]";
    }
}
