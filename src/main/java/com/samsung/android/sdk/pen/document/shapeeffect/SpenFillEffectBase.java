package com.samsung.android.sdk.pen.document.shapeeffect;

/**
 * Base of the ways a shape is filled; the type tells them apart.
 */
public class SpenFillEffectBase {
    private final int mType;

    /**
     * Protected, so only subclasses choose a type; it never changes after construction.
     */
    protected SpenFillEffectBase(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
