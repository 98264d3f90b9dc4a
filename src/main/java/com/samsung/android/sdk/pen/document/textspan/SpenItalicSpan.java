package com.samsung.android.sdk.pen.document.textspan;

/**
 * <p>An SpenItalicSpan object defines character italic style property.</p>
 */
public final class SpenItalicSpan extends SpenTextSpanBase {
    /**
     * Italic is on by default, so a span built with no arguments applies italic until it is turned
     * off.
     */
    private boolean mItalic = true;

    public SpenItalicSpan() {
        // The base type code 6 identifies this span as italic among the span kinds.
        super(6);
    }

    /**
     * An instance of the SpenItalicSpan class with the specified
     * text start and end position and italic enable value.
     *
     * @param start The start position.
     * @param end The end position.
     * @param flags The span flags.
     * @param italic The character's italic enable value.
     */
    public SpenItalicSpan(int start, int end, int flags, boolean italic) {
        super(6, start, end, flags);
        // No range or flag check happens in this class; whatever the base class does with start,
        // end and flags applies.
        mItalic = italic;
    }

    /**
     * Sets the character italic style is enabled or not.
     *
     * @param italic The character's italic enable value.
     */
    public void setItalicStyleEnabled(boolean italic) {
        mItalic = italic;
    }

    /**
     * Returns the character italic style is enabled or not.
     *
     * @return The character's italic enable value.
     */
    public boolean isItalicStyleEnabled() {
        return mItalic;
    }
}
