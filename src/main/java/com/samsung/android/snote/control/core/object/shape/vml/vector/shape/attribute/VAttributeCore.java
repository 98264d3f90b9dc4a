/*
 * Holds the core attributes of one VML element as strings plus style, coordinate size and origin
 * objects. setDefaultMember resets every field and creates those three objects; setStyle,
 * setCoordSize and setCoordOrigin parse their text into them, so those setters throw
 * NullPointerException until setDefaultMember has run.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonSize;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonStyle;

/**
 * The core attributes of a VML element: id, class, title, href, alt, wrapcoords, style, coordsize
 * and coordorigin.
 */
public class VAttributeCore
{
    private String mId;
    private String mClsName;
    private String mTitle;
    private String mHref;
    private String mAlt;
    private String mWrapCoords;
    private VCommonStyle mStyle;
    private VCommonSize mCoordSize;
    private VCommonPoint mCoordOrigin;

    /**
     * Fresh style, coordsize 21600,21600 (the space the renderer and its margins are built around)
     * and coordorigin 0,0.
     */
    public void setDefaultMember()
    {
        // All six strings return to null, so a reused instance keeps nothing from an earlier
        // element.
        mId = null;
        mClsName = null;
        mTitle = null;
        mHref = null;
        mAlt = null;
        mWrapCoords = null;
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

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public void setHref(String href)
    {
        mHref = href;
    }

    public void setAlt(String alt)
    {
        mAlt = alt;
    }

    public void setWrapCoords(String wrapCoords)
    {
        mWrapCoords = wrapCoords;
    }

    /**
     * The getters return the owned objects themselves, so changes through them change this
     * element.
     */
    public VCommonStyle getStyle()
    {
        return mStyle;
    }

    public void setStyle(String style)
    {
        // Parses into the existing style object rather than replacing it.
        mStyle.setStyle(style);
    }

    public VCommonSize getCoordSize()
    {
        return mCoordSize;
    }

    public void setCoordSize(String coordSize)
    {
        mCoordSize.setSize(coordSize);
    }

    public VCommonPoint getCoordOrigin()
    {
        return mCoordOrigin;
    }

    public void setCoordOrigin(String coordOrigin)
    {
        mCoordOrigin.setPoint(coordOrigin);
    }

    @Override
    public String toString()
    {
        // Lists id, class name, style, coordsize and coordorigin only.
        return "Core [mId=" + mId + ", mClsName=" + mClsName + ", mStyle=" + mStyle + ", mCoordSize=" + mCoordSize + ", mCoordOrigin=" + mCoordOrigin + "]";
    }
}
