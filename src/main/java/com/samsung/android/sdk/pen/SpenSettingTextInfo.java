package com.samsung.android.sdk.pen;

/**
 * The text the user types: size, style bits (1 bold, 2 italic, 4 underline), colour, font,
 * alignment, indent, line spacing, bullet, direction.
 */
public class SpenSettingTextInfo {
    public float size = 10;
    /**
     * Style bits combine, so 5 is bold with underline and 0 is plain text.
     */
    public int style = 0;
    public int color = 0xFF000000;
    public String font = "Roboto";
    public int align = 0;
    public float lineIndent = 0;
    public int lineSpacingType = 0;
    public float lineSpacing = 1;
    public int bulletType = 0;
    public int direction = 0;
    public boolean isRTLmode = false;
}
