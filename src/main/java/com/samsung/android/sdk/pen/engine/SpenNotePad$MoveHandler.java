package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Holds the pad weakly so a queued move message does not keep it alive; a collected pad makes the
 * message a no-op.
 */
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
     * While enabled, mLastX only grows, keeping the furthest lift point; disabling resets it to 0.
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
            SpenNotePad encodedSpenNotePad = (SpenNotePad) this.mSpenNotePad.get();
            if (encodedSpenNotePad != null && encodedSpenNotePad.mActionListener != null) {
                float preStartX = encodedSpenNotePad.mBoxStartX;
                float preStartY = encodedSpenNotePad.mBoxStartY;
                // mState is reset before the edge checks, so it is 0 even when no move happens.
                encodedSpenNotePad.mState = 0;
                if (encodedSpenNotePad.isArabic) {
                    // At the edge (within one point and no remaining delta) the move is replaced
                    // by button state 8 and nothing is animated.
                    if (encodedSpenNotePad.mBoxStartX <= encodedSpenNotePad.mOnePT * 1.0f && encodedSpenNotePad.mDeltaX == 0.0f) {
                        encodedSpenNotePad.setButtonState(8, true);
                        return;
                    }
                    // The step scales with how far past a tenth of the pad width the lift was: pad
                    // width 1000, lift x 600, box width 400 gives 100 in LTR; RTL measures from
                    // the right.
                    encodedSpenNotePad.mBoxStartX = encodedSpenNotePad.mBoxStartX - (((encodedSpenNotePad.mPadRect.width() - this.mLastX) - (encodedSpenNotePad.mPadRect.width() / 10.0f)) * (encodedSpenNotePad.mBoxHeight * encodedSpenNotePad.mBoxRate)) / encodedSpenNotePad.mPadRect.width();
                } else if (encodedSpenNotePad.mBoxStartX + encodedSpenNotePad.mScreenStartX + (encodedSpenNotePad.mBoxHeight * encodedSpenNotePad.mBoxRate) + (encodedSpenNotePad.mOnePT * 1.0f) < encodedSpenNotePad.mScreenWidth - encodedSpenNotePad.mScreenStartX || encodedSpenNotePad.mDeltaX != encodedSpenNotePad.mMaxDeltaX) {
                    encodedSpenNotePad.mBoxStartX += ((this.mLastX - (encodedSpenNotePad.mPadRect.width() / 10.0f)) * (encodedSpenNotePad.mBoxHeight * encodedSpenNotePad.mBoxRate)) / encodedSpenNotePad.mPadRect.width();
                } else {
                    encodedSpenNotePad.setButtonState(8, true);
                    return;
                }
                // One move per arm; the next ACTION_UP must enable moving again.
                this.mIsMoving = false;
                this.mLastX = 0.0f;
                // panning is how far the box's right edge exceeds the screen width; a negative
                // value means it still fits.
                float panning = (encodedSpenNotePad.mBoxStartX + (encodedSpenNotePad.mBoxHeight * encodedSpenNotePad.mBoxRate)) - encodedSpenNotePad.mScreenWidth;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("move panning");
                stringBuilder.append(panning);
                Log.d("ZoomPad", stringBuilder.toString());
                encodedSpenNotePad.checkBox();
                encodedSpenNotePad.updateBox(false, panning);
                encodedSpenNotePad.updatePad();
                // The old and new start points drive both the box and pad animations.
                encodedSpenNotePad.setBoxAnimation(preStartX, encodedSpenNotePad.mBoxStartX, preStartY, encodedSpenNotePad.mBoxStartY);
                encodedSpenNotePad.setPadDrawingAnimation(preStartX, encodedSpenNotePad.mBoxStartX, preStartY, encodedSpenNotePad.mBoxStartY);
            }
        }
    }
}
