package com.samsung.android.sdk.pen.document.shapeeffect;

/**
 * The width of a shape's outline or of a line, and the arrows at a line's ends (type 0 is none).
 */
public class SpenLineStyleEffect {
    /**
     * The defaults are width 1 and no arrow at either end.
     */
    private float mWidth = 1;
    private int mBeginArrowType = 0;
    private int mBeginArrowSize = 0;
    private int mEndArrowType = 0;
    private int mEndArrowSize = 0;

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    /**
     * Type and size are set together, so an arrow never keeps the size of an earlier one.
     */
    public void setBeginArrow(int type, int size) {
        mBeginArrowType = type;
        mBeginArrowSize = size;
    }

    public int getBeginArrowType() {
        return mBeginArrowType;
    }

    public int getBeginArrowSize() {
        return mBeginArrowSize;
    }

    public void setEndArrow(int type, int size) {
        mEndArrowType = type;
        mEndArrowSize = size;
    }

    public int getEndArrowType() {
        return mEndArrowType;
    }

    public int getEndArrowSize() {
        return mEndArrowSize;
    }

    /**
     * Takes over the values of another effect.
     */
    public void set(SpenLineStyleEffect effect) {
        // Copies every field one by one; effect must not be null.
        mWidth = effect.mWidth;
        mBeginArrowType = effect.mBeginArrowType;
        mBeginArrowSize = effect.mBeginArrowSize;
        mEndArrowType = effect.mEndArrowType;
        mEndArrowSize = effect.mEndArrowSize;
    }
}
