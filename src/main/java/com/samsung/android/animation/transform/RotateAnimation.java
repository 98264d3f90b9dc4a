/*
 * Animates a rotation angle between two floats read after the common header. It writes the angle
 * into the state together with a fixed pivot and sets hasRotation.
 */
package com.samsung.android.animation.transform;

import com.samsung.android.drawable.patch.data.PathDataReader;

import java.io.IOException;

public class RotateAnimation extends BaseAnimation {

    private float pivotX;
    private float pivotY;
    
    private float fromRotation;
    private float toRotation;
    
    public RotateAnimation() {
        super((byte) 3);
    }
    
    public RotateAnimation(PathDataReader data) throws IOException {
        super((byte) 3);
        readFrom(data);
        initAnimator();
    }
    
    private void initAnimator() {
        setFloatValues(fromRotation, toRotation);
    }

    @Override
    public void readFrom(PathDataReader data) throws IOException {
        // The stream order after the header is pivotX, pivotY, fromRotation, toRotation.
        super.readFrom(data);
        pivotX = data.readFloat();
        pivotY = data.readFloat();
        fromRotation = data.readFloat();
        toRotation = data.readFloat();
    }
    
    @Override
    public boolean applyToState(TransformState state) {
        state.hasRotation = true;
        // The pivot does not animate and is written on every frame, in both directions.
        state.pivotX = pivotX;
        state.pivotY = pivotY;
        if(state.reverse) {
            state.rotation = toRotation;
        }
        else {
            state.rotation = (Float)getAnimatedValue();
        }
        return false;
    }

}
