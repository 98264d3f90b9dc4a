package com.samsung.android.snote.control.core.object.shape.vml.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class VUtilBitmap
{
    /**
     * Draws the picture into a bitmap of its size; null when there is no picture or it is empty.
     */
    public static Bitmap toBitmap(PictureDrawable drawable)
    {
        Picture picture = (drawable == null) ? null : drawable.getPicture();
        // Bitmap.createBitmap throws on a zero or negative size, so an empty picture returns null
        // instead.
        if (picture == null || picture.getWidth() <= 0 || picture.getHeight() <= 0)
        {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPicture(picture);
        return bitmap;
    }
}
