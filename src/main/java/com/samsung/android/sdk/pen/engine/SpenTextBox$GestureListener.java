/*
 * Turns gestures on the text box into text box actions: long press selects a word or places the
 * cursor, a tap places the cursor and opens the soft keyboard, a drag scrolls the content and a
 * fling is passed to the shared flinger. Every handler reads and writes fields of the owning box,
 * and a long press stores the resulting selection bounds as the starting point for drag selection.
 */
package com.samsung.android.sdk.pen.engine;

import android.text.Selection;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenTextBox$GestureListener implements GestureDetector.OnGestureListener {
    final SpenTextBox textBox;

    SpenTextBox$GestureListener(SpenTextBox box) {
        super();
        this.textBox = box;
    }

    public boolean onDown(MotionEvent e) {
        // Returning true marks the down event as handled.
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(SpenTextBox.DBG) {
            Log.d("SpenTextBox", "onFling() velocityX = " + velocityX + ", velocityY = " + velocityY);
        }

        // Only the vertical velocity is used; the flinger scrolls along y.
        this.textBox.mFlinger.start(((int)velocityY));
        return true;
    }

    public void onLongPress(MotionEvent e) {
        // View mode ignores long presses entirely.
        if(this.textBox.mIsViewMode) {
        }
        else {
            if(this.textBox.mIsTyping) {
                this.textBox.measureText();
            }

            if(this.textBox.mHandleButton[0].isShown()) {
                this.textBox.mHandleButton[0].setVisibility(8);
            }

            if(this.textBox.mHandleButton[2].isShown()) {
                this.textBox.mHandleButton[2].setVisibility(8);
            }

            this.textBox.mIsSelectByKey = false;
            // If text is present, the long press selects at the touch point, or only moves the
            // cursor when selection is disabled; an empty box shows the cursor handle and puts the
            // selection at 0.
            if(this.textBox.mLineCount > 0) {
                if(this.textBox.mSelectionDisable) {
                    this.textBox.setCursorPos(e.getX(), e.getY());
                    this.textBox.onDrawHandle();
                }
                else {
                    this.textBox.setSelection(e.getX(), e.getY());
                }
            }
            else if(this.textBox.mSelectionDisable) {
                this.textBox.setCursorPos(e.getX(), e.getY());
                this.textBox.onDrawHandle();
            }
            else {
                this.textBox.showCursorHandle();
                if(this.textBox.mTextBoxActionListener != null) {
                    this.textBox.onSelectionChanged(0, 0);
                }

                this.textBox.setSelection(0, false);
            }

            // Stores the selection just made so a later drag can extend it from these bounds.
            this.textBox.mDragSelectionStartIndex = Selection.getSelectionStart(this.textBox.mEditable);
            this.textBox.mDragSelectionEndIndex = Selection.getSelectionEnd(this.textBox.mEditable);
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE; scrolls from a mouse are ignored here.
        if(e1 != null && e1.getToolType(0) == 3) {
        }
        else {
            float diffY = this.textBox.mPrevTouchPos.y - e2.getRawY();
            this.textBox.mPrevTouchPos.y = e2.getRawY();
            int rotate = ((int)this.textBox.getRotation());
            if(SpenTextBox.DBG) {
                Log.d("SpenTextBox", "onScroll() distanceX = " + distanceX + ", distanceY = " + distanceY + ", rotate = " + rotate + ", diffY = " + diffY);
            }

            // A rotation past ±90 degrees flips the raw movement: raw y going from 500 to 480
            // gives diffY 20, which becomes -20, so a distanceY of 20 is skipped and -20 scrolls.
            if(((float)rotate) > 90f || ((float)rotate) < -90f) {
                diffY *= -1f;
            }

            if(((float)diffY) > 0f && distanceY < 0f || (((float)diffY)) < 0f && distanceY > 0f) {
            }
            else {
                // Stops the scroll bar fade and restores the bar's alpha to 120 so it stays
                // visible while scrolling.
                if(this.textBox.mValueAnimator != null && this.textBox.mValueAnimator.isRunning()) {
                    this.textBox.mValueAnimator.end();
                    this.textBox.mScrollBarPaint.setAlpha(120);
                }

                // Any pending canvas scroll is added to this step's distance once and then
                // cleared.
                if(this.textBox.mCanvasScroll != 0f) {
                    this.textBox.scrollTextbox(distanceY + this.textBox.mCanvasScroll);
                    this.textBox.mCanvasScroll = 0f;
                    return false;
                }

                this.textBox.scrollTextbox(distanceY);
            }
        }

        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        boolean isConsume = true;
        // The tap is not consumed when there is no text object, no bitmap, or the box is in view
        // mode.
        if((this.textBox.mObjectText == null || this.textBox.mBitmap == null) || this.textBox.mIsViewMode) {
            isConsume = false;
        }
        else if(this.textBox.mLineCount > 0 && (this.textBox.onCueTopButtonDown(e) || this.textBox.onCueBottomButtonDown(e))
                && this.textBox.mTextBoxActionListener != null) {
            // Requires text and a listener; without a listener, a tap on a cue button falls
            // through and places the cursor instead.
            this.textBox.mTextBoxActionListener.onMoreButtonDown(this.textBox.mObjectText);
        }
        else {
            if(this.textBox.mHandleButton[1].isShown()) {
                this.textBox.mHandleButton[1].setVisibility(8);
            }

            this.textBox.setCursorPos(e.getX(), e.getY());
            // Clears the flag set to hold back the keyboard, so the following call can show it.
            this.textBox.mPreventShowSoftInput = false;
            this.textBox.showSoftInput();
        }

        return isConsume;
    }
}
