/*
 * Builds one page-effect handler of the chosen type on first use, then forwards drawing, paint and
 * resolution calls to it. Paint and resolution are also kept here and passed into each newly built
 * handler, so settings made before it exists still reach it. Closing, or switching type while
 * idle, drops the handler so the next use builds a fresh one.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Runs the page-turn effect of the type asked for: 0 shadow (the old page lifts off over the new
 * one), 1 slide (the new page pushes the old one out); -1, or any other type, is the default,
 * shadow.
 */
class SpenPageEffectManager {
    public static final int TYPE_SHADOW = 0;
    public static final int TYPE_SLIDE = 1;

    private final SpenPageEffectHandler$Listener mListener;
    private SpenPageEffectHandler mHandler = null;
    private int mType = TYPE_SHADOW;
    private Paint mPaint = null;
    private int mScreenWidth;
    private int mScreenHeight;

    SpenPageEffectManager(SpenPageEffectHandler$Listener listener) {
        mListener = listener;
    }

    public void setType(int type) {
        // Only 1 selects slide; for example setType(-1) or setType(5) both become shadow.
        int newType = type == TYPE_SLIDE ? TYPE_SLIDE : TYPE_SHADOW;
        // A handler in the middle of an animation is kept, so the running turn is not cut off;
        // mType still changes.
        if (mHandler != null && newType != mType && !mHandler.isWorking()) {
            mHandler.close();
            mHandler = null;
        }
        mType = newType;
    }

    public boolean isWorking() {
        return mHandler != null && mHandler.isWorking();
    }

    public void close() {
        if (mHandler != null) {
            mHandler.close();
            mHandler = null;
        }
    }

    /**
     * Unlike saveScreenshot or startAnimation, this never builds a handler, so it draws nothing
     * before one exists.
     */
    public void drawAnimation(Canvas canvas) {
        if (mHandler != null) {
            mHandler.drawAnimation(canvas);
        }
    }

    public boolean saveScreenshot() {
        return handler().saveScreenshot();
    }

    public void setCanvasInformation(int x, int y, int width, int height) {
        handler().setCanvasInformation(x, y, width, height);
    }

    public void setPaint(Paint paint) {
        mPaint = paint;
        if (mHandler != null) {
            mHandler.setPaint(paint);
        }
    }

    public void setScreenResolution(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
        if (mHandler != null) {
            mHandler.setScreenResolution(width, height);
        }
    }

    public boolean startAnimation(int direction) {
        return handler().startAnimation(direction);
    }

    private SpenPageEffectHandler handler() {
        if (mHandler == null) {
            mHandler = mType == TYPE_SLIDE ? new SpenSlidePageEffectHandler(mListener)
                    : new SpenShadowPageEffectHandler(mListener);
            // Resolution is passed even if never set, as 0 by 0; paint only once one has been
            // given.
            mHandler.setScreenResolution(mScreenWidth, mScreenHeight);
            if (mPaint != null) {
                mHandler.setPaint(mPaint);
            }
        }
        return mHandler;
    }
}
