package com.samsung.android.sdk.pen.document.textspan;

/**
 * <p>Base of the paragraph styles of a text: each covers the characters from its start up to its
 * end.</p>
 */
public class SpenTextParagraphBase implements Cloneable {
    private final int mType;
    private int mStart;
    private int mEnd;

    protected SpenTextParagraphBase(int type) {
        mType = type;
    }

    protected SpenTextParagraphBase(int type, int start, int end) {
        mType = type;
        mStart = start;
        mEnd = end;
    }

    public int getType() {
        return mType;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    public void setPosition(int start, int end) {
        mStart = start;
        mEnd = end;
    }

    /**
     * A copy of the same type, which edits of another text leave alone.
     */
    @Override
    public SpenTextParagraphBase clone() {
        try {
            return (SpenTextParagraphBase) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
