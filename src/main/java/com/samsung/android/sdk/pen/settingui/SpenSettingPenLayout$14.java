/*
 * Drag handler for the pen setting layout. Each event goes first to mGestureDetector; the move
 * logic runs only when the detector is null or does not consume the event. On MOVE, when the view
 * mode is not 12 and mMoveSettingLayout is set, the raw position minus the saved delta becomes the
 * new left and top margins, clamped to the canvas width and the height of mMovableRect. On UP
 * after such a drag, it notifies the action listener and records the movable rect and the absolute
 * location. Every path returns true.
 */
package com.samsung.android.sdk.pen.settingui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the pen setting layout while it is dragged, keeping it inside the canvas.
 */
class SpenSettingPenLayout$14 implements View.OnTouchListener {
	final SpenSettingPenLayout mLayout;

	SpenSettingPenLayout$14(SpenSettingPenLayout layout) {
		mLayout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        int flag = 0;

        // Events that the detector consumes skip the switch, but they are still consumed and
        // parent interception is still disallowed.
        if ((mLayout.mGestureDetector == null || !mLayout.mGestureDetector.onTouchEvent(event))) {
            int xPos = Math.round(event.getRawX());
            int yPos = Math.round(event.getRawY());

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // In view mode 12 a move is consumed without moving the layout and without
                    // disallowing parent interception.
                    if (mLayout.mViewMode != 12) {
                        if (mLayout.mMoveSettingLayout) {
                            int tempx, tempy;
                            // mXDelta and mYDelta hold the raw position minus the margin at down,
                            // so subtracting them keeps the grab point under the finger. For
                            // example, a down at x 300 with leftMargin 100 gives a delta of 200,
                            // and moving to x 350 sets leftMargin to 150.
                            tempx = xPos - mLayout.mXDelta;
                            tempy = yPos - mLayout.mYDelta;
                            if (tempx < 0) {
                                tempx = 0;
                            }

                            if (tempy < 0) {
                                // flag is always 0, so this clamps the top to 0.
                                tempy = flag;
                            }

                            // The right edge keeps a 2 pixel gap: with a canvas width of 1000 and
                            // a layout width of 400, left is capped at 598.
                            if (tempx > mLayout.mCanvasLayout.getWidth() - mLayout.getWidth() - 2) {
                                tempx = mLayout.mCanvasLayout.getWidth()
                                        - mLayout.getWidth() - 2;
                            }

                            int settingLayoutHeight = mLayout
                                    .getHeight();
                            Log.e("SpenSettingPenLayout", "height = " + settingLayoutHeight);
                            Log.i("SpenSettingPenLayout", "before mMoveY = " + tempy);

                            // The top is capped so that the layout's bottom stays inside
                            // mMovableRect. For example, a rect height of 800 and a layout height
                            // of 500 cap top at 300.
                            if (tempy > mLayout.mMovableRect.height() - settingLayoutHeight) {
                                tempy = mLayout.mMovableRect.height() - settingLayoutHeight;
                            } else if (tempy > mLayout.mMovableRect.height()
                                    - settingLayoutHeight) {
                                mLayout.setExpandBarPosition(mLayout.mMovableRect.height() - tempy);
                                if (tempy > mLayout.mMovableRect.height() - settingLayoutHeight) {
                                    tempy = mLayout.mMovableRect.height() - settingLayoutHeight;
                                }
                            }

                            Log.w("SpenSettingPenLayout", "after mMoveY = " + tempy);

                            // If the layout is wider than the canvas or taller than the movable
                            // rect, the caps above go negative. These checks reset them to 0 so
                            // the top-left corner stays visible.
                            if (tempx < 0) {
                                tempx = 0;
                            }
                            if (tempy < 0) {
                                tempy = 0;
                            }

                            ViewGroup.MarginLayoutParams mlpParams = (ViewGroup.MarginLayoutParams) mLayout
                                    .getLayoutParams();
                            mlpParams.leftMargin = tempx;
                            mlpParams.topMargin = tempy;

                            mLayout.mCurrentLeftMargin = mlpParams.leftMargin;
                            mLayout.mCurrentTopMargin = mlpParams.topMargin;
                            mLayout.setLayoutParams(mlpParams);

                        }
                    } else
                        return true;
                    break;

                case MotionEvent.ACTION_DOWN:
                    break;
                // Only a drag that followed a long press reports onMoved and saves its state.
                // mOldLocation becomes the view's left and top plus the origin of the movable
                // rect.
                case MotionEvent.ACTION_UP:
                    if (mLayout.mMoveSettingLayout) {
                        if(mLayout.mActionListener != null){
                            mLayout.mActionListener.onMoved();
                        }
                        mLayout.mOldMovableRect.set(mLayout.getMovableRect());
                        mLayout.mOldLocation[0] = mLayout.getLeft()
                                + mLayout.mOldMovableRect.left;
                        mLayout.mOldLocation[1] = mLayout.getTop()
                                + mLayout.mOldMovableRect.top;
                    }
                    break;
            }
            mLayout.requestDisallowInterceptTouchEvent(true);
            return true;
        }
        mLayout.requestDisallowInterceptTouchEvent(true);
        return true;
    }

}
