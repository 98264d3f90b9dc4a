/*
 * Holds a pattern fill: an eight-entry pattern plus foreground and background colors, with the
 * value 3 passed to the base constructor.
 */
package com.samsung.android.sdk.pen.document.shapeeffect;

import android.graphics.Color;

public class SpenFillPatternEffect extends SpenFillEffectBase {
    /**
     * Fixed at eight entries, which setPattern enforces.
     */
    private final char[] mPattern = new char[8];
    private int mForegroundColor  = Color.BLACK;
    private int mBackgroundColor  = Color.TRANSPARENT;
    
    public SpenFillPatternEffect() {
        super(3);
    }
    
    /**
     * Copies the entries, so later edits to the caller's array have no effect; any other length
     * throws, and null fails on length.
     */
    public void setPattern(final char[] pattern) {
        if (pattern.length != mPattern.length) {
            throw new IllegalArgumentException("Pattern length is not valid");
        }
        System.arraycopy(pattern, 0, mPattern, 0, mPattern.length); 
    }
    
    /**
     * Returns the internal array itself, so writes to it change this effect.
     */
    public char[] getPattern() { 
        return mPattern; 
    }

    public void   setForegroundColor(int color) { mForegroundColor = color; }
    public int    getForegroundColor() { return mForegroundColor; }
    
    public void   setBackgroundColor(int color) { mBackgroundColor = color; }
    public int    getBackgroundColor() { return mBackgroundColor; }
}
