/*
 * Animates a text color. After the common header it reads start and end ARGB ints, interpolates
 * them with ArgbEvaluator, and writes the result to textColor with hasTextColor set.
 */
package com.samsung.android.animation.transform;

import android.animation.ArgbEvaluator;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

public class TextColorAnimation extends BaseAnimation {
    
    private int startColor;
    private int endColor;
    
    public TextColorAnimation() {
        super((byte) 4);
    }

    /**
     * readFrom runs before initAnimator so that the animator receives the read colors instead of
     * zeros.
     */
    public TextColorAnimation(PathDataReader data) throws IOException {
        super((byte) 4);
        readFrom(data);
        initAnimator();
    }
    
    private void initAnimator() {
        setIntValues(startColor, endColor);
        setEvaluator(new ArgbEvaluator());
    }
    
    @Override
    public void readFrom(PathDataReader data) throws IOException {
        super.readFrom(data);
        startColor = data.readInt();
        endColor = data.readInt();
    }

    @Override
    public boolean applyToState(TransformState state) {
        state.hasTextColor = true;
        if(state.reverse) {
            state.textColor = this.endColor;
        }
        else {
            state.textColor = (Integer)getAnimatedValue();
        }
        // Returns true in both branches.
        return true;
    }

}
