package com.samsung.android.sdk.pen;

/**
 * The eraser: its size and type.
 */
public class SpenSettingEraserInfo {
    /**
     * Public fields with defaults; nothing limits size or type to a range.
     */
    public float size = 20;
    public int type = 0;
}
