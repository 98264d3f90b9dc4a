/*
 * Animates a fill color. After the common header it reads start and end ARGB ints, runs an int
 * animation through ArgbEvaluator, and writes the current color into the state with hasColor set.
 */
package com.samsung.android.animation.transform;

import android.animation.ArgbEvaluator;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

public class ColorAnimation extends BaseAnimation {

    private int startColor;
    private int endColor;
    
    public ColorAnimation() {
        super((byte) 5);
    }
    
    /**
     * readFrom must finish before initAnimator, because the color fields stay zero until they are
     * read.
     */
    public ColorAnimation(PathDataReader data)  throws IOException {
        super((byte) 5);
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
        state.hasColor = true;
        if(state.reverse) {
            state.color = endColor;
        }
        else {
            // The animated value is an Integer because setIntValues with ArgbEvaluator produces
            // int values.
            state.color = (Integer)getAnimatedValue();
        }
        return true;
    }

}
