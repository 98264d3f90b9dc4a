/*
 * Ties the visibility of the floating buttons to the viewer's toolbar animations. The buttons
 * become visible as the show animation starts and are gone once the hide animation ends, so they
 * stay on screen through the whole hide; other animations are ignored.
 */
package com.samsung.spdviewer.notefile;

import android.view.View;
import android.view.animation.Animation;

class ToolbarAnimationListener implements Animation.AnimationListener {
    final ViewerActivity viewer;

    ToolbarAnimationListener(final ViewerActivity viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation.equals(this.viewer.showAnim)) {
            this.viewer.floatingButtons.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation.equals(this.viewer.hideAnim)) {
            this.viewer.floatingButtons.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
