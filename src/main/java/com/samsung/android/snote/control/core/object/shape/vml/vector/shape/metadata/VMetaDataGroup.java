/*
 * Holds a group node's core attributes and an untyped metadata list. Both fields stay null until
 * setDefaultMember creates fresh ones or the setters assign them. toString prints both for
 * debugging.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;

import java.util.ArrayList;

public class VMetaDataGroup extends VMetaDataBase
{
    public static final String NAME = "v:group";

    private VAttributeCore mCoreAttrs;
    private ArrayList mMetaDataList;

    /**
     * Replaces both fields with new objects, so any attributes or list entries attached earlier
     * are dropped from this group.
     */
    @Override
    public void setDefaultMember()
    {
        this.mCoreAttrs = new VAttributeCore();
        this.mMetaDataList = new ArrayList();
    }
    
    public VAttributeCore getCoreAttrs()
    {
        return mCoreAttrs;
    }


    public void setCoreAttrs(final VAttributeCore coreAttrs)
    {
        this.mCoreAttrs = coreAttrs;
    }


    public ArrayList getMetaDataList()
    {
        return mMetaDataList;
    }


    public void setMetaDataList(final ArrayList metaDataList)
    {
        this.mMetaDataList = metaDataList;
    }


    @Override
    public String toString()
    {
        return "Group [mCoreAttrs=" + this.mCoreAttrs + ", mMetaDataList=" + this.mMetaDataList + "]";
    }
}
