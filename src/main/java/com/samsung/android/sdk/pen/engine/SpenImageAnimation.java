/*
 * Plays a short fade-in of a bitmap over a background bitmap, driven by delayed messages on this
 * handler. setBackground supplies the background, setCanvasInformation the pan offset, scale and
 * screen origin, and startAnimation the bitmap and its rectangle, then arms a 30 ms timer. Each
 * tick maps the rectangle to screen space, raises the alpha from a table and calls the listener's
 * onUpdate, while drawAnimation paints the current frame. After the last frame the listener gets
 * onFinish and both bitmaps are recycled, since this class owns them.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SpenImageAnimation extends Handler {

    private static final int NUMBER_FRAME = 15;
    private static final int TIMER_INTERVAL = 30;

    /**
     * Alpha per frame: index 0 is applied at start and indices 1 to 15 on the following ticks, so
     * the table needs NUMBER_FRAME + 1 entries.
     */
    private static final int[] mArrOpacity = {
            15, 25, 35, 45, 75, 95, 105, 115, 120, 170, 190, 210, 230, 250, 255, 255
    };

    private SpenImageAnimation$Listener mListener = null;

    private Paint mSrcPaint = null;
    private Paint mBitmapPaint = null;
    private Rect mDrawRect = null;

    private Bitmap mSrc = null;
    private Bitmap mDst = null;

    private Rect mSrcRect = null;
    private Rect mDstRect = null;

    private int mCount = 0;
    private boolean mWorking = false;

    private float mDeltaX = 0;
    private float mDeltaY = 0;

    private int mStartX = 0;
    private int mStartY = 0;
    private float mRatio = 0;

    public SpenImageAnimation(SpenImageAnimation$Listener listener) {

        mListener = listener;
        mSrcPaint = new Paint();
        mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mSrcPaint.setAntiAlias(true);

        mBitmapPaint = new Paint();
        mDrawRect = new Rect();
    }

    /**
     * Takes ownership, recycling any previous background before replacing it.
     */
    public void setBackground(Bitmap bitmap) {

        if (mSrc != null && !mSrc.isRecycled()) {
            mSrc.recycle();
        }

        mSrc = bitmap;
    }

    /**
     * Recycles any previous foreground, takes ownership of addSrc and restarts at alpha 15;
     * mDrawRect is first computed on the first tick, 30 ms later.
     */
    public void startAnimation(Bitmap addSrc, Rect addDstRect) {

        if (mDst != null && !mDst.isRecycled()) {
            mDst.recycle();
        }
        mDst = addSrc;
        mSrcRect = new Rect(0, 0, addSrc.getWidth(), addSrc.getHeight());
        mDstRect = addDstRect;

        mCount = 0;
        mBitmapPaint.setAlpha(mArrOpacity[mCount]);
        mWorking = true;
        sendEmptyMessageDelayed(0, TIMER_INTERVAL);
    }

    /**
     * Stops and frees both bitmaps without notifying the listener, unlike the end of a normal run.
     */
    public void close() {

        removeMessages(0);

        mWorking = false;

        if (mSrc != null && !mSrc.isRecycled()) {
            mSrc.recycle();
            mSrc = null;
        }

        if (mDst != null && !mDst.isRecycled()) {
            mDst.recycle();
            mDst = null;
        }

    }

    /**
     * Read again on every tick, so changes take effect from the next frame.
     */
    public void setCanvasInformation(int x, int y, float delta_x, float delta_y, float ratio) {

        mStartX = x;
        mStartY = y;
        mDeltaX = delta_x;
        mDeltaY = delta_y;
        mRatio = ratio;
    }

    /**
     * The listener is notified before the bitmaps are recycled.
     */
    private void endAnimation() {
        removeMessages(0);
        mWorking = false;

        if (mListener != null) {
            mListener.onFinish();
        }

        if (mSrc != null && !mSrc.isRecycled()) {
            mSrc.recycle();
            mSrc = null;
        }

        if (mDst != null && !mDst.isRecycled()) {
            mDst.recycle();
            mDst = null;
        }
    }

    public boolean isWorking() {
        return mWorking;
    }

    /**
     * The listener paints the canvas layer first; then the background and the foreground, at the
     * current frame alpha, are both drawn into mDrawRect.
     */
    public void drawAnimation(Canvas canvas) {
        Log.d("animdbg", "drawAnimation srcRect=" + mSrcRect.toShortString() + " dstRect="
                 + mDstRect.toShortString());
        if (mListener != null) {
            mListener.onUpdateCanvasLayer(canvas);
        }

        if (mSrc != null && !mSrc.isRecycled()) {
            canvas.drawBitmap(mSrc, mSrcRect, mDrawRect, mSrcPaint);
        }

        if (mDst != null && !mDst.isRecycled()) {
            canvas.drawBitmap(mDst, mSrcRect, mDrawRect, mBitmapPaint);
        }
    }

    @Override
    public void handleMessage(Message msg) {

        // Post-increment: ticks 1 to 15 see mCount 0 to 14 and then show frames 1 to 15, and the
        // 16th tick sees 15 and ends, about 480 ms after start.
        if (mCount++ == NUMBER_FRAME) {
            endAnimation();
        } else {

            relativeCoordinate(mDrawRect, mDstRect);

            mDrawRect.offset(mStartX, mStartY);

            mBitmapPaint.setAlpha(mArrOpacity[mCount]);
            if (mListener != null) {
                mListener.onUpdate();
            }
            sendEmptyMessageDelayed(0, TIMER_INTERVAL);
        }
    }

    /**
     * Maps a document rect to view space by subtracting the pan delta and scaling by ratio,
     * flooring left and top and ceiling right and bottom so the result never shrinks; with delta
     * 20 and ratio 1.5, left 100 gives 120 and right 201 gives 271.5, rounded up to 272.
     */
    private void relativeCoordinate(Rect re, Rect vo) {
        re.left = (int) Math.floor((vo.left - mDeltaX) * mRatio);
        re.right = (int) Math.ceil((vo.right - mDeltaX) * mRatio);
        re.top = (int) Math.floor((vo.top - mDeltaY) * mRatio);
        re.bottom = (int) Math.ceil((vo.bottom - mDeltaY) * mRatio);
    }
}
