package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;

/**
 * A width and height in shape coordinates.
 */
public class VCommonSize
{
    private float mWidth;
    private float mHeight;

    public float getWidth()
    {
        return mWidth;
    }

    public void setWidth(float width)
    {
        mWidth = width;
    }

    public float getHeight()
    {
        return mHeight;
    }

    public void setHeight(float height)
    {
        mHeight = height;
    }

    /**
     * Reads "w,h" or "w h"; null keeps the current size, and a missing height keeps the current
     * height.
     */
    public void setSize(String value)
    {
        if (value == null)
        {
            return;
        }
        // Commas and whitespace both separate; an empty value sets the width to 0.
        String[] parts = value.trim().split("[,\\s]+");
        mWidth = VUtilString.parseFloat(parts[0]);
        if (parts.length > 1)
        {
            mHeight = VUtilString.parseFloat(parts[1]);
        }
    }

    @Override
    public String toString()
    {
        return "Size [mWidth=" + mWidth + ", mHeight=" + mHeight + "]";
    }
}
