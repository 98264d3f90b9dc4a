/*
 * Handles a double tap on the text box. Outside view mode, and unless double-tap selection is
 * disabled, it places a selection or cursor at the tap. It then records the resulting range as the
 * drag selection start and end.
 */
package com.samsung.android.sdk.pen.engine;

import android.text.Selection;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenTextBox$DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final SpenTextBox mTextBox;

    SpenTextBox$DoubleTapListener(SpenTextBox textBox) {
        this.mTextBox = textBox;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent e) {
        // The tap is consumed even when it is ignored here.
        if (!this.mTextBox.mIsViewMode && !this.mTextBox.mDisableDoubleTapTextSelection) {
            // While typing, measureText runs before mLineCount is read.
            if (this.mTextBox.mIsTyping) {
                this.mTextBox.measureText();
            }
            this.mTextBox.mIsSelectByKey = false;
            if (this.mTextBox.mLineCount > 0) {
                if (this.mTextBox.mSelectionDisable) {
                    this.mTextBox.setCursorPos(e.getX(), e.getY());
                } else {
                    this.mTextBox.setSelection(e.getX(), e.getY());
                }
            } else {
                // With no lines, the cursor goes to index 0 when selection is allowed, and the
                // listener is told of an empty selection at 0. The cursor handle is shown either
                // way.
                if (this.mTextBox.mSelectionDisable) {
                    this.mTextBox.setCursorPos(e.getX(), e.getY());
                } else {
                    if (this.mTextBox.mTextBoxActionListener != null) {
                        this.mTextBox.onSelectionChanged(0, 0);
                    }
                    this.mTextBox.setSelection(0, false);
                }
                this.mTextBox.showCursorHandle();
            }
            this.mTextBox.mDragSelectionStartIndex = Selection.getSelectionStart(this.mTextBox.mEditable);
            this.mTextBox.mDragSelectionEndIndex = Selection.getSelectionEnd(this.mTextBox.mEditable);
        }
        return true;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
