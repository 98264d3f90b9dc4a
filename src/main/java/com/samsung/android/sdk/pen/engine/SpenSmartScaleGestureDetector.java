/*
 * Turns touch, fling and hover events into pan and scale requests for the Listener. It keeps its
 * own copy of the pan (mDeltaX, mDeltaY) and the ratio, which the view must feed back through
 * onZoom, and the pan limits, which come through setLimitHeight. A pinch runs in ZOOMED_STATE from
 * the second pointer down to the next pointer up. A fling runs in FLING_STATE, driven by an
 * OverScroller and a main-looper runnable until the scroller stops. Hover smart scale moves
 * between IDLE_STATE and ZOOMED_STATE as the pen enters or leaves its rect, and touch and hover
 * pans are clamped to between 0 and the limits.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.OverScroller;

/**
 * The view's zoom and pan gestures: a two-finger pinch zooms about its focus point and moves the
 * page with it, a fling scrolls the page on, or reports a flick where the page can go no further
 * that way, and a hovering pen zooms into the smart-scale region or scrolls at the edges of the
 * smart-scroll regions. The view tells it the pan and ratio it stands at (onZoom) and how far the
 * page can be panned (setLimitHeight).
 */
public class SpenSmartScaleGestureDetector {

    public interface Listener {
        void onChangeScale(float centerX, float centerY, float ratio);

        void onChangePan(float x, float y);

        boolean onFlick(int direction);

        void onUpdate();

        void onUpdateScreenFrameBuffer();
    }

    public enum State {
        IDLE_STATE, ZOOMED_STATE, ZOOMIN_STATE, ZOOMOUT_STATE, FLING_STATE, SCROLL_STATE
    }

    private static final int FRAME_TIME = 16;
    private static final int SCROLL_STEP = 20;

    private Listener mListener = null;
    private State mState = State.IDLE_STATE;
    private final float mFlickVelocity;
    private final OverScroller mScroller;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private float mDeltaX = 0;
    private float mDeltaY = 0;
    private float mRatio = 1.0f;
    private float mMaxDeltaX = 0;
    private float mMaxDeltaY = 0;
    private float mStartSpan = 0;
    private float mStartRatio = 1.0f;
    private final PointF mLastFocus = new PointF();

    private boolean mSmartScale = false;
    private final Rect mSmartScaleRect = new Rect();
    private float mSmartScaleRatio = 1.0f;
    private float mRatioBeforeSmartScale = 1.0f;
    private boolean mHorizontalScroll = false;
    private boolean mVerticalScroll = false;
    private final Rect mHorizontalLimit = new Rect();
    private final Rect mHorizontalScrollRect = new Rect();
    private final Rect mVerticalLimit = new Rect();
    private final Rect mVerticalScrollRect = new Rect();

    private final Runnable mFlingFrame = new Runnable() {
        @Override
        public void run() {
            // The frame stops quietly when a touch or initialize has ended the fling, or when
            // close has dropped the listener.
            if (mState != State.FLING_STATE || mListener == null) {
                return;
            }
            // computeScrollOffset advances the scroller to the present moment; while it is still
            // running, its position becomes the new pan.
            if (mScroller.computeScrollOffset()) {
                mListener.onChangePan(mScroller.getCurrX(), mScroller.getCurrY());
                mListener.onUpdate();
                mHandler.postDelayed(this, FRAME_TIME);
            } else {
                // Once the scroller finishes, the final state is pushed to the screen frame buffer
                // a single time.
                mState = State.IDLE_STATE;
                mListener.onUpdateScreenFrameBuffer();
            }
        }
    };

