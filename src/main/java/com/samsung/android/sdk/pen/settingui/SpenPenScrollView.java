/*
 * Tracks a three-value scroll state from touch moves, touch release and flings, and reports each
 * state change and each new top offset to one listener. A fling has no end callback here, so each
 * fling and each scroll change during it re-posts a delayed runnable; when that runnable finally
 * runs without being re-posted, the state drops to idle. Turning scrolling off makes both touch
 * hooks decline every event.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The vertical scroller of the pen panel's body. It tells its listener when it scrolls and when
 * its scroll state changes (a finger scrolling it, a fling, or rest), and scrolls only while
 * scrolling is enabled.
 */
class SpenPenScrollView extends ScrollView {
    static final int SCROLL_STATE_IDLE = 0;
    static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    static final int SCROLL_STATE_FLING = 2;

    /**
     * With no listener the state is still tracked, but nothing is reported.
     */
    private scrollChangedListener mListener = null;
    private boolean mScrollingEnabled = true;
    private int mScrollState = SCROLL_STATE_IDLE;
    /** A fling has come to rest once the scroll has not moved for this long (ms). */
    private static final int FLING_REST_DELAY = 100;
    private final Runnable mFlingRest = new Runnable() {
        @Override
        public void run() {
            if (mScrollState == SCROLL_STATE_FLING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public SpenPenScrollView(Context context) {
        super(context);
    }

    public void setOnScrollChangedListener(scrollChangedListener listener) {
        mListener = listener;
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While scrolling is off this never intercepts, so children keep receiving the touches.
        return mScrollingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mScrollingEnabled) {
            return false;
        }
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        // Every move sets the touch-scroll state; setScrollState reports only an actual change, so
        // repeated moves report once.
        if (action == MotionEvent.ACTION_MOVE) {
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // If a fling began during super.onTouchEvent, the state is already FLING here and
            // release leaves it alone.
            setScrollState(SCROLL_STATE_IDLE);
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        setScrollState(SCROLL_STATE_FLING);
        // Removing first leaves at most one rest check pending.
        removeCallbacks(mFlingRest);
        postDelayed(mFlingRest, FLING_REST_DELAY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each movement of a fling pushes the rest check back, so idle comes only after the scroll
        // has stopped.
        if (mScrollState == SCROLL_STATE_FLING) {
            removeCallbacks(mFlingRest);
            postDelayed(mFlingRest, FLING_REST_DELAY);
        }
        if (mListener != null) {
            mListener.scrollChanged(t);
        }
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mListener != null) {
                mListener.onScrollStateChanged(state);
            }
        }
    }

    /**
     * Both methods have empty defaults, so a listener implements only the one it needs.
     */
    interface scrollChangedListener {
        default void onScrollStateChanged(int state) {
        }

        default void scrollChanged(int top) {
        }
    }
}
