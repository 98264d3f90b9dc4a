/*
 * Offers an image-shape entry point with the same signature as the other predefined drawers. It
 * returns null for any arguments.
 */
package com.samsung.android.snote.control.core.object.shape.vml.draw.predefined;

import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedImage;

public class VDrawImage {

    /**
     * Callers must handle a null result here, because no Picture is produced for any input.
     */
    public static Picture createPicture(VPredefinedImage image,
                                        RectF box,
                                        float strokeWeight,
                                        String strokeColor,
                                        String fillColor)
    {
        return null;
    }

}
