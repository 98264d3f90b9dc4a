/*
 * Gesture listener that prepares dragging of the pen setting layout. onDown refreshes mMovableRect
 * and records the touch-to-margin delta that the drag handler subtracts while moving. onLongPress
 * works out the margins once, refreshes the rect and sets mMoveSettingLayout, which is what
 * enables moving. The other callbacks return false or do nothing.
 */
package com.samsung.android.sdk.pen.settingui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Starts moving the pen setting layout on a long press.
 */
class SpenSettingPenLayout$17 implements GestureDetector.OnGestureListener {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$17(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		mLayout.mMovableRect.set(mLayout.getMovableRect());
        int X = Math.round(event.getRawX());
        int Y = Math.round(event.getRawY());
        ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) mLayout.getLayoutParams();
        // The delta is the raw position minus the current margin. For example, a touch at raw
        // (500, 600) with margins (100, 200) stores (400, 400).
        mLayout.mXDelta = X - lParams.leftMargin;
        mLayout.mYDelta = Y - lParams.topMargin;

		return true;
	}


	@Override
	public void onShowPress(MotionEvent e) {

	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent event) {
        // This runs only while mNeedCalculateMargin is set, and then clears it. Each margin is the
        // raw position minus the canvas's screen origin minus the touch position within the view.
        if (mLayout.mNeedCalculateMargin) {
            int[] locationEventX = new int[2];
            mLayout.mCanvasLayout.getLocationOnScreen(locationEventX);
            mLayout.mLeftMargin = Math
                    .round(event.getRawX() - locationEventX[0] - event.getX());
            mLayout.mTopMargin = Math
                    .round(event.getRawY() - locationEventX[1] - event.getY());

            int[] locationY = new int[2];
            mLayout.getRootView().getLocationOnScreen(locationY);

            mLayout.mNeedCalculateMargin = false;
        }
        if (mLayout.mFirstLongPress) {
            mLayout.mFirstLongPress = false;
        }
        Rect rect = mLayout.getMovableRect();
        mLayout.mMovableRect.set(rect);
        mLayout.mMoveSettingLayout = true;

        // The indicator is hidden as soon as moving is enabled.
        mLayout.mIndicator.setVisibility(View.GONE);
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
