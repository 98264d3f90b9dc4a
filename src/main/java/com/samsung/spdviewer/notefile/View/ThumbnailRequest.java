/*
 * Holds a page position, the ImageView to fill, and the bitmap the loader fetched for them.
 */
package com.samsung.spdviewer.notefile.View;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ThumbnailRequest {
    int position;
    Bitmap bitmap;
    ImageView target;

    public ThumbnailRequest(int position, Object target) {
        this.position = position;
        this.target = (ImageView) target;
    }
}
