/*
 * Posts and handles the delayed message that steps the stroke box sideways after a stroke ends far
 * enough across the pad. setMovingEnabled records the largest lift X while moving is on.
 * handleMessage turns that X into a horizontal step of the box, then rechecks, updates and
 * animates both the box and the pad. The pad is held weakly, and the message is dropped if the pad
 * is gone or has no action listener.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class SpenNotePad$MoveHandler extends Handler {
    private static final int MOVING_DELAY = 600;
    private static final int MOVING_MESSAGE = 1;
    private float mLastX = 0.0f;
    private boolean mIsMoving = false;
    private final WeakReference mSpenNotePad;

    SpenNotePad$MoveHandler(SpenNotePad spenNotePad) {
        this.mSpenNotePad = new WeakReference(spenNotePad);
    }

    /**
     * While moving is enabled, only a larger x replaces mLastX, so several stroke ends keep the
     * furthest one; disabling resets it to 0.
     */
    public void setMovingEnabled(boolean bMoving, float x) {
        this.mIsMoving = bMoving;
        if (this.mIsMoving) {
            if (this.mLastX < x) {
                this.mLastX = x;
            }
        } else {
            this.mLastX = 0.0f;
        }
    }

    public boolean isMovingEnabled() {
        return this.mIsMoving;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            SpenNotePad notePad = (SpenNotePad) this.mSpenNotePad.get();
            if (notePad != null && notePad.mActionListener != null) {
                float preStartX = notePad.mBoxStartX;
                float preStartY = notePad.mBoxStartY;
                notePad.mState = 0;
                if (notePad.isArabic) {
                    // In right-to-left mode the box stops within one point of the left edge when
                    // mDeltaX is 0; button state 8 is then set and nothing moves, although mState
                    // has already been set to 0.
                    if (notePad.mBoxStartX <= notePad.mOnePT * 1.0f && notePad.mDeltaX == 0.0f) {
                        notePad.setButtonState(8, true);
                        return;
                    }
                    // Steps left by the distance from the pad's right edge minus a tenth of the
                    // pad width, scaled from the pad width to the box width.
                    notePad.mBoxStartX = notePad.mBoxStartX - (((notePad.mPadRect.width() - this.mLastX) - (notePad.mPadRect.width() / 10.0f)) * (notePad.mBoxHeight * notePad.mBoxRate)) / notePad.mPadRect.width();
                } else if (notePad.mBoxStartX + notePad.mScreenStartX + (notePad.mBoxHeight * notePad.mBoxRate) + (notePad.mOnePT * 1.0f) < notePad.mScreenWidth - notePad.mScreenStartX || notePad.mDeltaX != notePad.mMaxDeltaX) {
                    // For example, pad width 1000, mLastX 700 and box width 400 give (700 - 100) *
                    // 400 / 1000 = 240 pixels.
                    notePad.mBoxStartX += ((this.mLastX - (notePad.mPadRect.width() / 10.0f)) * (notePad.mBoxHeight * notePad.mBoxRate)) / notePad.mPadRect.width();
                } else {
                    notePad.setButtonState(8, true);
                    return;
                }
                this.mIsMoving = false;
                this.mLastX = 0.0f;
                // How far the box's right edge lies past the screen width; the value is logged and
                // passed to updateBox.
                float panning = (notePad.mBoxStartX + (notePad.mBoxHeight * notePad.mBoxRate)) - notePad.mScreenWidth;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("move panning");
                stringBuilder.append(panning);
                Log.d("ZoomPad", stringBuilder.toString());
                notePad.checkBox();
                notePad.updateBox(false, panning);
                notePad.updatePad();
                // Both animations start from the position the box had before the step.
                notePad.setBoxAnimation(preStartX, notePad.mBoxStartX, preStartY, notePad.mBoxStartY);
                notePad.setPadDrawingAnimation(preStartX, notePad.mBoxStartX, preStartY, notePad.mBoxStartY);
            }
        }
    }
}
