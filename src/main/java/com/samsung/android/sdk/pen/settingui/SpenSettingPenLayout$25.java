/*
 * Layout-change listener for the enclosing pen settings layout that keeps its movable area current
 * and moves the panel after layout passes. Each call first copies the current movable rectangle
 * into the old one and then refreshes it. The rest branches on visibility: while GONE it only
 * moves a pending rotation flag into the second flag, and while shown it either applies a pending
 * rotation or rechecks the position when the bounds moved. Any NullPointerException inside is
 * caught and printed, so the layout pass still completes.
 */
package com.samsung.android.sdk.pen.settingui;

import android.os.Handler;
import android.view.View;

class SpenSettingPenLayout$25 implements View.OnLayoutChangeListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$25(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            // Order matters here: the old rectangle must take the previous value before the
            // current one is recomputed.
            this.this$0.mOldMovableRect.set(this.this$0.mMovableRect);
            this.this$0.mMovableRect.set(this.this$0.getMovableRect());
            int visibility = this.this$0.getVisibility();
            if (visibility == 8) {
                // Visibility 8 is View.GONE; a rotation seen while hidden is not applied here and
                // is only moved from the first flag to the second.
                if (this.this$0.mIsRotated) {
                    this.this$0.mIsRotated = false;
                    this.this$0.mIsRotated2 = true;
                }
            } else {
                if (!this.this$0.mIsRotated && this.this$0.mIsRotated2) {
                    this.this$0.mIsRotated2 = false;
                }
                // A pending rotation either recomputes the position through rotatePosition or
                // restores the last position given to setPosition. Afterwards the old rectangle is
                // reset to the fresh movable rectangle, so the next change is measured from here.
                if (this.this$0.mIsRotated) {
                    if (this.this$0.mNeedRotateWhenSetPosition) {
                        this.this$0.rotatePosition();
                    } else {
                        this.this$0.setPosition(this.this$0.mLastSetPosition[0], this.this$0.mLastSetPosition[1]);
                    }
                    this.this$0.mIsRotated = false;
                    this.this$0.mIsRotated2 = true;
                    this.this$0.mOldMovableRect.set(this.this$0.getMovableRect());
                } else {
                    if (this.this$0.mNeedRecalculateRotate) {
                        this.this$0.checkPosition();
                    }
                    // Only a real change of bounds moves the panel. In view mode 12 the
                    // favorite-pen placement is used; otherwise checkPosition runs only when the
                    // layout is VISIBLE (0), not INVISIBLE.
                    if (!(left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom)) {
                        if (this.this$0.mViewMode == 12) {
                            this.this$0.setFavoritePenPosition();
                        } else if (visibility == 0) {
                            this.this$0.checkPosition();
                        }
                    }
                }
                // Posted so the follow-up runs after this layout pass has finished; only when the
                // bounds changed, since the follow-up layout pass calls this listener again.
                if (!(left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom)) {
                    new Handler().post(new SpenSettingPenLayout$25$1(this));
                }
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
    }
}
