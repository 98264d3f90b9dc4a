/*
 * Holds a VML shape's presentation attributes as the parser hands them over. Each setter takes the
 * raw attribute string, and null means the attribute was absent, so the value already held stays.
 * Booleans and numbers are parsed at once through VUtilString, which does not throw, while colours
 * and the chroma key stay strings. setDefaultMember has to run before the setters, since a fresh
 * object starts with zero opacity and weight and every flag false.
 */
package com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute;

import com.samsung.android.snote.control.core.object.shape.vml.draw.common.VDrawConst;
import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;

/**
 * The shape attributes of a VML element. Colours are kept as written and parsed when drawn; null
 * means none. Absent attributes (null) keep the defaults: stroked, filled, weight 4, opaque.
 */
public class VAttributeShape
{
    private float mOpacity;
    private String mChromaKey;
    private boolean mStroke;
    private String mStrokeColor;
    private float mStrokeWeight;
    private boolean mFill;
    private String mFillColor;
    private boolean mPrint;

    public void setDefaultMember()
    {
        mOpacity = 1.0f;
        mChromaKey = null;
        mStroke = true;
        mStrokeColor = null;
        mStrokeWeight = VDrawConst.DEFAULT_STROKE_WEIGHT;
        mFill = true;
        mFillColor = null;
        mPrint = true;
    }

    public void setOpacity(String opacity)
    {
        if (opacity != null)
        {
            // Read as a plain number, so "50%" gives 50, not 0.5, and an unreadable value gives 0.
            mOpacity = VUtilString.parseFloat(opacity);
        }
    }

    /**
     * Unlike the other setters, null here clears the key instead of keeping it.
     */
    public void setChromaKey(String chromaKey)
    {
        mChromaKey = chromaKey;
    }

    public boolean getStroke()
    {
        return mStroke;
    }

    public void setStroke(String stroke)
    {
        if (stroke != null)
        {
            // Any value other than t, true, on or 1 turns the stroke off, such as "f" or "no".
            mStroke = VUtilString.parseBoolean(stroke);
        }
    }

    public String getStrokeColor()
    {
        return mStrokeColor;
    }

    public void setStrokeColor(String strokeColor)
    {
        if (strokeColor != null)
        {
            mStrokeColor = strokeColor;
        }
    }

    public float getStrokeWeight()
    {
        return mStrokeWeight;
    }

    public void setStrokeWeight(String strokeWeight)
    {
        if (strokeWeight != null)
        {
            // Units are dropped, not converted: "2pt" and "2px" both give 2.
            mStrokeWeight = VUtilString.parseFloat(strokeWeight);
        }
    }

    public boolean getFill()
    {
        return mFill;
    }

    public void setFill(String fill)
    {
        if (fill != null)
        {
            // Same rule as the stroke flag: "f" or any other unrecognised text turns the fill off.
            mFill = VUtilString.parseBoolean(fill);
        }
    }

    public String getFillColor()
    {
        return mFillColor;
    }

    public void setFillColor(String fillColor)
    {
        if (fillColor != null)
        {
            mFillColor = fillColor;
        }
    }

    public void setPrint(String print)
    {
        if (print != null)
        {
            mPrint = VUtilString.parseBoolean(print);
        }
    }

    /**
     * For debugging output; colours appear as the raw strings or null.
     */
    @Override
    public String toString()
    {
        return "Shape [mOpacity=" + mOpacity + ", mChromaKey=" + mChromaKey + ", mStroke=" + mStroke + ", mStrokeColor=" + mStrokeColor + ", mStrokeWeight=" + mStrokeWeight + ", mFill=" + mFill + ", mFillColor=" + mFillColor + ", mPrint=" + mPrint + "]";
    }
}
