/*
 * Animates a vertical fling of the text box's content. start reads the current pan and content
 * height from the native view, starts the Scroller over that range and posts itself; each run step
 * advances the Scroller and scrolls the box by the change since the previous step, reposting
 * itself until the Scroller reports no further movement.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

class SpenTextBox$Flinger implements Runnable {
    final SpenTextBox textBox;
    /**
     * Scroller y from the previous step, so each step scrolls only by the distance moved since
     * then.
     */
    int lastY;
    Scroller mScroller;
    /**
     * Weak reference to the box, checked at every step so that a released box ends the loop.
     */
    private final WeakReference mTextBox;

    SpenTextBox$Flinger(SpenTextBox box, SpenTextBox textBox) {
        super();
        this.textBox = box;
        this.lastY = 0;
        this.mTextBox = new WeakReference(textBox);
        this.mScroller = new Scroller(textBox.getContext());
    }

    void start(int initialVelocityY) {
        if(SpenTextBox.DBG) {
            Log.d("SpenTextBox", "start() initialVelocityY = " + initialVelocityY);
        }

        int startY = ((int)this.textBox.Native_getPan(this.textBox.mNativeTextView));
        int maxY = this.textBox.Native_getHeight(this.textBox.mNativeTextView);
        if(SpenTextBox.DBG) {
            Log.d("SpenTextBox", "startY = " + startY + ", maxY = " + maxY);
        }

        // Horizontal range 0 to 10 with zero x velocity; vertical range 0 up to the native height.
        this.mScroller.fling(0, startY, 0, initialVelocityY, 0, 10, 0, maxY);
        this.lastY = startY;
        this.textBox.post(this);
    }

    public void run() {
        if(SpenTextBox.DBG) {
            Log.d("SpenTextBox", "fling");
        }

        if(this.mScroller.isFinished() && SpenTextBox.DBG) {
            Log.d("SpenTextBox", "scroller is finished, done with fling");
        }
        else {
            SpenTextBox textBox = (SpenTextBox)this.mTextBox.get();
            if(textBox == null) {
            }
            else {
                boolean more = this.mScroller.computeScrollOffset();
                int y = this.mScroller.getCurrY();
                if(SpenTextBox.DBG) {
                    Log.d("SpenTextBox", "currtentY = " + y + ", lastY = " + this.lastY + ", more = " + (more ? "true" : "false"));
                }

                // Example: lastY 100 and current y 130 give diff -30, which is passed to
                // scrollTextbox.
                int diff = this.lastY - y;
                if(diff != 0) {
                    textBox.scrollTextbox(diff);
                    this.lastY = y;
                }

                // Reposts only while computeScrollOffset reports that the fling is still moving.
                if(more) {
                    this.textBox.post(this);
                }
            }
        }
    }
}
