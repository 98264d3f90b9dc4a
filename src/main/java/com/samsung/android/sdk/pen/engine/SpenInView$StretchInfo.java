/*
 * Holds a stretch flag plus a stretch width and height as public fields, with no behavior.
 */
package com.samsung.android.sdk.pen.engine;

public class SpenInView$StretchInfo {
    public boolean isStretch;
    public int stretchHeight;
    public int stretchWidth;
}
