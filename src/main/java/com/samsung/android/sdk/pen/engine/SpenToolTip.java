package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.HashMap;

/**
 * The hover pointers of the tools: a dot of the pen's colour and size, a ring the size of the
 * eraser or remover, a small ring for the colour picker, and a square (rectangle selection, type
 * 1) or circle (lasso) for the selection tool. A pen may be given an image of its own.
 */
public class SpenToolTip {
    /**
     * An opaque grey, shared by the dots and the rings.
     */
    private static final int OUTLINE = 0xFF606060;

    private final float mDensity;
    private final HashMap<String, Drawable> mPenImages = new HashMap<String, Drawable>();

    public SpenToolTip(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void close() {
        mPenImages.clear();
    }

    /**
     * A null drawable drops the pen's own image, and the drawn dot is used again.
     */
    public void setPenTooltipImage(String penName, Drawable drawable) {
        if (drawable == null) {
            mPenImages.remove(penName);
        } else {
            mPenImages.put(penName, drawable);
        }
    }

    public Drawable getDrawableHoverImage() {
        return ring(GradientDrawable.OVAL, 12 * mDensity, 12 * mDensity);
    }

    public Drawable getDrawableImage(String penName, int color, float size) {
        // A pen's own image wins whatever the colour and size, and the same instance is returned
        // each time.
        Drawable own = mPenImages.get(penName);
        if (own != null) {
            return own;
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        dot.setStroke(1, OUTLINE);
        // The size is in pixels, rounded and kept at least 2 so a tiny pen still shows; 0.4 rounds
        // to 0 and becomes 2.
        int side = Math.max(Math.round(size), 2);
        dot.setSize(side, side);
        dot.setBounds(0, 0, side, side);
        return dot;
    }

    public Drawable getDrawableEraserImage(float size) {
        return ring(GradientDrawable.OVAL, size, size);
    }

    public Drawable getDrawableEraserImage(float size, float stretchX, float stretchY) {
        // Each axis is scaled separately; size 10 with stretch 2 and 1 gives a 20 by 10 ring.
        return ring(GradientDrawable.OVAL, size * stretchX, size * stretchY);
    }

    public Drawable getDrawableRemoverImage(int size) {
        return ring(GradientDrawable.OVAL, size, size);
    }

    public Drawable getDrawableRemoverImage(float size, float stretchX, float stretchY) {
        return ring(GradientDrawable.OVAL, size * stretchX, size * stretchY);
    }

    public Drawable getDrawableSelectionImage(int type) {
        // Type 1 is a square and any other type a circle, both 16 dp.
        return ring(type == 1 ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL, 16 * mDensity, 16 * mDensity);
    }

    private static Drawable ring(int shape, float width, float height) {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(shape);
        // A transparent fill leaves only the 2-pixel outline visible.
        ring.setColor(0x00000000);
        ring.setStroke(2, OUTLINE);
        int w = Math.max(Math.round(width), 2);
        int h = Math.max(Math.round(height), 2);
        ring.setSize(w, h);
        ring.setBounds(0, 0, w, h);
        return ring;
    }
}
