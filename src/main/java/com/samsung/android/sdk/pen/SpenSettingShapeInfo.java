package com.samsung.android.sdk.pen;

/**
 * The shape tool: outline size and colour, fill colour, and whether shapes are filled and
 * outlined.
 */
public class SpenSettingShapeInfo {
    public float lineSize = 4;
    /**
     * Colours are ARGB: an opaque black outline and an opaque white fill by default.
     */
    public int lineColor = 0xFF000000;
    public int fillColor = 0xFFFFFFFF;
    public boolean isFillEnabled = false;
    public boolean isStroke = true;
}
