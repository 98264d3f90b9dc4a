package com.samsung.android.sdk.pen.document.textspan;

/**
 * <p>An SpenBoldSpan object defines character bold style property.</p>
 */
public final class SpenBoldSpan extends SpenTextSpanBase {
    /**
     * Bold is on by default, so a span built with no arguments turns bold on rather than off.
     */
    private boolean mBold = true;

    public SpenBoldSpan() {
        // The base type code 5 marks this span as bold; each span class passes its own distinct
        // code.
        super(5);
    }

    /**
     * An instance of the SpenBoldSpan class with the specified
     * text start and end position and bold enable value.
     *
     * @param start The start position.
     * @param end The end position.
     * @param flags The span flags.
     * @param bold The character's bold enable value.
     */
    public SpenBoldSpan(int start, int end, int flags, boolean bold) {
        super(5, start, end, flags);
        // The flags go to the base class unchanged, and no check is made on the start and end
        // range here.
        mBold = bold;
    }

    /**
     * Sets the character bold style is enabled or not.
     *
     * @param bold The character's bold enable value.
     */
    public void setBoldStyleEnabled(boolean bold) {
        mBold = bold;
    }

    /**
     * Returns the character bold style is enabled or not.
     *
     * @return The character's bold enable value.
     */
    public boolean isBoldStyleEnabled() {
        return mBold;
    }
}
