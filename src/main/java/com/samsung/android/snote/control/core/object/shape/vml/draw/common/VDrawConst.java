package com.samsung.android.snote.control.core.object.shape.vml.draw.common;

/**
 * Holds shared defaults for the VML draw classes. Colour strings are in #AARRGGBB form, so an
 * alpha byte of 00 gives a fully transparent colour.
 */
public class VDrawConst {

    public static final int DEFAULT_LINEPATH_MARGIN = 100;

    public static final String DEFAULT_FILL_COLOR = "#00FFFFFF";

    public static final String DEFAULT_STORKE_COLOR = "#FF000000";

    public static final String DEFAULT_BACKGROUND_COLOR = "#00FFFFFF";

    /**
     * this value is used for margin in coordinate
     * 40       in 	real pixel
     * 4320     in 	coordinate
     */
    public static final int DEFAULT_MARGIN_STROKE_IN_COORD = 4320;

    /**
     * This is the real-pixel margin that pairs with DEFAULT_MARGIN_STROKE_IN_COORD. The predefined
     * shape drawers add it on every side before scaling.
     */
    public static final int DEFAULT_MARGIN_STROKE_IN_REAL = 40;

    public static final float DEFAULT_STROKE_WEIGHT = 4.0f;

}
