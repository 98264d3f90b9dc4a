package com.samsung.android.sdk.pen;

/**
 * The pen the user writes with: its plug-in class name, colour, size, whether it draws curves, and
 * its own advanced setting.
 */
public class SpenSettingPenInfo {
    public String name = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    /**
     * The colour is ARGB; the default 0xFF000000 is opaque black.
     */
    public int color = 0xFF000000;
    public float size = 10;
    public boolean isCurvable = true;
    public String advancedSetting = "";
}
