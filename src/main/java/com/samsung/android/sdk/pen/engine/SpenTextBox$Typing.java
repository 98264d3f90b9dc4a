/*
 * Debounces typing: each startInput replaces any pending end-of-input message with one due 250 ms
 * later, so after the last keystroke the box remeasures its text, refreshes its setting info and
 * clears its typing flag. stopInput cancels the pending message.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpenTextBox$Typing extends Handler {
    private static final int INPUT_DELAY = 250;
    public static final int INPUT_END_MESSAGE = 1;
    private final WeakReference mTextBox;

    SpenTextBox$Typing(SpenTextBox textBox) {
        super();
        this.mTextBox = new WeakReference(textBox);
    }

    public void handleMessage(Message msg) {
        if(this.mTextBox == null) {
        }
        else {
            SpenTextBox box = (SpenTextBox)this.mTextBox.get();
            // Nothing is done once the box has been released.
            if(box == null) {
            }
            else {
                switch(msg.what) {
                    case 1: {
                        box.measureText();
                        box.updateSettingInfo();
                        box.mIsTyping = false;
                        break;
                    }
                }

                super.handleMessage(msg);
            }
        }
    }

    public void startInput() {
        // Removing first keeps at most one message pending; keys 100 ms apart keep pushing the
        // deadline back.
        this.removeMessages(1);
        this.sendEmptyMessageDelayed(1, 250);
    }

    public void stopInput() {
        this.removeMessages(1);
    }
}
