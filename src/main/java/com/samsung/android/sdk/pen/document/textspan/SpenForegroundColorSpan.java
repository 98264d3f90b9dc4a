package com.samsung.android.sdk.pen.document.textspan;

/**
 * <p>An SpenForegroundColorSpan object defines character foreground color property.</p>
 */
public final class SpenForegroundColorSpan extends SpenTextSpanBase {
    /**
     * The default 0xFF000000 read as ARGB is fully opaque black, with alpha 0xFF and red, green
     * and blue all zero.
     */
    private int mColor = 0xFF000000;

    public SpenForegroundColorSpan() {
        super(1);
    }

    /**
     * An instance of the SpenForegroundColorSpan class with the specified
     * text start and end position and character foreground color.
     *
     * @param start The start position.
     * @param end The end position.
     * @param flags The span flags.
     * @param color The character's foreground color.
     */
    public SpenForegroundColorSpan(int start, int end, int flags, int color) {
        super(1, start, end, flags);
        // Any int is accepted as the color, including one with zero alpha, which would be fully
        // transparent.
        mColor = color;
    }

    /**
     * Sets the character's foreground color.
     *
     * @param color The character's foreground color.
     */
    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Returns the character's foreground color.
     *
     * @return The character's foreground color.
     */
    public int getColor() {
        return mColor;
    }
}
