package com.samsung.android.sdk.pen.document.textspan;

/**
 * <p>An SpenFontNameSpan object defines character font name property.</p>
 */
public final class SpenFontNameSpan extends SpenTextSpanBase {
    /**
     * The empty default keeps getName from returning null until a name is set.
     */
    private String mName = "";

    public SpenFontNameSpan() {
        super(4);
    }

    /**
     * An instance of the SpenFontNameSpan class with the specified
     * text start and end position and font name.
     *
     * @param start The start position.
     * @param end The end position.
     * @param flags The span flags.
     * @param fontName The character's font name.
     */
    public SpenFontNameSpan(int start, int end, int flags, String fontName) {
        super(4, start, end, flags);
        // The font name is stored without any check, so null or empty names pass through to
        // getName as given.
        mName = fontName;
    }

    /**
     * Sets the character's font name.
     *
     * @param fontName The character's font name.
     */
    public void setName(String fontName) {
        mName = fontName;
    }

    /**
     * Returns the character's font name.
     *
     * @return The character's font name.
     */
    public String getName() {
        return mName;
    }
}
