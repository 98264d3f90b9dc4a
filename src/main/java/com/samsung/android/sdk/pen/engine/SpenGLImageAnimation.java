/*
 * Runs a fade-in on its Handler's thread. startAnimation maps the destination rect from canvas to
 * screen coordinates and reports the first frame at once. Each message, 30 ms apart, reports the
 * next opacity from the table, and after 15 steps the animation ends and onFinish is called.
 * setCanvasInformation must be called before starting so that the mapping uses the current deltas,
 * ratio and start offset.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SpenGLImageAnimation extends Handler {
    /**
     * Sixteen opacities on a 0 to 255 scale, indexed by mCount from 0 to 15.
     */
    private static final int[] mArrOpacity = new int[]{15, 25, 35, 45, 75, 95, 105, 115, 120, 170, 190, 210, 230, 250, 255, 255};
    private Rect mDrawRect;
    private SpenGLImageAnimation$Listener mListener;
    private Rect mSrcRect;
    private int mStartX;
    private int mStartY;
    private Rect mDstRect;
    private boolean mWorking;
    private int mCount;
    private float mDeltaX;
    private float mDeltaY;
    private float mRatio;
    private static final int TIMER_INTERVAL = 30;
    private static final int NUMBER_FRAME = 15;

    public SpenGLImageAnimation(SpenGLImageAnimation$Listener listener) {
        mListener = listener;
        mDrawRect = new Rect();
    }

    public void startAnimation(Rect dstRect) {
        // The source rect has the destination's size placed at the origin.
        mSrcRect = new Rect(0, 0, dstRect.width(), dstRect.height());
        mDstRect = dstRect;
        mCount = 0;
        mWorking = true;
        relativeCoordinate(mDrawRect, mDstRect);
        mDrawRect.offset(mStartX, mStartY);
        if (mListener != null) {
            mListener.onUpdate(new RectF(mDrawRect), (float) mArrOpacity[mCount]);
        }

        sendEmptyMessageDelayed(0, 30L);
    }

    /**
     * Stops the animation without calling onFinish.
     */
    public void close() {
        removeMessages(0);
        mWorking = false;
    }

    public void setCanvasInformation(int startX, int startY, float deltaX, float deltaY, float ratio) {
        mStartX = startX;
        mStartY = startY;
        mDeltaX = deltaX;
        mDeltaY = deltaY;
        mRatio = ratio;
    }

    private void endAnimation() {
        removeMessages(0);
        mWorking = false;
        if (mListener != null) {
            mListener.onFinish();
        }

    }

    public boolean isWorking() {
        return mWorking;
    }

    /**
     * Only logs the three rects.
     */
    public void drawAnimation() {
        Log.d("devtrace", "drawAnimationGL srcRect=" + mSrcRect.toShortString() + " dstRect=" + mDstRect.toShortString() + " mDrawRect=" + mDrawRect.toShortString());
    }

    @Override
    public void handleMessage(Message msg) {
        // Uses a post-increment: the first frame shows index 0, the next 15 messages show indices
        // 1 to 15, and the 16th message sees 15 and ends, about 480 ms in total.
        if (mCount++ == 15) {
            endAnimation();
        } else {
            relativeCoordinate(mDrawRect, mDstRect);
            mDrawRect.offset(mStartX, mStartY);
            if (mListener != null) {
                mListener.onUpdate(new RectF(mDrawRect), (float) mArrOpacity[mCount]);
            }

            sendEmptyMessageDelayed(0, 30L);
        }

    }

    /**
     * Subtracts the deltas, then scales by the ratio, flooring left and top and ceiling right and
     * bottom so the result covers the whole area. For example, with deltaX 4 and ratio 1.5, left
     * 10 gives 9 and right 21 gives ceil(25.5), which is 26.
     */
    private void relativeCoordinate(Rect dst, Rect src) {
        dst.left = (int) Math.floor((src.left - mDeltaX) * mRatio);
        dst.right = (int) Math.ceil((src.right - mDeltaX) * mRatio);
        dst.top = (int) Math.floor((src.top - mDeltaY) * mRatio);
        dst.bottom = (int) Math.ceil((src.bottom - mDeltaY) * mRatio);
    }
}
