package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The page's scroll indicators, a view laid over the canvas: while the page is panned or zoomed
 * by touch, a bar along the bottom and one along the right show which part of the page is on
 * screen; they go half a second after the touch ends.
 */
public class SpenScrollBar extends View {
    /**
     * Milliseconds between the end of a touch and hiding the bars.
     */
    private static final int HIDE_DELAY = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThickness;
    private final SparseIntArray mToolTypeAction = new SparseIntArray();
    private boolean mScroll = true;
    private boolean mHorizontalScroll = true;
    private boolean mVerticalScroll = true;
    private boolean mShown = false;
    private float mDeltaX;
    private float mDeltaY;
    private float mMaxDeltaX;
    private float mMaxDeltaY;
    private int mCanvasWidth;
    private int mCanvasHeight;
    private int mFrameWidth;
    private int mFrameHeight;
    private int mStartX;
    private int mStartY;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mShown = false;
            invalidate();
        }
    };

    public SpenScrollBar(Context context) {
        super(context);
        // Four dp, so the bars are equally thick at any density. The same value is used as the
        // corner radius.
        mThickness = 4 * context.getResources().getDisplayMetrics().density;
        mPaint.setColor(0x99444444);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Also cancels a pending hide so it cannot run after close. Does not redraw.
     */
    public void close() {
        removeCallbacks(mHide);
        mShown = false;
    }

    public void enableScroll(boolean enable) {
        mScroll = enable;
        invalidate();
    }

    public boolean isScroll() {
        return mScroll;
    }

    public void enableHorizontalScroll(boolean enable) {
        mHorizontalScroll = enable;
        invalidate();
    }

    public boolean isHorizontalScroll() {
        return mHorizontalScroll;
    }

    public void enableVerticalScroll(boolean enable) {
        mVerticalScroll = enable;
        invalidate();
    }

    public boolean isVerticalScroll() {
        return mVerticalScroll;
    }

    public void setToolTypeAction(int toolType, int action) {
        mToolTypeAction.put(toolType, action);
    }

    /**
     * Shows the bars while a touch pans (tool action 1) or pinches the page.
     */
    public void onTouch(MotionEvent event) {
        if (!mScroll) {
            return;
        }
        int action = event.getActionMasked();
        // Single-pointer moves show the bars only for tool types mapped to action 1. Unmapped tool
        // types read 0 from the SparseIntArray and are ignored.
        if (action == MotionEvent.ACTION_MOVE
                && (event.getPointerCount() > 1 || mToolTypeAction.get(event.getToolType(0)) == 1)) {
            // Drop any pending hide so the bars stay up while the move goes on.
            removeCallbacks(mHide);
            mShown = true;
            invalidate();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Restarting the timer means only the last touch end hides the bars.
            removeCallbacks(mHide);
            postDelayed(mHide, HIDE_DELAY);
        }
    }

    /**
     * The pan, its limits, and the page size at the present zoom.
     */
    public void setDeltaValue(float deltaX, float deltaY, float maxDeltaX, float maxDeltaY, int canvasWidth, int canvasHeight) {
        mDeltaX = deltaX;
        mDeltaY = deltaY;
        mMaxDeltaX = maxDeltaX;
        mMaxDeltaY = maxDeltaY;
        mCanvasWidth = canvasWidth;
        mCanvasHeight = canvasHeight;
        // Redraw only while the bars are visible; hidden bars use these values the next time they
        // are shown.
        if (mShown) {
            invalidate();
        }
    }

    /**
     * The part of the screen the page is drawn in.
     */
    public void setScreenInfo(int frameWidth, int frameHeight, int startX, int startY) {
        mFrameWidth = frameWidth;
        mFrameHeight = frameHeight;
        mStartX = startX;
        mStartY = startY;
    }

    public void setScreenSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // Zero means no frame has been set, so take the whole screen. Otherwise the frame is
        // shrunk to fit inside the screen.
        mFrameWidth = Math.min(mFrameWidth == 0 ? width : mFrameWidth, width);
        mFrameHeight = Math.min(mFrameHeight == 0 ? height : mFrameHeight, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mScroll || !mShown) {
            return;
        }
        // The pan runs from 0 to its maximum over the page less what fits on screen, so a bar
        // as long as the visible share travels the rest of the frame.
        if (mHorizontalScroll && mMaxDeltaX > 0 && mCanvasWidth > mFrameWidth) {
            // For example, a frame of 1000 and a page of 4000 give a bar 250 long. At half the
            // maximum pan its left edge is 375 past mStartX. The guard above keeps both divisions
            // off zero.
            float length = mFrameWidth * (float) mFrameWidth / mCanvasWidth;
            float left = mStartX + (mFrameWidth - length) * (mDeltaX / mMaxDeltaX);
            // The bar lies inside the frame's bottom edge and is mThickness tall.
            float top = mStartY + mFrameHeight - mThickness;
            canvas.drawRoundRect(new RectF(left, top, left + length, top + mThickness), mThickness, mThickness, mPaint);
        }
        // Same as the horizontal bar, along the frame's right edge. The guard keeps mMaxDeltaY and
        // mCanvasHeight from being zero divisors.
        if (mVerticalScroll && mMaxDeltaY > 0 && mCanvasHeight > mFrameHeight) {
            float length = mFrameHeight * (float) mFrameHeight / mCanvasHeight;
            float top = mStartY + (mFrameHeight - length) * (mDeltaY / mMaxDeltaY);
            float left = mStartX + mFrameWidth - mThickness;
            canvas.drawRoundRect(new RectF(left, top, left + mThickness, top + length), mThickness, mThickness, mPaint);
        }
    }
}
