/*
 * Animates a zoom ratio toward a target value in steps driven by this Handler's own message queue.
 * startAnimation picks the direction and step size. ZoomIn or ZoomOut then applies one step,
 * reports the new ratio to the Listener and posts message 0. handleMessage runs the next step for
 * the current state until the target is reached, then calls onCompleted and returns to idle.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SpenZoomAnimation extends Handler {
    private static final String TAG = "SpenZoomAnimation";
    private static final int ZOOM_HANDLER_TIME = 0;
    /**
     * Index into mZoomFactor of the next step; being static, it is shared by every instance, and
     * it is reset to 0 when a zoom finishes.
     */
    private static int mIndexZoomFactor;
    private float mCenterX;
    private float mCenterY;
    private float mRatio;
    private ZoomState mZoomState = ZoomState.IDLE_STATE;
    /**
     * Fractions of mDeltaRatio applied per step, largest first, so the zoom starts fast and slows
     * near the target.
     */
    private final float[] mZoomFactor = new float[]{0.1f, 0.1f, 0.1f, 0.07f, 0.07f, 0.05f, 0.05f, 0.02f, 0.02f, 0.02f, 0.02f, 0.02f, 0.02f, 0.02f, 0.02f, 0.02f, 0.02f, 0.02f, 0.02f};
    private float mZoomRatio = 1.5f;
    /**
     * Twice the distance between the start and target ratios, so the summed fractions reach the
     * target within the first few steps.
     */
    private float mDeltaRatio = 1.0f;
    private Listener mListener;
    private boolean mDoubleTapZoomable = true;

    /**
     * Drops a pending step message so no further step runs from the queue.
     */
    public void close() {
        removeMessages(0);
    }

    public SpenZoomAnimation(Listener listener) {
        mListener = listener;
    }

    public boolean isWorking() {
        return mZoomState != ZoomState.IDLE_STATE;
    }

    public void startAnimation(float centerX, float centerY, float ratio, float mMaxZoomRatio) {
        if (mDoubleTapZoomable) {
            mCenterX = centerX;
            mCenterY = centerY;
            mRatio = ratio;
            mZoomRatio = mMaxZoomRatio;

            // Example: ratio 1.0 toward 1.5 gives delta 1.0 and steps 1.1, 1.2, 1.3, 1.37, 1.44,
            // 1.49, then 1.54 clamped to 1.5; the next call completes.
            if (mRatio < mZoomRatio) {
                mDeltaRatio = (mZoomRatio - mRatio) / 0.5f;
                ZoomIn();
            } else {
                mDeltaRatio = (mRatio - mZoomRatio) / 0.5f;
                ZoomOut();
            }
        }
    }

    public void setDoubleTapEnable(boolean enable) {
        mDoubleTapZoomable = enable;
    }

    private void ZoomIn() {
        // Ends when the target is reached or only the last table entry is left, snapping the ratio
        // to the exact target.
        if (mRatio >= mZoomRatio || mIndexZoomFactor >= mZoomFactor.length - 1) {
            // Ratio correction
            mRatio = mZoomRatio;
            mZoomState = ZoomState.IDLE_STATE;
            mIndexZoomFactor = 0;
            Log.d(TAG, "onCompleleZoomAnimation(), ZoomIn->IDLE");
            if (mListener != null) {
                mListener.onCompleted();
            }
        } else {
            mZoomState = ZoomState.ZOOMIN_STATE;
            mRatio += (mZoomFactor[mIndexZoomFactor++] * mDeltaRatio);
            // Clamping stops the final step from overshooting the target.
            if (mRatio > mZoomRatio) {
                mRatio = mZoomRatio;
            }
            if (mListener != null) {
                mListener.onChangeScale(mCenterX, mCenterY, mRatio);
            }
            // Keeps only one pending step; delay 0 runs it on the next pass of the message loop.
            removeMessages(0);
            sendEmptyMessageDelayed(0, 0);
        }
    }

    private void ZoomOut() {
        if (mRatio <= mZoomRatio || mIndexZoomFactor >= mZoomFactor.length - 1) {
            // Ratio correction
            mRatio = mZoomRatio;
            mZoomState = ZoomState.IDLE_STATE;
            mIndexZoomFactor = 0;
            Log.d(TAG, "onCompleleZoomAnimation(), ZoomOut->IDLE");
            if (mListener != null) {
                mListener.onCompleted();
            }
        } else {
            mRatio -= (mZoomFactor[mIndexZoomFactor++] * mDeltaRatio);
            if (mRatio < mZoomRatio) {
                mRatio = mZoomRatio;
            }
            mZoomState = ZoomState.ZOOMOUT_STATE;
            if (mListener != null) {
                mListener.onChangeScale(mCenterX, mCenterY, mRatio);
            }
            removeMessages(0);
            sendEmptyMessageDelayed(0, 0);
        }
    }

    private enum ZoomState {
        IDLE_STATE,
        ZOOMIN_STATE,
        ZOOMOUT_STATE
    }

    public interface Listener {
        void onChangeScale(float centerX, float centerY, float ratio);

        void onCompleted();
    }

    @Override
    public void handleMessage(Message msg) {
        // In idle state a leftover message is ignored.
        switch (mZoomState) {
            case ZOOMIN_STATE:
                ZoomIn();
                break;
            case ZOOMOUT_STATE:
                ZoomOut();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
