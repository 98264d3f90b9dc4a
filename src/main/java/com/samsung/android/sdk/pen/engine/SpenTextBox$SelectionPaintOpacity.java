/*
 * Runnable that animates the alpha of the selection highlight paint over 33 ms, using the box's
 * selection animator through a weak reference. The paint starts at alpha 0, follows the animated
 * integer on each frame with a redraw, and settles at 128 when the animation ends or is cancelled,
 * so the highlight always ends at the same opacity.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;

import java.lang.ref.WeakReference;

class SpenTextBox$SelectionPaintOpacity extends Handler implements Runnable {
    /**
     * Set from the weak reference when run starts; the animator callbacks read the box through
     * this field.
     */
    SpenTextBox textBox;
    private final WeakReference mTextBox;

    SpenTextBox$SelectionPaintOpacity(SpenTextBox textBox) {
        super();
        this.textBox = null;
        this.mTextBox = new WeakReference(textBox);
    }

    public void run() {
        if(this.mTextBox == null) {
        }
        else {
            this.textBox = (SpenTextBox)this.mTextBox.get();
            if(this.textBox == null) {
            }
            else {
                this.textBox.mSelectionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The selection animator must yield Integer values, or this cast fails.
                        int value = (Integer)animation.getAnimatedValue();
                        SpenTextBox$SelectionPaintOpacity.this.textBox.mSelectPaint.setAlpha(value);
                        SpenTextBox$SelectionPaintOpacity.this.textBox.invalidate();
                    }
                });
                this.textBox.mSelectionAnimator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator animation) {
                        // Cancelling also leaves alpha at 128, so an interrupted fade never leaves
                        // the highlight invisible.
                        SpenTextBox$SelectionPaintOpacity.this.textBox.mSelectPaint.setAlpha(128);
                    }

                    public void onAnimationEnd(Animator animation) {
                        SpenTextBox$SelectionPaintOpacity.this.textBox.mSelectPaint.setAlpha(128);
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    public void onAnimationStart(Animator animation) {
                        SpenTextBox$SelectionPaintOpacity.this.textBox.mSelectPaint.setAlpha(0);
                    }
                });
                this.textBox.mSelectionAnimator.setDuration(33);
                this.textBox.mSelectionAnimator.start();
                this.textBox.invalidate();
                // Drops any further pending posts of this runnable from this handler's queue.
                this.removeCallbacks(this);
            }
        }
    }
}
