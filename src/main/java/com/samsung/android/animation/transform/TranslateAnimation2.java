/*
 * Animates x and y translation between two points read after the common header. It writes them
 * into the state together with a fixed start point taken from the stream's pivot values, and sets
 * hasTranslation.
 */
package com.samsung.android.animation.transform;

import android.animation.PropertyValuesHolder;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

public class TranslateAnimation2 extends BaseAnimation {
    private float fromX;
    private float fromY;

    private float toX;
    private float toY;

    private float pivotX;
    private float pivotY;

    public TranslateAnimation2() {
        super((byte) 2);
    }

    public TranslateAnimation2(PathDataReader data) throws IOException {
        super((byte) 2);
        readFrom(data);
        initAnimator();
    }

    private void initAnimator() {
        // These holder names must match the getAnimatedValue lookups in applyToState.
        setValues(PropertyValuesHolder.ofFloat("x", fromX, toX),
                PropertyValuesHolder.ofFloat("y", fromY, toY));
    }

    @Override
    public void readFrom(PathDataReader data) throws IOException {
        super.readFrom(data);

        // The stream order after the header is pivotX, pivotY, fromX, fromY, toX, toY.
        pivotX = data.readFloat();
        pivotY = data.readFloat();

        fromX = data.readFloat();
        fromY = data.readFloat();

        toX = data.readFloat();
        toY = data.readFloat();
    }

    @Override
    public boolean applyToState(TransformState state) {
        state.hasTranslation = true;
        // The pivot values go into translationStartX and translationStartY, not into the state's
        // pivot fields, and are written on every frame.
        state.translationStartX = this.pivotX;
        state.translationStartY = this.pivotY;

        if (state.reverse) {
            state.translationX = toX;
            state.translationY = toY;
        } else {
            // If a name here has no matching holder, getAnimatedValue returns null and the
            // unboxing cast throws.
            state.translationX = (Float) getAnimatedValue("x");
            state.translationY = (Float) getAnimatedValue("y");
        }
        return false;
    }
}
