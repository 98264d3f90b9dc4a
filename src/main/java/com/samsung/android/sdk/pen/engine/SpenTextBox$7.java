/*
 * Handles dragging of the single-cursor handle. Down records the cursor index and the
 * finger-to-center offset and stops blinking. Move converts the shifted finger position to an
 * index and moves both the editable selection and the text object's cursor there. Up commits the
 * position and restarts blinking. Each event first shows the cursor handle, and every path returns
 * true.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

class SpenTextBox$7 implements View.OnTouchListener {
    final SpenTextBox mTextBox;
    private int mLastCursorPos;
    final private PointF mDownPoint;
    /**
     * Set when a move has changed the index since the last down; on up it decides whether the
     * listener is told about the selection explicitly.
     */
    private boolean mCursorPosChanged;

    SpenTextBox$7(SpenTextBox textBox) {
        this.mTextBox = textBox;
        this.mDownPoint = new PointF();
        this.mLastCursorPos = 0;
        this.mCursorPosChanged = false;
    }

    public boolean onTouch(View v, MotionEvent event) {
        float[] point = this.mTextBox.getAbsolutePoint(event.getRawX(), event.getRawY());
        if (point == null) {
            return true;
        }
        this.mTextBox.showCursorHandle();
        switch (event.getAction()) {
            case 0:
                if (this.mTextBox.mObjectText != null) {
                    this.mLastCursorPos = this.mTextBox.mObjectText.getCursorPosition();
                    Rect cursorRect = this.mTextBox.getCursorRect(this.mLastCursorPos);
                    if (cursorRect != null) {
                        RectF dummyRect = new RectF(cursorRect);
                        this.mDownPoint.set(dummyRect.centerX() - point[0], dummyRect.centerY() - point[1]);
                        this.mTextBox.mBlink.stopBlink();
                        this.mTextBox.mHighlightPathBogus = true;
                        this.mCursorPosChanged = false;
                        break;
                    } else {
                        // Without a cursor rectangle, the down is consumed without setting up a
                        // drag.
                        return true;
                    }
                }
                break;
            case 1:
                if (this.mTextBox.mObjectText != null) {
                    // If the cursor never moved and an action listener exists, the listener gets
                    // onSelectionChanged with the unchanged position as both ends before the
                    // selection is set again.
                    if (this.mCursorPosChanged || this.mTextBox.mTextBoxActionListener == null) {
                        this.mTextBox.setSelection(this.mTextBox.mObjectText.getCursorPosition(), false);
                    } else {
                        this.mTextBox.onSelectionChanged(this.mTextBox.mObjectText.getCursorPosition(), this.mTextBox.mObjectText.getCursorPosition());
                        this.mTextBox.setSelection(this.mTextBox.mObjectText.getCursorPosition(), false);
                    }
                    this.mTextBox.mBlink.startBlink();
                    break;
                } else {
                    return true;
                }
            case 2:
                float nowX = this.mDownPoint.x + point[0];
                int line = this.mTextBox.getLineForVertical(this.mDownPoint.y + point[1]);
                int nowIndex = this.mTextBox.getCursorIndex(line, nowX);
                // A move onto the index already applied, or with no editable, does nothing.
                if (this.mLastCursorPos != nowIndex && this.mTextBox.mEditable != null) {
                    // An index past the end of the text leaves everything unchanged.
                    if (this.mTextBox.mEditable.length() >= nowIndex) {
                        Selection.setSelection(this.mTextBox.mEditable, nowIndex);
                        if (this.mTextBox.mObjectText != null) {
                            this.mTextBox.mObjectText.setCursorPosition(nowIndex);
                            this.mTextBox.updateSelection();
                            this.mDownPoint.set(this.mDownPoint.x, this.mDownPoint.y + this.mTextBox.checkForVerticalScroll(nowIndex));
                            this.mLastCursorPos = nowIndex;
                            this.mCursorPosChanged = true;
                            this.mTextBox.onDrawHandle();
                            // Unlike the selection handles, this handler also invalidates the box
                            // after each applied move.
                            this.mTextBox.invalidate();
                            break;
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                break;
        }
        return true;
    }
}
