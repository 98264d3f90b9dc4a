package com.samsung.android.sdk.pen.document;

/**
 * An image placed on a page in its rect.
 */
public class SpenObjectImage extends SpenObjectBase {
    public SpenObjectImage() {
        super(TYPE_IMAGE);
    }
}
