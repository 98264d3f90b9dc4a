/*
 * Handles dragging of the selection start handle. On down it stores the offset from the finger to
 * the start cursor; on move it turns the finger position plus that offset into a text index and
 * makes it the new start while the end stays fixed. On up it orders the pair, refreshes the
 * context menu and resumes blinking. Every event returns true, so the handle keeps receiving the
 * gesture.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

class SpenTextBox$6 implements View.OnTouchListener {
    final SpenTextBox mTextBox;
    /**
     * Offset from the touch point to the center of the dragged cursor; adding it to later touch
     * points keeps the cursor under the handle rather than under the finger.
     */
    final private PointF mDownPoint;
    /**
     * Index applied by the last move, used to skip moves that land on the same index.
     */
    private int mLastStartIndex = 0;

    SpenTextBox$6(SpenTextBox textBox) {
        this.mTextBox = textBox;
        this.mDownPoint = new PointF();
    }

    public boolean onTouch(View v, MotionEvent event) {
        int maxIndex;
        float[] point = this.mTextBox.getAbsolutePoint(event.getRawX(), event.getRawY());
        if (point == null) {
            return true;
        }
        int selectionStart = Selection.getSelectionStart(this.mTextBox.mEditable);
        int selectionEnd = Selection.getSelectionEnd(this.mTextBox.mEditable);
        switch (event.getAction()) {
            case 0:
                this.mLastStartIndex = selectionStart;
                Rect rect = this.mTextBox.getCursorRect(selectionStart);
                if (rect != null) {
                    if (this.mTextBox.mContextMenu != null && this.mTextBox.mContextMenu.isShowing()) {
                        this.mTextBox.mContextMenu.hide();
                    }
                    // Example: a cursor center at (100, 40) and a touch at (110, 70) store (-10,
                    // -30).
                    this.mDownPoint.set(((float) rect.centerX()) - point[0], ((float) rect.centerY()) - point[1]);
                    this.mTextBox.mBlink.stopBlink();
                    this.mTextBox.mHighlightPathBogus = true;
                    break;
                }
                break;
            // Example: start 7 and end 3 are left unswapped and become setSelection(3, 7).
            case 1:
                // Pass the smaller index first
                if (selectionStart <= selectionEnd) {
                    int temp = selectionEnd;
                    selectionEnd = selectionStart;
                    selectionStart = temp;
                }
                this.mTextBox.setSelection(selectionEnd, selectionStart, false, true);
                this.mTextBox.updateContextmenu();
                this.mTextBox.mBlink.startBlink();
                break;
            case 2:
                float nowX = this.mDownPoint.x + point[0];
                int line = this.mTextBox.getLineForVertical(this.mDownPoint.y + point[1]);
                int nowIndex = this.mTextBox.getCursorIndex(line, nowX);
                // A move onto the fixed end, onto the last applied index, or with no editable
                // changes nothing.
                if (!(selectionEnd == nowIndex || this.mLastStartIndex == nowIndex || this.mTextBox.mEditable == null)) {
                    if (nowIndex < selectionEnd) {
                        maxIndex = selectionEnd;
                    } else {
                        maxIndex = nowIndex;
                    }
                    // The larger of the new index and the end must lie within the text; otherwise
                    // the event is consumed unchanged.
                    if (this.mTextBox.mEditable.length() >= maxIndex) {
                        Selection.setSelection(this.mTextBox.mEditable, nowIndex, selectionEnd);
                        if (this.mTextBox.mObjectText != null) {
                            this.mTextBox.mObjectText.setCursorPosition(nowIndex);
                            this.mTextBox.updateSelection();
                            this.mLastStartIndex = nowIndex;
                            // The value checkForVerticalScroll returns for the new index is added
                            // to the stored vertical offset.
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
