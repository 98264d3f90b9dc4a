package com.samsung.android.sdk.pen.document.textspan;

import com.samsung.android.sdk.pen.util.SpenError;

/**
 * <p>An SpenAlignmentParagraph object defines paragraph alignment property.</p>
 */
public final class SpenAlignmentParagraph extends SpenTextParagraphBase {
    /**
     * This paragraph has LEFT alignment property.
     */
    public static final int ALIGN_LEFT = 0;

    /**
     * This paragraph has RIGHT alignment property.
     */
    public static final int ALIGN_RIGHT = 1;

    /**
     * This paragraph has CENTER alignment property.
     */
    public static final int ALIGN_CENTER = 2;

    /**
     * This paragraph has BOTH alignment property.
     */
    public static final int ALIGN_BOTH = 3;

    /**
     * Defaults to left alignment, so the no-argument constructor yields a valid value in the 0 to
     * 3 range.
     */
    private int mAlign = ALIGN_LEFT;


    public SpenAlignmentParagraph() {
        // The integer passed to the base constructor is a type code for this paragraph kind; start
        // and end are left to the base defaults.
        super(3);
    }

    /**
     * An instance of the SpenAlignmentParagraph class with the specified
     * text start and end position and text alignment.
     *
     * @param start The start position.
     * @param end The end position. ({@code >= start})
     * @param align The paragraph's text align. ({@code LEFT : 0, RIGHT : 1, CENTER : 2, BOTH : 3})
     */
    public SpenAlignmentParagraph(int start, int end, int align) {
        super(3, start, end);

        // This check runs after the base constructor has taken start and end, so an inverted range
        // fails only here, with error code 3.
        if (end < start) {
            SpenError.ThrowUncheckedException(3);
        }
        // Only the four ALIGN constants are accepted; any other integer fails with code 7 and
        // mAlign is never assigned.
        if ((align < ALIGN_LEFT) || (align > ALIGN_BOTH)) {
            SpenError.ThrowUncheckedException(7);
        }
        mAlign = align;
    }

    /**
     * Sets the text align property.
     *
     * @param align The paragraph's text align. ({@code LEFT : 0, RIGHT : 1, CENTER : 2, BOTH : 3})
     */
    public void setAlignment(int align) {
        // This is the same range check as the constructor, so a rejected value leaves the previous
        // alignment in place.
        if ((align < ALIGN_LEFT) || (align > ALIGN_BOTH)) {
            SpenError.ThrowUncheckedException(7);
        }
        mAlign = align;
    }

    /**
     * Returns the text alignment value.
     *
     * @return The paragraph's text alignment. ({@code LEFT : 0, RIGHT : 1, CENTER : 2, BOTH : 3})
     */
    public int getAlignment() {
        return mAlign;
    }
}
