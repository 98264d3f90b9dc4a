package com.samsung.android.sdk.recognition.spenshape;

/**
 * A point of a stroke or of a recognised shape.
 */
public class PointF {
    /**
     * Both coordinates are fixed at construction.
     */
    private final float mX;
    private final float mY;

    public PointF(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
