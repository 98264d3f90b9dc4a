package com.samsung.android.sdk.pen.document;

import android.graphics.Bitmap;

/**
 * An image placed on a page in its rect.
 */
public class SpenObjectImage extends SpenObjectBase {
    /**
     * Null until setImage is called; the bitmap is held as given.
     */
    private Bitmap mImage = null;

    public SpenObjectImage() {
        super(TYPE_IMAGE);
    }

    public void setImage(Bitmap image) {
        mImage = image;
    }
}
