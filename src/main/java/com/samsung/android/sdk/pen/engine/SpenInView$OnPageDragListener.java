/*
 * Adapts page-drag callbacks into work on the owning SpenInView. It redraws while the drag is
 * running and relays drag and release to the view's page-drag listener when one is set. When a
 * drag finishes toward a cached neighbor page, it makes that neighbor the current page: it rotates
 * the three cached layer lists, points mPageDoc at the neighbor, loads the matching native cache
 * slot and copies the new page size. It then recomputes zoom sizing and notifies the listener.
 * Every finish, whatever the direction, ends with a final redraw and then clears mIsSkipTouch.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;

import java.util.ArrayList;

class SpenInView$OnPageDragListener implements SpenPageDragHandler.Listener {
    /**
     * Owning view; every callback reads and writes its fields directly, so this adapter keeps no
     * state of its own.
     */
    final SpenInView mSpenView;

    SpenInView$OnPageDragListener(SpenInView view) {
        this.mSpenView = view;
    }

    @Override
    public void onUpdate() {
        // Passes true while the drag is in progress; onFinish passes false for its closing redraw.
        this.mSpenView.onUpdateCanvas(null, true);
    }

    @Override
    public void onDrag() {
        if (this.mSpenView.mPageDragListener != null) {
            this.mSpenView.mPageDragListener.onDrag();
        }
    }

    @Override
    public void onRelease(int dir) {
        if (this.mSpenView.mPageDragListener != null) {
            // The log text maps 0 to left, 1 to right and any other value to none; the raw value
            // is forwarded unchanged.
            Log.v("SpenInView", "page drag: onRelease " + (dir == 0 ? "left" : dir == 1 ? "right" : "none"));
            this.mSpenView.mPageDragListener.onRelease(dir);
        }
    }

    @Override
    public void onFinish(int dir, float speed) {
        // Direction 0 moves to the previous page and 1 to the next; any other value keeps the
        // current page and is reported as 2.
        if (dir == 0) {
            if (this.mSpenView.mPrevPageDoc != null) {
                // Rotate the cached layers so the previous page becomes the current one
                ArrayList tempLayer = this.mSpenView.mNextCanvasLayer;
                // Example: with lists P, C and N for prev, current and next, after these three
                // assignments prev holds N, current holds P and next holds C, so the lists are
                // reused and none is created or dropped.
                this.mSpenView.mNextCanvasLayer = this.mSpenView.mCanvasLayer;
                this.mSpenView.mCanvasLayer = this.mSpenView.mPrevCanvasLayer;
                this.mSpenView.mPrevCanvasLayer = tempLayer;
                this.mSpenView.mPageDoc = this.mSpenView.mPrevPageDoc;
                // The slot argument follows the direction: 0 here for the previous cache, 1 in the
                // next-page branch.
                this.mSpenView.Native_loadCachePageDoc(this.mSpenView.nativeCanvas, 0);
                // Width and height are re-read from the page doc that just became current,
                // replacing the old page's size.
                this.mSpenView.mBitmapWidth = this.mSpenView.mPageDoc.getWidth();
                this.mSpenView.mBitmapHeight = this.mSpenView.mPageDoc.getHeight();
            }
            // Runs even when no previous page was cached, so zoom sizing is recomputed after every
            // left finish.
            this.mSpenView.deltaZoomSizeChanged();
            if (this.mSpenView.mPageDragListener != null) {
                Log.v("SpenInView", "page drag: onFinish left");
                this.mSpenView.mPageDragListener.onFinish(0);
            }
        } else if (dir == 1) {
            if (this.mSpenView.mNextPageDoc != null) {
                // Rotate the cached layers so the next page becomes the current one
                ArrayList tempLayer = this.mSpenView.mPrevCanvasLayer;
                this.mSpenView.mPrevCanvasLayer = this.mSpenView.mCanvasLayer;
                this.mSpenView.mCanvasLayer = this.mSpenView.mNextCanvasLayer;
                this.mSpenView.mNextCanvasLayer = tempLayer;
                // Mirror of the left branch: the current layers move into the prev cache and
                // native slot 1 is loaded.
                this.mSpenView.mPageDoc = this.mSpenView.mNextPageDoc;
                this.mSpenView.Native_loadCachePageDoc(this.mSpenView.nativeCanvas, 1);
                this.mSpenView.mBitmapWidth = this.mSpenView.mPageDoc.getWidth();
                this.mSpenView.mBitmapHeight = this.mSpenView.mPageDoc.getHeight();
            }
            this.mSpenView.deltaZoomSizeChanged();
            if (this.mSpenView.mPageDragListener != null) {
                Log.v("SpenInView", "page drag: onFinish right");
                this.mSpenView.mPageDragListener.onFinish(1);
            }
        } else {
            Log.v("SpenInView", "page drag: onFinish none");
            if (this.mSpenView.mPageDragListener != null) {
                this.mSpenView.mPageDragListener.onFinish(2);
            }
        }
        // Runs for every direction, after the listener has been told the result.
        this.mSpenView.onUpdateCanvas(null, false);
        // Cleared only after the page swap and the closing redraw.
        this.mSpenView.mIsSkipTouch = false;
    }
}