    public SpenSmartScaleGestureDetector(Context context, int densityDpi) {
        mScroller = new OverScroller(context);
        // A flick is a fling faster than an inch in a fifth of a second.
        mFlickVelocity = densityDpi * 5.0f;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public State getState() {
        return mState;
    }

    public void initialize() {
        // Any running fling is cancelled before the reset to idle, so no stale frame pans the page
        // afterwards.
        stopFling();
        mState = State.IDLE_STATE;
    }

    public void close() {
        stopFling();
        // With the listener gone, every event handler and the fling frame return at once.
        mListener = null;
    }

    /**
     * The pan and ratio the view now stands at.
     */
    public void onZoom(float deltaX, float deltaY, float ratio) {
        mDeltaX = deltaX;
        mDeltaY = deltaY;
        mRatio = ratio;
    }

    /**
     * How far the page can be panned at the present ratio.
     */
    public void setLimitHeight(float maxDeltaX, float maxDeltaY) {
        mMaxDeltaX = maxDeltaX;
        mMaxDeltaY = maxDeltaY;
    }

    public void onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling, so the finger catches the page.
                stopFling();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second pointer starts a pinch; a third pointer does not reset its start
                // span or ratio.
                if (event.getPointerCount() == 2) {
                    mStartSpan = span(event);
                    mStartRatio = mRatio;
                    focus(event, mLastFocus);
                    mState = State.ZOOMED_STATE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState == State.ZOOMED_STATE && event.getPointerCount() >= 2 && mStartSpan > 0) {
                    PointF focus = new PointF();
                    focus(event, focus);
                    // Scale is relative to the start of the pinch: fingers 200 px apart at ratio
                    // 1.5 that are now 300 px apart give 1.5 * 300 / 200 = 2.25.
                    float ratio = mStartRatio * span(event) / mStartSpan;
                    mListener.onChangeScale(focus.x, focus.y, ratio);
                    // The page follows the fingers: what was under the last focus comes under
                    // the new one.
                    float x = clamp(mDeltaX - (focus.x - mLastFocus.x) / mRatio, mMaxDeltaX);
                    // Screen movement is divided by the known ratio to turn pixels into page
                    // units, so a 30 px focus shift at ratio 2 pans 15 units.
                    float y = clamp(mDeltaY - (focus.y - mLastFocus.y) / mRatio, mMaxDeltaY);
                    mListener.onChangePan(x, y);
                    mListener.onUpdate();
                    // The new focus becomes the reference for the next move, so the pans add up
                    // step by step.
                    mLastFocus.set(focus);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any pointer that lifts ends the pinch, even when two others remain down.
                if (mState == State.ZOOMED_STATE) {
                    mState = State.IDLE_STATE;
                    mListener.onUpdateScreenFrameBuffer();
                }
                break;
            default:
                break;
        }
    }

