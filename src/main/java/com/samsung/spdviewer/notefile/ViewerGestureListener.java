/*
 * Turns gestures on the viewer into UI actions. A confirmed single tap toggles the floating
 * buttons. A mostly horizontal fling on a page that is not zoomed turns the page through the
 * viewer's navigation listener; zoomed pages get no page turn.
 */
package com.samsung.spdviewer.notefile;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ViewerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ViewerActivity viewer;

    ViewerGestureListener(final ViewerActivity viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        this.viewer.toggleFloatingButtons();
        return super.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onFling(MotionEvent e1,
                           MotionEvent e2,
                           float velocityX,
                           float velocityY) {
        boolean flingFired = false;
        Log.d("SPD Viewer", "onFling");
        if (e1 != null && e2 != null && this.viewer.document != null
                && this.viewer.document.getEditor() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.viewer.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (!this.viewer.document.getEditor().isZoomed()) {
                float deltaYG = e1.getRawY() - e2.getRawY();
                // Vertical travel over 300 px rejects the fling; for example, 250 px across and
                // 350 px down does nothing.
                if (Math.abs(deltaYG) <= 300.0f) {
                    float i = e1.getRawX() - e2.getRawX();
                    // Both thresholds must be exceeded, more than 200 px of travel and more than
                    // 200 px/s of horizontal speed; a 250 px swipe at 150 px/s is ignored.
                    if (i > 200.0f && Math.abs(velocityX) > 200.0f) {
                        // Leftward swipe turns to the next page.
                        this.viewer.navListener.onNextPage();
                        flingFired = true;
                    } else if (e2.getRawX() - e1.getRawX() > 200.0f && Math.abs(velocityX) > 200.0f) {
                        this.viewer.navListener.onPrevPage();
                        flingFired = true;
                    }
                }
            }
        }
        // True only when a page turn was requested.
        return flingFired;
    }
}
