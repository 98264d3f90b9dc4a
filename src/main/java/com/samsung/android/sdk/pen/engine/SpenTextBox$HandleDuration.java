/*
 * Runnable that, once the box is still alive, marks the cursor handle as hidden, hides the handle
 * at index 1 if it is showing and then closes any open context menu. A weak reference keeps a
 * pending run from holding on to the box.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;

import java.lang.ref.WeakReference;

class SpenTextBox$HandleDuration extends Handler implements Runnable {
    private final WeakReference mTextBox;

    SpenTextBox$HandleDuration(SpenTextBox textBox) {
        super();
        this.mTextBox = new WeakReference(textBox);
    }

    public void run() {
        if(this.mTextBox == null) {
        }
        else {
            SpenTextBox textBox = (SpenTextBox)this.mTextBox.get();
            if(textBox == null) {
            }
            else {
                textBox.mCursorHandleVisible = false;
                if(textBox.mHandleButton[1].getVisibility() == 0) {
                    textBox.mHandleButton[1].setVisibility(8);
                    if(textBox.mContextMenu != null && textBox.mContextMenu.isShowing()) {
                        textBox.mContextMenu.hide();
                    }
                }

                // Drops any further pending posts of this runnable from this handler's queue.
                this.removeCallbacks(this);
            }
        }
    }
}
