/*
 * Animates a page turn by sliding two bitmaps. saveScreenshot captures the current screen into
 * mOldPage through the listener; startAnimation then allocates mNewPage and posts a frame runnable
 * on the main looper; drawAnimation repaints both bitmaps at offsets derived from mProgress.
 * mProgress runs from 0 to 1 over DURATION, and at 1 the runnable clears mWorking and calls
 * onFinish instead of onUpdate. saveScreenshot must come first, because startAnimation refuses to
 * start without an old page, and close stops the frames and recycles both bitmaps.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The slide page effect: the new page comes in from the side the turn goes to and pushes the old
 * screen out, over 300 ms. The old screen is the screenshot saved before the turn; the new page is
 * drawn by the listener into the page's frame on every frame.
 */
class SpenSlidePageEffectHandler implements SpenPageEffectHandler {
    private static final int DURATION = 300;
    private static final int FRAME_TIME = 16;

    private final SpenPageEffectHandler$Listener mListener;
    private final Handler mFrameHandler = new Handler(Looper.getMainLooper());
    Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    int mBackgroundColor = 0xFF000000;
    int mX;
    int mY;
    int mWidth;
    int mHeight;
    private int mScreenWidth;
    private int mScreenHeight;
    Bitmap mOldPage = null;
    Bitmap mNewPage = null;
    int mDirection = PAGE_DIRECTION_LEFT;
    float mProgress = 0;
    private boolean mWorking = false;
    private long mStartTime;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            // Progress comes from elapsed uptime, not from a frame count, so late frames skip
            // ahead: 150 ms in gives 0.5, and anything past 300 ms is capped at 1.
            mProgress = Math.min(1.0f, (SystemClock.uptimeMillis() - mStartTime) / (float) DURATION);
            if (mProgress < 1.0f) {
                mListener.onUpdate();
                // The runnable reposts itself every 16 ms until progress reaches 1.
                mFrameHandler.postDelayed(this, FRAME_TIME);
            } else {
                mWorking = false;
                mListener.onFinish();
            }
        }
    };

    SpenSlidePageEffectHandler(SpenPageEffectHandler$Listener listener) {
        mListener = listener;
    }

    @Override
    public void close() {
        mFrameHandler.removeCallbacks(mFrame);
        mWorking = false;
        recycle();
    }

    @Override
    public void drawAnimation(Canvas canvas) {
        if (!mWorking || mOldPage == null) {
            return;
        }
        drawNewPage();
        canvas.drawColor(mBackgroundColor);
        float width = mOldPage.getWidth();
        // The old page moves left for a left turn and right otherwise; at progress 0.5 with width
        // 1080 it sits at -540.
        float shift = width * mProgress * (mDirection == PAGE_DIRECTION_LEFT ? -1 : 1);
        canvas.drawBitmap(mOldPage, shift, 0, mPaint);
        // The new page starts one width beyond the old page on the side it comes from and moves by
        // the same shift, so at progress 1 it reaches mX; for a left turn, width 1080 and progress
        // 0.25, the old page is at -270 and the new one at mX + 810.
        float from = mDirection == PAGE_DIRECTION_LEFT ? width : -width;
        canvas.drawBitmap(mNewPage, mX + from + shift, mY, mPaint);
    }

    @Override
    public boolean isWorking() {
        return mWorking;
    }

    /**
     * Keeps what the screen shows now as the old screen.
     */
    @Override
    public boolean saveScreenshot() {
        // Without a known screen size, the capture spans from the origin to the far corner of the
        // page frame; a frame at x 40 that is 1000 wide gives a width of 1040.
        int width = mScreenWidth > 0 ? mScreenWidth : mX + mWidth;
        int height = mScreenHeight > 0 ? mScreenHeight : mY + mHeight;
        if (width <= 0 || height <= 0 || mWidth <= 0 || mHeight <= 0) {
            return false;
        }
        // Both old bitmaps are freed before the new capture, so a repeated screenshot replaces the
        // previous one.
        recycle();
        mOldPage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mListener.onUpdateCanvasLayer(new Canvas(mOldPage));
        return true;
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    @Override
    public void setCanvasInformation(int x, int y, int width, int height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void setPaint(Paint paint) {
        // Only the paint's colour is kept, as the background fill.
        mBackgroundColor = paint.getColor();
    }

    @Override
    public void setScreenResolution(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    @Override
    public boolean startAnimation(int direction) {
        if (mOldPage == null) {
            return false;
        }
        mDirection = direction;
        // The new page is sized to the page frame, not to the screen, and is drawn at the frame's
        // mX, mY offset.
        mNewPage = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        mProgress = 0;
        mWorking = true;
        mStartTime = SystemClock.uptimeMillis();
        mFrameHandler.postDelayed(mFrame, FRAME_TIME);
        return true;
    }

    void drawNewPage() {
        // It is cleared to transparent on every frame, so the listener redraws the page from
        // scratch each time.
        mNewPage.eraseColor(0);
        mListener.onUpdateCanvasLayer2(new Canvas(mNewPage));
    }

    private void recycle() {
        if (mOldPage != null) {
            mOldPage.recycle();
            mOldPage = null;
        }
        if (mNewPage != null) {
            mNewPage.recycle();
            mNewPage = null;
        }
    }
}
