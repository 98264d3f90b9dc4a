package com.samsung.android.sdk.pen.recognition.preload;

/**
 * Holds the pen name, size and color applied to the strokes built from recognized shapes.
 */
class NRRPenSettings {

    /**
     * The Pen name
     */
    private String mPenName;

    /**
     * The Pen size
     */
    private float mPenSize;

    /**
     * The Color
     */
    private int mColor;

    /**
     * Instantiates a new pen settings.
     *
     * @param penName the pen name
     * @param penSize the pen size
     * @param color the color
     */
    NRRPenSettings(final String penName, final float penSize, final int color){
        // Values are set once here; there are no setters, so an instance stays fixed.
        mPenName = penName;
        mPenSize = penSize;
        mColor = color;
    }

    /**
     * Gets the pen name.
     *
     * @return the pen name
     */
    public String getPenName() {
        return mPenName;
    }

    /**
     * Gets the pen size.
     *
     * @return the pen size
     */
    public float getPenSize() {
        return mPenSize;
    }

    /**
     * Gets the color.
     *
     * @return the color
     */
    public int getColor() {
        return mColor;
    }
}
