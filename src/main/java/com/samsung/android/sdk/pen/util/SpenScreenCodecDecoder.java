package com.samsung.android.sdk.pen.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Decodes the images the pen SDK ships, with the platform's image decoders.
 */
public class SpenScreenCodecDecoder {

    /**
     * Null for resource id 0 or a resource that is not a drawable.
     */
    public static Drawable getDrawable(Resources res, int id) {
        if (id == 0) {
            return null;
        }
        try {
            // mutate() gives this drawable its own state, so tinting or changing its alpha leaves
            // other drawables of the same resource as they are.
            return res.getDrawable(id, null).mutate();
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static Bitmap decodeStream(InputStream stream) {
        // Gives null when the stream cannot be decoded.
        return BitmapFactory.decodeStream(stream);
    }
}
