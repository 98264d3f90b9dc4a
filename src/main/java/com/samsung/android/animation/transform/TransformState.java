/*
 * Holds mutable per-frame output that the animations write into. Each group of values has a has
 * flag, which the animation writing that group sets. reverse is an input that tells the animations
 * to write their end values.
 */
package com.samsung.android.animation.transform;

public class TransformState {
    public boolean reverse;

    public boolean hasColor;
    public int color;

    public boolean hasTextColor;
    public int textColor;

    public boolean hasRotation;
    public float rotation;

    public boolean hasTranslation;
    public float translationX;
    public float translationY;

    /**
     * Only the rotation animation writes this pivot; the translation animation writes its own
     * start point into translationStartX and translationStartY instead.
     */
    public float pivotX;
    public float pivotY;

    public float translationStartX;
    public float translationStartY;

    public boolean hasScale;
    public float scaleX;
    public float scaleY;

    public float alpha;
}
