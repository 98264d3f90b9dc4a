package com.samsung.android.sdk.pen.document.textspan;

/**
 * <p>An SpenLineSpacingParagraph object defines the spacing between the lines of a paragraph, by a
 * type (a factor or a fixed distance) and a value.</p>
 */
public final class SpenLineSpacingParagraph extends SpenTextParagraphBase {
    private int mLineSpacingType = 0;
    /**
     * The default is type 0 with spacing 1.0.
     */
    private float mLineSpacing = 1.0f;

    public SpenLineSpacingParagraph() {
        // Paragraph type 4; its position starts at 0 to 0.
        super(4);
    }

    public void setLineSpacingType(int lineSpacingType) {
        mLineSpacingType = lineSpacingType;
    }

    public int getLineSpacingType() {
        return mLineSpacingType;
    }

    public void setLineSpacing(float lineSpacing) {
        mLineSpacing = lineSpacing;
    }

    public float getLineSpacing() {
        return mLineSpacing;
    }
}
