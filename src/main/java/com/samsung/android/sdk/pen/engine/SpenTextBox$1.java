/*
 * Switches the text box's hover pointer between icon 2 and icon 1 as a pen hovers over it. It acts
 * only while touch is enabled and a hover pointer exists.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

class SpenTextBox$1 implements View.OnHoverListener {
    final SpenTextBox mTextBox;

    SpenTextBox$1(SpenTextBox textBox) {
        this.mTextBox = textBox;
    }

    public boolean onHover(View v, MotionEvent event) {
        if (this.mTextBox.mTouchEnable && this.mTextBox.mHoverPointer != null) {
            boolean consumedEvent = false;
            // With the hover cursor enabled, the icon follows the pen's position. Outside the text
            // bounds it changes only when the current icon is 2; inside, it shows icon 2 on hover
            // enter (9) or move (7) and icon 1 on any other action.
            if (SpenTextBox.mHoverCursorEnable) {
                if (this.mTextBox.isPointOutsideTextBound(event.getX(), event.getY())) {
                    if (SpenHoverPointerIconWrapper.getIconType() == 2) {
                        this.mTextBox.mHoverPointer.setHoveringSpenIcon(1);
                        consumedEvent = true;
                    }
                } else if (event.getAction() == 9 || event.getAction() == 7) {
                    if (SpenHoverPointerIconWrapper.getIconType() != 2) {
                        this.mTextBox.mHoverPointer.setHoveringSpenIcon(2);
                    }
                    consumedEvent = true;
                } else {
                    this.mTextBox.mHoverPointer.setHoveringSpenIcon(1);
                    consumedEvent = true;
                }
            } else {
                // Otherwise only enter (9) and exit (10) change the icon, but every event is still
                // consumed.
                if (event.getAction() == 9) {
                    this.mTextBox.mHoverPointer.setHoveringSpenIcon(2);
                } else if (event.getAction() == 10) {
                    this.mTextBox.mHoverPointer.setHoveringSpenIcon(1);
                }
                consumedEvent = true;
            }
            return consumedEvent;
        }
        return false;
    }
}
