/*
 * Turns image names into drawables. Every other getter builds on setDrawableImg(name), so each
 * drawable is looked up the same way: first the custom folder, then the SDK drawables, then a
 * transparent drawable. The sized variant and setDrawableSelectedFocusImg draw into bitmaps sized
 * by getIntValueAppliedDensity. unbindDrawables is separate: it walks a view tree to release
 * drawables.
 */
package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

/**
 * Drawables of the pen SDK by name: from the custom image folder when it holds <name>.png, else
 * from the SDK package's drawables. A name found in neither gives a transparent drawable, never
 * null. Sizes given in dp are scaled by the screen density and this object's scale.
 */
public class SPenUtilImage {
    private final Context mContext;
    private final String mCustomImagePath;
    private final float mScale;

    public SPenUtilImage(Context context, String customImagePath, float scale) {
        mContext = context;
        mCustomImagePath = customImagePath;
        mScale = scale;
    }

    public Drawable setDrawableImg(String name) {
        // A null or empty path skips the folder, so names resolve only through the SDK drawables.
        if (mCustomImagePath != null && !mCustomImagePath.isEmpty()) {
            File file = new File(mCustomImagePath, name + ".png");
            // A missing file, or one that doesn't decode, falls through to the SDK lookup.
            Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) {
                return new BitmapDrawable(mContext.getResources(), bitmap);
            }
        }
        Drawable drawable = SpenControlUtil.getDrawable(mContext, name);
        return drawable != null ? drawable : new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * The drawable drawn into a bitmap of the given size (dp).
     */
    public Drawable setDrawableImg(String name, int width, int height) {
        // Example: 24 dp at density 2 and scale 1 gives 48 px. max(1, …) keeps a zero or negative
        // size from making createBitmap throw.
        int w = Math.max(1, getIntValueAppliedDensity(width));
        int h = Math.max(1, getIntValueAppliedDensity(height));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Drawable drawable = setDrawableImg(name);
        // Bounds are set before drawing, so the image is stretched to fill the whole bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(mContext.getResources(), bitmap);
    }

    public Drawable setDrawableSelectImg(String normal, String pressed, String focused) {
        StateListDrawable states = new StateListDrawable();
        // A state list uses the first state that matches. The empty state comes last, as the
        // fallback for every other state.
        states.addState(new int[] {android.R.attr.state_pressed}, setDrawableImg(pressed));
        states.addState(new int[] {android.R.attr.state_focused}, setDrawableImg(focused));
        states.addState(new int[] {}, setDrawableImg(normal));
        return states;
    }

    public Drawable setDrawableSelectImg(String normal, String pressed, String focused, String disabled) {
        StateListDrawable states = new StateListDrawable();
        // Disabled is checked first, so a disabled view shows this image even while pressed or
        // focused.
        states.addState(new int[] {-android.R.attr.state_enabled}, setDrawableImg(disabled));
        states.addState(new int[] {android.R.attr.state_pressed}, setDrawableImg(pressed));
        states.addState(new int[] {android.R.attr.state_focused}, setDrawableImg(focused));
        states.addState(new int[] {}, setDrawableImg(normal));
        return states;
    }

    public StateListDrawable setDrawableSelectedFocusImg(String normal, String selected, String pressed, String focused, int width, int height) {
        StateListDrawable states = new StateListDrawable();
        // Selected wins over pressed and focused. All four images are drawn at the same dp size.
        states.addState(new int[] {android.R.attr.state_selected}, setDrawableImg(selected, width, height));
        states.addState(new int[] {android.R.attr.state_pressed}, setDrawableImg(pressed, width, height));
        states.addState(new int[] {android.R.attr.state_focused}, setDrawableImg(focused, width, height));
        states.addState(new int[] {}, setDrawableImg(normal, width, height));
        return states;
    }

    public ColorStateList getColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    public int getIntValueAppliedDensity(float value) {
        // Rounds to the nearest pixel. Example: 8 dp at density 3 and scale 1 gives 24.
        return Math.round(value * mContext.getResources().getDisplayMetrics().density * mScale);
    }

    public Drawable resizeImage(Resources res, int resId, int width, int height, boolean noResize) {
        Drawable drawable = SpenControlUtil.resizeImage(mContext, res, resId, width, height, noResize);
        return drawable != null ? drawable : new ColorDrawable(Color.TRANSPARENT);
    }

    public void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Lets go of the drawables of the view and of everything in it.
     */
    public void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            // The callback is cleared before the background is removed, so the drawable no longer
            // points back at the view.
            view.getBackground().setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recursion reaches every descendant, whether or not it is an ImageView.
                unbindDrawables(group.getChildAt(i));
            }
        }
    }
}
