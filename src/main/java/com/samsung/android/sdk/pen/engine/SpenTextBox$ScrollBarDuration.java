/*
 * Runnable that starts the scroll bar fade on the box's value animator, held only through a weak
 * reference. Each animation frame copies the animated integer into the scroll bar paint's alpha
 * and redraws; when the 300 ms animation ends, the bar is marked hidden and its alpha returns to
 * 120, the same value the scroll handler restores when it stops a fade.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;

import java.lang.ref.WeakReference;

class SpenTextBox$ScrollBarDuration extends Handler implements Runnable {
    /**
     * Filled from the weak reference when run starts; the animator callbacks read the box through
     * this field.
     */
    SpenTextBox textBox;
    private final WeakReference mTextBox;

    SpenTextBox$ScrollBarDuration(SpenTextBox textBox) {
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
                this.textBox.mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animator must yield Integer values, or this cast fails.
                        int value = (Integer)animation.getAnimatedValue();
                        SpenTextBox$ScrollBarDuration.this.textBox.mScrollBarPaint.setAlpha(value);
                        SpenTextBox$ScrollBarDuration.this.textBox.invalidate();
                    }
                });
                this.textBox.mValueAnimator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        SpenTextBox$ScrollBarDuration.this.textBox.mScrollBarVisible = false;
                        // Alpha is reset so the next time the bar is shown it starts from 120
                        // rather than the faded value.
                        SpenTextBox$ScrollBarDuration.this.textBox.mScrollBarPaint.setAlpha(120);
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    public void onAnimationStart(Animator animation) {
                    }
                });
                this.textBox.mValueAnimator.setDuration(300);
                this.textBox.mValueAnimator.start();
                this.textBox.invalidate();
                // Drops any further pending posts of this runnable from this handler's queue.
                this.removeCallbacks(this);
            }
        }
    }
}
