package com.samsung.android.sdk.pen.document.textspan;

/**
 * <p>An SpenUnderlineSpan object defines character underline style property.</p>
 */
public final class SpenUnderlineSpan extends SpenTextSpanBase {
    /**
     * Underline is on by default, so a no-argument span underlines until
     * setUnderlineStyleEnabled(false) is called.
     */
    private boolean mUnderline = true;

    public SpenUnderlineSpan() {
        // The base type code 7 identifies this span as underline, distinct from bold at 5 and
        // italic at 6.
        super(7);
    }

    /**
     * An instance of the SpenUnderlineSpan class with the specified
     * text start and end position and underline enable value.
     *
     * @param start The start position.
     * @param end The end position.
     * @param flags The span flags.
     * @param underline The character's underline enable value.
     */
    public SpenUnderlineSpan(int start, int end, int flags, boolean underline) {
        super(7, start, end, flags);
        // The start, end and flags are handed to the base class without a check in this
        // constructor.
        mUnderline = underline;
    }

    /**
     * Sets the character underline style is enabled or not.
     *
     * @param underline The character's underline enable value.
     */
    public void setUnderlineStyleEnabled(boolean underline) {
        mUnderline = underline;
    }

    /**
     * Returns the character underline style is enabled or not.
     *
     * @return The character's underline enable value.
     */
    public boolean isUnderlineStyleEnabled() {
        return mUnderline;
    }
}
