package com.samsung.android.sdk.pen.document.textspan;

/**
 * <p>Base of the character styles of a text: each covers the characters from its start up to its
 * end.</p>
 */
public class SpenTextSpanBase implements Cloneable {
    private final int mType;
    private int mStart;
    private int mEnd;
    private int mFlags;

    protected SpenTextSpanBase(int type) {
        mType = type;
    }

    protected SpenTextSpanBase(int type, int start, int end, int flags) {
        mType = type;
        mStart = start;
        mEnd = end;
        mFlags = flags;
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
    public SpenTextSpanBase clone() {
        try {
            return (SpenTextSpanBase) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
