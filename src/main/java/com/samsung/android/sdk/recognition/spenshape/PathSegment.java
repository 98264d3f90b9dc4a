package com.samsung.android.sdk.recognition.spenshape;

/**
 * One segment of a recognised outline: 1 move to (x, y), 2 line to (x, y), 6 close.
 */
public class PathSegment {
    private final int mType;
    private final float mX;
    private final float mY;

    /**
     * For type 6, x and y are 0 and carry no point.
     */
    PathSegment(int type, float x, float y) {
        mType = type;
        mX = x;
        mY = y;
    }

    public int getType() {
        return mType;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    /**
     * The move, line and close segments made here have no control points, so these getters always
     * give 0.
     */
    public float getX1() {
        return 0;
    }

    public float getY1() {
        return 0;
    }

    public float getX2() {
        return 0;
    }

    public float getY2() {
        return 0;
    }
}
