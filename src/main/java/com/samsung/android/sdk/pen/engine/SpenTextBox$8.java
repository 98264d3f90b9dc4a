/*
 * Handles dragging of the selection end handle, mirroring the start handle. Down stores the offset
 * from the finger to the end cursor. Move makes the index under the shifted finger the new end
 * while the start stays fixed. Up orders the pair ascending, refreshes the context menu and
 * restarts blinking. All events are consumed.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

class SpenTextBox$8 implements View.OnTouchListener {
    final SpenTextBox mTextBox;
    final private PointF mDownPoint;
    /**
     * Index last applied as the end, so repeated moves to the same index are skipped.
     */
    private int mLastEndIndex = 0;

    SpenTextBox$8(SpenTextBox textBox) {
        this.mTextBox = textBox;
        this.mDownPoint = new PointF();
    }

    public boolean onTouch(View v, MotionEvent event) {
        int maxIndex;
        int temp;
        float[] point = this.mTextBox.getAbsolutePoint(event.getRawX(), event.getRawY());
        if (point == null) {
            return true;
        }
        // Read before the switch, so each event works from the selection left by the previous one.
        int selectionStart = Selection.getSelectionStart(this.mTextBox.mEditable);
        int selectionEnd = Selection.getSelectionEnd(this.mTextBox.mEditable);
        switch (event.getAction()) {
            case 0:
                this.mLastEndIndex = selectionEnd;
                Rect rect = this.mTextBox.getCursorRect(selectionEnd);
                if (rect != null) {
                    // An open context menu is hidden while the handle is dragged; up then calls
                    // updateContextmenu.
                    if (this.mTextBox.mContextMenu != null && this.mTextBox.mContextMenu.isShowing()) {
                        this.mTextBox.mContextMenu.hide();
                    }
                    this.mDownPoint.set(((float) rect.centerX()) - point[0], ((float) rect.centerY()) - point[1]);
                    this.mTextBox.mBlink.stopBlink();
                    this.mTextBox.mHighlightPathBogus = true;
                    break;
                }
                break;
            case 1:
                // Example: a drag that crossed the start leaves start 9 and end 4, which are
                // swapped into setSelection(4, 9).
                if (selectionStart > selectionEnd) {
                    temp = selectionEnd;
                    selectionEnd = selectionStart;
                    selectionStart = temp;
                }
                this.mTextBox.setSelection(selectionStart, selectionEnd, false, true);
                this.mTextBox.updateContextmenu();
                this.mTextBox.mBlink.startBlink();
                break;
            case 2:
                float nowX = this.mDownPoint.x + point[0];
                int line = this.mTextBox.getLineForVertical(this.mDownPoint.y + point[1]);
                int nowIndex = this.mTextBox.getCursorIndex(line, nowX);
                // Landing on the fixed start would give an empty selection and is ignored, as are
                // repeats of the last index and a missing editable.
                if (!(selectionStart == nowIndex || this.mLastEndIndex == nowIndex || this.mTextBox.mEditable == null)) {
                    if (selectionStart < nowIndex) {
                        maxIndex = nowIndex;
                    } else {
                        maxIndex = selectionStart;
                    }
                    // Example: start 5 and a new index of 12 give maxIndex 12, which must not
                    // exceed the text length or the move is dropped.
                    if (this.mTextBox.mEditable.length() >= maxIndex) {
                        Selection.setSelection(this.mTextBox.mEditable, selectionStart, nowIndex);
                        if (this.mTextBox.mObjectText != null) {
                            this.mTextBox.mObjectText.setCursorPosition(nowIndex);
                            this.mTextBox.updateSelection();
                            this.mLastEndIndex = nowIndex;
                            this.mDownPoint.set(this.mDownPoint.x, this.mDownPoint.y + this.mTextBox.checkForVerticalScroll(nowIndex));
                            this.mTextBox.onDrawHandle();
                            break;
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
        }
        return true;
    }
}
