/*
 * Animates two named float properties, x and y, from a start point to an end point read after the
 * common header. It writes their current values into the state's scaleX and scaleY fields with
 * hasScale set.
 */
package com.samsung.android.animation.transform;

import android.animation.PropertyValuesHolder;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

public class PositionAnimation extends BaseAnimation {
    private float fromX;
    private float fromY;

    private float toX;
    private float toY;

    public PositionAnimation() {
        super((byte) 1);
    }

    public PositionAnimation(PathDataReader data) throws IOException {
        super((byte) 1);
        readFrom(data);
        initAnimator();
    }

    private void initAnimator() {
        // Named holders let applyToState fetch each value by name with getAnimatedValue, so the
        // names here must match those lookups.
        setValues(PropertyValuesHolder.ofFloat("x", fromX, toX),
                PropertyValuesHolder.ofFloat("y", fromY, toY));
    }

    @Override
    public void readFrom(PathDataReader data) throws IOException {
        super.readFrom(data);

        // The stream order is fromX, fromY, toX, toY.
        fromX = data.readFloat();
        fromY = data.readFloat();

        toX = data.readFloat();
        toY = data.readFloat();
    }

    @Override
    public boolean applyToState(TransformState state) {
        state.hasScale = true;

        if (state.reverse) {
            state.scaleX = toX;
            state.scaleY = toY;
        } else {
            // The cast unboxes the value, so a name with no matching holder would give null and
            // throw here.
            state.scaleX = (Float) getAnimatedValue("x");
            state.scaleY = (Float) getAnimatedValue("y");
        }
        return false;
    }
}
