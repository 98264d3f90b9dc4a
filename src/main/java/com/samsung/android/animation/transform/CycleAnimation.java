/*
 * Animates a float between two values read after the common header and clamped to the range 0 to
 * 1. It writes the result into the state's alpha field and sets no has flag.
 */
package com.samsung.android.animation.transform;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

public class CycleAnimation extends BaseAnimation {

    private float startValue = 0.0F;
    private float endValue = 0.0F;

    public CycleAnimation() {
        super((byte) 6);
    }

    public CycleAnimation(PathDataReader data) throws IOException {
        super((byte) 6);
        readFrom(data);
        initAnimator();
    }

    private void initAnimator() {
        // Both values are clamped to the range [0, 1]
        startValue = startValue < 0.0F ? 0.0F : startValue;
        startValue = startValue > 1.0F ? 1.0F : startValue;
        endValue = endValue < 0.0F ? 0.0F : endValue;
        endValue = endValue > 1.0F ? 1.0F : endValue;
        // Example: values read as -0.5 and 1.3 become 0 and 1 before they are passed to the
        // animator.
        setFloatValues(new float[] { startValue, endValue });
    }

    @Override
    public void readFrom(PathDataReader data) throws IOException {
        super.readFrom(data);
        startValue = data.readFloat();
        endValue = data.readFloat();
    }

    @Override
    public boolean applyToState(TransformState state) {
        if (state.reverse) {
            // Reverse writes the clamped end value, because initAnimator has already replaced
            // endValue with its clamped form.
            state.alpha = endValue;
        } else {
            state.alpha = (Float) getAnimatedValue();
        }
        return false;
    }
}
