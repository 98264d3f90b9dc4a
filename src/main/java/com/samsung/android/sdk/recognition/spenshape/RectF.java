package com.samsung.android.sdk.recognition.spenshape;

/**
 * The bounds of a recognised shape, by two corners.
 */
public class RectF {
    private final PointF mLeftTop;
    private final PointF mRightBottom;

    /**
     * The corners are kept as given. Nothing checks their order.
     */
    RectF(PointF leftTop, PointF rightBottom) {
        mLeftTop = leftTop;
        mRightBottom = rightBottom;
    }

    public PointF getLeftTop() {
        return mLeftTop;
    }

    public PointF getRightBottom() {
        return mRightBottom;
    }
}
