package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements;

/**
 * Base for the child elements of a VML shape; each allocates its own default members.
 */
public abstract class VElementBase
{
    private String mId;

    /**
     * Must run before a subclass's setters, since it creates the objects they use.
     */
    public abstract void setDefaultMember();

    public String getId()
    {
        return mId;
    }

    public void setId(String id)
    {
        mId = id;
    }

    @Override
    public String toString()
    {
        return "Element [mId=" + mId + "]";
    }
}
