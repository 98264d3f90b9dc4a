/*
 * Wraps a SpenInView in a plain View. Most public methods forward straight to it, and the
 * lifecycle callbacks forward only while it is non-null. Redraw requests come back through the
 * update-canvas listener, which records whether the frame buffer needs refreshing and invalidates
 * the view. onDraw consumes that flag once and passes it to the inner view's drawing. Forwarders
 * such as update or setPan use the inner view without a check, so they must not be called after
 * close.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

/**
 * The public view that shows a page doc: it hosts a SpenInView, hands it its size, touches,
 * hover, focus and visibility, draws it in onDraw, and redraws when the engine asks. Its members
 * may be called from worker threads; a redraw asked for off the main thread is posted.
 */
public class SpenView extends View {
    /**
     * Owned by this view; null once close has run.
     */
    private SpenInView mInView;
    /**
     * Starts true so the first onDraw refreshes the frame buffer. Each update request with
     * isUpdate true sets it, and each onDraw clears it.
     */
    private boolean mUpdateScreenFrameBuffer = true;

    public SpenView(Context context) {
        super(context);
        mInView = new SpenInView(context, new SpenInView$UpdateCanvasListener() {
            @Override
            public void onUpdateCanvas(RectF rect, boolean isUpdate) {
                // OR-ing keeps a pending refresh: a later request with false, arriving before the
                // next draw, cannot cancel an earlier true.
                mUpdateScreenFrameBuffer |= isUpdate;
                // invalidate may only be called on the main thread. Other threads use
                // postInvalidate, which queues the redraw there.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    invalidate();
                } else {
                    postInvalidate();
                }
            }
        });
        mInView.setView(this);
    }

    public void setToolTypeAction(int toolType, int action) {
        mInView.setToolTypeAction(toolType, action);
    }

    public void setBlankColor(int color) {
        mInView.setBlankColor(color);
    }

    public boolean setPageDoc(SpenPageDoc pageDoc, boolean isUpdate) {
        return mInView.setPageDoc(pageDoc, isUpdate);
    }

    /**
     * Turns to the page with the page effect of the given type (-1 the default) toward the given
     * direction (0 left, 1 right), the new page panned down to startY.
     */
    public boolean setPageDoc(SpenPageDoc pageDoc, int direction, int type, float startY) {
        return mInView.setPageDoc(pageDoc, direction, type, startY);
    }

    public void setTouchListener(SpenTouchListener listener) {
        mInView.setTouchListener(listener);
    }

    public void setReplayListener(SpenReplayListener listener) {
        mInView.setReplayListener(listener);
    }

    public void setFlickListener(SpenFlickListener listener) {
        mInView.setFlickListener(listener);
    }

    public void setScrollBarEnabled(boolean enable) {
        mInView.setScrollBarEnabled(enable);
    }

    public void setControlListener(SpenControlListener listener) {
        mInView.setControlListener(listener);
    }

    public void setPageEffectListener(SpenPageEffectListener listener) {
        mInView.setPageEffectListener(listener);
    }

    /**
     * Guarded so a second close does nothing. Nulling the field makes the lifecycle callbacks skip
     * the released inner view and makes touch and hover report unhandled.
     */
    public void close() {
        if (mInView != null) {
            mInView.close();
            mInView = null;
        }
    }

    public void update() {
        mInView.update();
    }

    public void updateScreenFrameBuffer() {
        mInView.updateScreenFrameBuffer();
        // After the refresh, asks the inner view for a canvas update with a null rect and isUpdate
        // false, so the flag is not raised again.
        mInView.onUpdateCanvas(null, false);
    }

    public Bitmap capturePage(float ratio) {
        return mInView.capturePage(ratio);
    }

    public Bitmap captureCurrentView(boolean includeBlank) {
        return mInView.captureCurrentView(includeBlank);
    }

    public void closeControl() {
        mInView.closeControl();
    }

    public PointF getPan() {
        return mInView.getPan();
    }

    public void setPan(PointF position) {
        mInView.setPan(position);
    }

    public float getZoomRatio() {
        return mInView.getZoomRatio();
    }

    public int getReplayState() {
        return mInView.getReplayState();
    }

    public void stopReplay() {
        mInView.stopReplay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent is handed on only when it is a ViewGroup; other parents are not passed.
        if (mInView != null && getParent() instanceof ViewGroup) {
            mInView.setParent((ViewGroup) getParent());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mInView != null) {
            mInView.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (mInView != null) {
            mInView.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mInView != null) {
            // The flag is read and cleared before drawing, so a request arriving during
            // UpdateCanvas sets it again for the next frame instead of being lost.
            boolean update = mUpdateScreenFrameBuffer;
            mUpdateScreenFrameBuffer = false;
            mInView.UpdateCanvas(canvas, null, update);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After close the touch is reported unhandled; otherwise the inner view decides.
        return mInView != null && mInView.onTouchEvent(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return mInView != null && mInView.onHoverEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mInView != null) {
            mInView.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mInView != null) {
            mInView.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
