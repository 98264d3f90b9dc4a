/*
 * Immutable pair of a string key and a metadata node, both fixed in the constructor and only read
 * afterwards; toString prints both.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata;

public class VMetaDataInfo
{
    /**
     * Null for either argument is stored as given.
     */
    public VMetaDataInfo(final String key, final VMetaDataBase object)
    {
        this.mKey = key;
        this.mObject = object;
    }
    
    private final String mKey;
    private final VMetaDataBase mObject;
    
    public String getKey()
    {
        return this.mKey;
    }
    public VMetaDataBase getObject()
    {
        return this.mObject;
    }
    @Override
    public String toString()
    {
        return "VMetaDataInfo [mKey=" + this.mKey + ", mObject=" + this.mObject + "]";
    }
    
}
