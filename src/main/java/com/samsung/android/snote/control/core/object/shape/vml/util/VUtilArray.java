package com.samsung.android.snote.control.core.object.shape.vml.util;

import java.util.ArrayList;

public class VUtilArray
{
    /**
     * The numbers of the list as a float array; null gives null.
     */
    public static float[] toFloatArray(ArrayList list)
    {
        if (list == null)
        {
            return null;
        }
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++)
        {
            // Each element must be a Number; any other type, or null, throws here.
            values[i] = ((Number) list.get(i)).floatValue();
        }
        return values;
    }
}
