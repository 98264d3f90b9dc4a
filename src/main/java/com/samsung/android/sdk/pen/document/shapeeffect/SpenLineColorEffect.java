package com.samsung.android.sdk.pen.document.shapeeffect;

/**
 * The colour of a shape's outline or of a line.
 */
public class SpenLineColorEffect {
    /**
     * Opaque black until set; the colour is a packed ARGB int.
     */
    private int mSolidColor = 0xFF000000;

    public void setSolidColor(int color) {
        mSolidColor = color;
    }

    public int getSolidColor() {
        return mSolidColor;
    }
}
