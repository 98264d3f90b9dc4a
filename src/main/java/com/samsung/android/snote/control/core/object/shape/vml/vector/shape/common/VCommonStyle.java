package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;

import java.util.LinkedHashMap;

/**
 * A CSS-like style attribute, "name:value;name:value". Width and height are read as numbers, with
 * any unit ignored.
 */
public class VCommonStyle
{
    private final LinkedHashMap<String, String> mProperties = new LinkedHashMap<String, String>();

    /**
     * Adds the properties of the value to those already set; null adds nothing.
     */
    public void setStyle(String value)
    {
        if (value == null)
        {
            return;
        }
        for (String property : value.split(";"))
        {
            int colon = property.indexOf(':');
            // Entries with no colon or an empty name are skipped.
            if (colon > 0)
            {
                // Names are lowercased so "Width" matches; values keep their case. A repeated name
                // overwrites the earlier value.
                mProperties.put(property.substring(0, colon).trim().toLowerCase(), property.substring(colon + 1).trim());
            }
        }
    }

    public float getWidth()
    {
        // A missing width reads as 0.
        return VUtilString.parseFloat(mProperties.get("width"));
    }

    public float getHeight()
    {
        return VUtilString.parseFloat(mProperties.get("height"));
    }

    @Override
    public String toString()
    {
        return "Style " + mProperties;
    }
}