    public void onHoverEvent(MotionEvent event) {
        if (mListener == null) {
            return;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getActionMasked();
        if (mSmartScale) {
            // A hover exit counts as leaving the rect even when its last point lies inside it.
            boolean inside = action != MotionEvent.ACTION_HOVER_EXIT && mSmartScaleRect.contains(x, y);
            if (inside && mState == State.IDLE_STATE) {
                mState = State.ZOOMIN_STATE;
                // The ratio from before the zoom-in is kept, so leaving the rect restores it.
                mRatioBeforeSmartScale = mRatio;
                // The state reads ZOOMIN_STATE only while the listener handles the scale, and then
                // becomes ZOOMED_STATE.
                mListener.onChangeScale(x, y, mSmartScaleRatio);
                mState = State.ZOOMED_STATE;
                mListener.onUpdateScreenFrameBuffer();
            } else if (!inside && mState == State.ZOOMED_STATE) {
                mState = State.ZOOMOUT_STATE;
                mListener.onChangeScale(x, y, mRatioBeforeSmartScale);
                mState = State.IDLE_STATE;
                mListener.onUpdateScreenFrameBuffer();
            }
        }
        if (action == MotionEvent.ACTION_HOVER_MOVE) {
            // The step is 20 screen pixels expressed in page units, so at ratio 2 each hover move
            // pans 10.
            float step = SCROLL_STEP / mRatio;
            float dx = 0;
            float dy = 0;
            if (mHorizontalScroll && mHorizontalLimit.contains(x, y) && !mHorizontalScrollRect.contains(x, y)) {
                // A point left of the scroll rect scrolls back, and a point at or right of its
                // right edge scrolls on; a point that is only above or below it gives no
                // horizontal step.
                dx = x < mHorizontalScrollRect.left ? -step : (x >= mHorizontalScrollRect.right ? step : 0);
            }
            if (mVerticalScroll && mVerticalLimit.contains(x, y) && !mVerticalScrollRect.contains(x, y)) {
                dy = y < mVerticalScrollRect.top ? -step : (y >= mVerticalScrollRect.bottom ? step : 0);
            }
            // Each hover move inside the margin moves the pan by one step, so the scroll speed
            // follows the rate of hover events.
            if (dx != 0 || dy != 0) {
                mListener.onChangePan(clamp(mDeltaX + dx, mMaxDeltaX), clamp(mDeltaY + dy, mMaxDeltaY));
                mListener.onUpdateScreenFrameBuffer();
            }
        }
    }

    /**
     * A fast sideways fling where the page cannot pan further that way is a flick (left 0, right
     * 1); if nobody takes the flick, or the page can go on, it scrolls on.
     */
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mListener == null) {
            return;
        }
        // A flick needs a speed over mFlickVelocity and a mostly sideways fling; at 480 dpi the
        // threshold is 2400 px/s.
        if (Math.abs(velocityX) > mFlickVelocity && Math.abs(velocityX) > Math.abs(velocityY)) {
            // A finger moving left (negative velocity) advances the page, so the pan must already
            // be at its right limit; a finger moving right needs the pan at 0.
            boolean atEdge = velocityX < 0 ? mDeltaX >= mMaxDeltaX : mDeltaX <= 0;
            if (atEdge && mListener.onFlick(velocityX < 0 ? SpenFlickListener.DIRECTION_LEFT
                    : SpenFlickListener.DIRECTION_RIGHT)) {
                return;
            }
        }
        // When there is nothing to pan on either axis, no fling starts.
        if (mMaxDeltaX <= 0 && mMaxDeltaY <= 0) {
            return;
        }
        // Velocity is negated because the finger moves against the pan, and it is divided by the
        // ratio to get page units; the bounds run from 0 to each limit.
        mScroller.fling((int) mDeltaX, (int) mDeltaY, (int) (-velocityX / mRatio), (int) (-velocityY / mRatio), 0,
                (int) Math.max(mMaxDeltaX, 0), 0, (int) Math.max(mMaxDeltaY, 0));
        mState = State.FLING_STATE;
        mHandler.postDelayed(mFlingFrame, FRAME_TIME);
    }

    /**
     * While a pen hovers in rect, the view is zoomed to zoomRatio about it.
     */
    public void enableSmartScale(boolean enable, Rect rect, int effectFrame, int zoomOutResponseTime, float zoomRatio) {
        mSmartScale = enable;
        if (rect != null) {
            // A null rect keeps the rect that was set before.
            mSmartScaleRect.set(rect);
        }
        mSmartScaleRatio = zoomRatio;
    }

    public void enableSmartScale(boolean enable, Rect rect, int effectFrame, int zoomOutResponseTime, float zoomRatio,
            float zoomRatioHeight) {
        enableSmartScale(enable, rect, effectFrame, zoomOutResponseTime, zoomRatio);
    }

    public boolean isSmartScaleEnabled() {
        return mSmartScale;
    }

    /**
     * A pen hovering inside limitRect but beside scrollRect scrolls the page toward that side.
     */
    public void enableHorizontalSmartScroll(boolean enable, Rect limitRect, Rect scrollRect, int responseTime, int velocity) {
        // Null rects leave the earlier limit rect and scroll rect in place.
        mHorizontalScroll = enable;
        set(mHorizontalLimit, limitRect);
        set(mHorizontalScrollRect, scrollRect);
    }

    public boolean isHorizontalSmartScrollEnabled() {
        return mHorizontalScroll;
    }

    public void enableVerticalSmartScroll(boolean enable, Rect limitRect, Rect scrollRect, int responseTime, int velocity) {
        mVerticalScroll = enable;
        set(mVerticalLimit, limitRect);
        set(mVerticalScrollRect, scrollRect);
    }

    public boolean isVerticalSmartScrollEnabled() {
        return mVerticalScroll;
    }

    private void stopFling() {
        mHandler.removeCallbacks(mFlingFrame);
        // The pending frame is removed in every case, but the scroller is forced to finish only
        // when a fling is running.
        if (mState == State.FLING_STATE) {
            mScroller.forceFinished(true);
            mState = State.IDLE_STATE;
        }
    }

    private static void set(Rect dst, Rect src) {
        if (src != null) {
            dst.set(src);
        }
    }

    private static float clamp(float value, float max) {
        // Negative limits count as 0, so a page smaller than the view stays pinned at 0; clamp(-5,
        // 100) is 0 and clamp(130, 100) is 100.
        return Math.max(0, Math.min(value, Math.max(max, 0)));
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        // This is the straight-line distance between the first two pointers.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static void focus(MotionEvent event, PointF out) {
        // This is the midpoint of the first two pointers.
        out.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
}
