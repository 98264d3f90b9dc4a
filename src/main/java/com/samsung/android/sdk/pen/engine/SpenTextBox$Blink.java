/*
 * Drives the cursor blink through delayed messages. While blinking is on, each CURSOR_MESSAGE
 * flips the box's mHighlightPathBogus flag, redraws and queues the next message 600 ms later.
 * startBlink and restartBlink force the flag true before scheduling; stopBlink forces it false and
 * drops pending messages.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpenTextBox$Blink extends Handler {
    private static final int CURSOR_DELAY = 600;
    public static final int CURSOR_MESSAGE = 1;
    /**
     * Held weakly so pending messages do not keep the text box reachable; every method does
     * nothing once it has been collected.
     */
    final private WeakReference<SpenTextBox> mTextBox;
    private boolean mIsStartBlink;

    SpenTextBox$Blink(SpenTextBox defaultTextBox) {
        this.mIsStartBlink = false;
        this.mTextBox = new WeakReference<SpenTextBox>(defaultTextBox);
    }

    public void handleMessage(Message msg) {
        if (this.mTextBox != null) {
            SpenTextBox textBox = this.mTextBox.get();
            if (textBox != null) {
                switch (msg.what) {
                    case CURSOR_MESSAGE:
                        // Invalidates even when blinking is stopped, so a leftover message still
                        // causes one redraw.
                        textBox.invalidate();
                        if (this.mIsStartBlink) {
                            // Removing queued messages first keeps a single chain of blink
                            // messages alive.
                            removeMessages(CURSOR_MESSAGE);
                            textBox.mHighlightPathBogus = !textBox.mHighlightPathBogus;
                            sendEmptyMessageDelayed(CURSOR_MESSAGE, CURSOR_DELAY);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    public void startBlink() {
        if (this.mTextBox != null) {
            SpenTextBox textBox = this.mTextBox.get();
            if (textBox != null) {
                textBox.mHighlightPathBogus = true;
                this.mIsStartBlink = true;
                removeMessages(CURSOR_MESSAGE);
                sendEmptyMessageDelayed(CURSOR_MESSAGE, CURSOR_DELAY);
            }
        }
    }

    /**
     * Unlike startBlink, this keeps the current on or off state: when blinking is stopped, the
     * flag is set true but nothing is scheduled.
     */
    public void restartBlink() {
        if (this.mTextBox != null) {
            SpenTextBox textBox = this.mTextBox.get();
            if (textBox != null) {
                textBox.mHighlightPathBogus = true;
                removeMessages(CURSOR_MESSAGE);
                if (this.mIsStartBlink) {
                    sendEmptyMessageDelayed(CURSOR_MESSAGE, CURSOR_DELAY);
                }
            }
        }
    }

    public void stopBlink() {
        if (this.mTextBox != null) {
            SpenTextBox textBox = this.mTextBox.get();
            if (textBox != null) {
                textBox.mHighlightPathBogus = false;
                this.mIsStartBlink = false;
                removeMessages(CURSOR_MESSAGE);
            }
        }
    }
}
