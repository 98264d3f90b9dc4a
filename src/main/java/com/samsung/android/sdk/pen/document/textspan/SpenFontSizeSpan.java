package com.samsung.android.sdk.pen.document.textspan;

import com.samsung.android.sdk.pen.util.SpenError;

/**
 * <p>An SpenFontSizeSpan object defines character font size property.</p>
 */
public final class SpenFontSizeSpan extends SpenTextSpanBase {
    /**
     * The default size of zero still satisfies the non-negative rule that both setters enforce.
     */
    private float mSize = 0;

    public SpenFontSizeSpan() {
        super(3);
    }

    /**
     * An instance of the SpenFontSizeSpan class with the specified
     * text start and end position and font size.
     *
     * @param start The start position.
     * @param end The end position.
     * @param flags The span flags.
     * @param size The character's font size. ({@code >= 0})
     */
    public SpenFontSizeSpan(int start, int end, int flags, float size) {
        super(3, start, end, flags);

        // Only negative sizes are rejected, with code 3. Zero passes, and so does NaN, because NaN
        // < 0 is false.
        if (size < 0) {
            SpenError.ThrowUncheckedException(3);
        }

        mSize = size;
    }

    /**
     * Sets the character's font size.
     *
     * @param size The character's font size. ({@code >= 0})
     */
    public void setSize(float size) {
        // The same rule as the constructor applies here; a rejected size leaves mSize unchanged.
        if (size < 0) {
            SpenError.ThrowUncheckedException(3);
        }

        mSize = size;
    }

    /**
     * Returns the character's font size.
     *
     * @return The character's font size.
     */
    public float getSize() {
        return mSize;
    }
}
