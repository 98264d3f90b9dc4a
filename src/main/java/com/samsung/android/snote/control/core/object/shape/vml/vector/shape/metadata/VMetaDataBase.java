/*
 * Root type for metadata nodes; each subclass sets up its own fields in setDefaultMember.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata;

public abstract class VMetaDataBase
{
    public abstract void setDefaultMember();
}
