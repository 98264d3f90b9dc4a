/*
 * Pairs a string key with a VPredefinedBase and exposes that object's element list through
 * delegating methods. setDefaultMember creates only the object, so the key stays null until setKey
 * or setAll is called. The element methods need a non-null object, which comes from
 * setDefaultMember, setObject or setAll.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedBase;

import java.util.ArrayList;

public class VMetaDataPredefinedShape extends VMetaDataBase
{
    public static final String RECT          = "rect";
    public static final String ROUNDRECT     = "roundrect";
    public static final String OVAL          = "oval";
    public static final String ARC           = "arc";
    public static final String LINE          = "line";
    public static final String CURVE         = "curve";
    public static final String POLYLINE      = "polyline";
    public static final String IMAGE         = "image";

    private String mKey;
    private VPredefinedBase mObject;
    
    @Override
    public void setDefaultMember()
    {
        this.mObject = new VPredefinedBase();
    }

    public String getKey()
    {
        return mKey;
    }
    public void setKey(final String key)
    {
        this.mKey = key;
    }
    public VPredefinedBase getObject()
    {
        return mObject;
    }
    public void setObject(final VPredefinedBase object)
    {
        this.mObject = object;
    }

    /**
     * Sets both fields in one call, replacing any object that setDefaultMember created earlier.
     */
    public void setAll(final String key, final VPredefinedBase object)
    {
        this.mKey = key;
        this.mObject = object;
    }
    
    public ArrayList getElements()
    {
        return this.mObject.getElements();
    }

    /**
     * Installs a new empty list on the wrapped object, discarding any earlier elements, and
     * returns the list read back from that object.
     */
    public ArrayList makeAndGetElements()
    {
        this.mObject.setElements(new ArrayList());
        return this.mObject.getElements();
    }
    
    public void setElements(final ArrayList elements)
    {
        this.mObject.setElements(elements);
    }
    
    @Override
    public String toString()
    {
        return "VPredefinedShape [mKey=" + this.mKey + ", mObject=" + this.mObject + "]";
    }
}
