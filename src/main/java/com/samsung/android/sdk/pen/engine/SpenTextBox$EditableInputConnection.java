/*
 * Connects an input method to the text box's editable buffer, routing commits, composing text,
 * deletions, extraction and clipboard actions into the shared state of the owning text box. Edits
 * run between beginBatchEdit and endBatchEdit so that the text box refreshes its selection once,
 * when the outermost batch closes. Before each commit or composing update, the selection handles
 * are hidden and the cursor is shown. Flags on the text box (deleted, commit, composing) are
 * raised around each edit so that code reacting to the change can tell what kind of input caused
 * it.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;

import java.util.ArrayList;

public class SpenTextBox$EditableInputConnection extends BaseInputConnection {
    /**
     * Owning text box whose buffer, flags and handles every method here reads and writes.
     */
    final SpenTextBox textBox;
    /**
     * The view passed to the constructor, cast to a text box; clipboard and select-all actions are
     * sent to it.
     */
    private final SpenTextBox mTextView;

    public SpenTextBox$EditableInputConnection(SpenTextBox box, View view) {
        super(view, true);

        this.textBox = box;
        this.mTextView = ((SpenTextBox)view);
    }

    /**
     * Hands the base class the text box's own buffer, so the base class's edits land directly in
     * it.
     */
    public Editable getEditable() {
        return this.textBox.mEditable;
    }

    /**
     * Synchronizes on this connection, matching the begin and end methods that change the count.
     */
    public int getBatchEditNesting() {
        synchronized(this) {
            return this.textBox.mBatchEditNesting;
        }
    }

    public boolean beginBatchEdit() {
        synchronized(this) {
            boolean v1 = false;
            // A negative count makes both begin and end refuse, returning false and leaving the
            // count unchanged.
            if(this.textBox.mBatchEditNesting < 0) {
            }
            else {
                ++this.textBox.mBatchEditNesting;
                v1 = true;
            }

            return v1;
        }
    }

    public boolean endBatchEdit() {
        synchronized(this) {
            boolean v1 = false;
            if(this.textBox.mBatchEditNesting < 0) {
            }
            else {
                --this.textBox.mBatchEditNesting;
                // Only the outermost end triggers the refresh: after begin, begin, end, end the
                // count goes 1, 2, 1, 0, and the selection is updated once.
                if(this.textBox.mBatchEditNesting == 0) {
                    this.textBox.updateSelection();
                }

                v1 = true;
            }

            return v1;
        }
    }

    public boolean clearMetaKeyStates(int states) {
        Log.d("EditableInputConnection", "clearMetaKeyStates()");
        boolean ret = false;
        Editable content = this.getEditable();
        if(content == null) {
        }
        else {
            if(this.textBox.mKeyListener != null) {
                // A key listener built without this method throws AbstractMethodError; the stack
                // trace is printed and the call still reports success.
                try {
                    this.textBox.mKeyListener.clearMetaKeyState(this.mTextView, content, states);
                }
                catch(AbstractMethodError e) {
                    e.printStackTrace();
                }
            }

            ret = true;
        }

        return ret;
    }

    public boolean deleteSurroundingText(int leftLength, int rightLength) {
        boolean ret = false;
        // The flag is raised only when something was asked to be removed, and commit or composing
        // text clears it again.
        if(leftLength + rightLength > 0) {
            this.textBox.mIsDeletedText = true;
        }

        Editable content = this.getEditable();
        if(content == null) {
        }
        else {
            this.beginBatchEdit();
            // Selection ends can come back reversed, so the next lines XOR-swap them to give a <=
            // b.
            int a = Selection.getSelectionStart(content);
            int b = Selection.getSelectionEnd(content);
            if(a > b) {
                a ^= b;
                b ^= a;
                a ^= b;
            }

            int composingStart = this.getComposingSpanStart(content);
            int composingEnd = this.getComposingSpanEnd(content);
            if(composingEnd < composingStart) {
                composingEnd ^= composingStart;
                composingStart ^= composingEnd;
                composingEnd ^= composingStart;
            }

            // An active composing region widens the range, so deletion counts from the edges of
            // the selection and composing text together.
            if(composingEnd != -1 && composingStart != -1) {
                if(composingStart < a) {
                    a = composingStart;
                }

                if(composingEnd > b) {
                    b = composingEnd;
                }
            }

            // number of characters removed in front of the selection
            int deleted = 0;
            int delta;
            int nextIndex;
            if(leftLength > 0) {
                delta = a - leftLength;
                if(delta < 0) {
                    delta = 0;
                }

                // Example: a = 5, leftLength 2 gives delta 3 and deleted 2; with a = 1 delta
                // clamps to 0 and deleted is 1.
                deleted = a - delta;
                if(this.textBox.mObjectText != null) {
                    this.textBox.mSurroundingTextSpan = this.textBox.mObjectText.getTextSpan();
                }
                else {
                    this.textBox.mSurroundingTextSpan = null;
                }

                // Keeps from the stored span list only those starting exactly at the cursor, and
                // records how many characters are removed on the left.
                if(deleted > 0 && this.textBox.mSurroundingTextSpan != null) {
                    this.textBox.mPrevSurroundingTextLength = deleted;
                    ArrayList<SpenTextSpanBase> removeList = new ArrayList<>();
                    for(SpenTextSpanBase span : (ArrayList<SpenTextSpanBase>)this.textBox.mSurroundingTextSpan) {
                        if(span != null && span.getStart() != this.textBox.getCursorPos()) {
                            removeList.add(span);
                        }
                    }

                    this.textBox.mSurroundingTextSpan.removeAll(removeList);
                }

                content.delete(delta, a);
            }

            if(rightLength > 0) {
                // The left deletion has shifted text left by deleted characters, so b moves back
                // by the same amount; with b = 8 and deleted 2, removal starts at 6, and on a
                // buffer now 8 long a rightLength of 3 clamps the end from 9 to 8.
                delta = b - deleted;
                nextIndex = delta + rightLength;
                if(nextIndex > content.length()) {
                    nextIndex = content.length();
                }

                content.delete(delta, nextIndex);
            }

            this.endBatchEdit();
            ret = true;
        }

        return ret;
    }

    public boolean commitText(CharSequence text, int newCursorPosition) {
        this.checkSelection(text);
        // A commit counts as new input, so any earlier deletion flag is cleared first.
        this.textBox.mIsDeletedText = false;
        this.textBox.mIsCommitText = true;
        // The commit flag is true only while the base class inserts the text and is cleared
        // afterwards; the method reports true whatever the base class returns.
        super.commitText(text, newCursorPosition);
        this.textBox.mIsCommitText = false;
        return true;
    }

    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        this.checkSelection(text);
        this.textBox.mIsDeletedText = false;
        this.textBox.mIsComposingText = true;
        super.setComposingText(text, newCursorPosition);
        this.textBox.mIsComposingText = false;
        return true;
    }

    public boolean finishComposingText() {
        return super.finishComposingText();
    }

    /**
     * Returns null when there is no view; otherwise always reports the full text from offset 0,
     * with no partial range.
     */
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        ExtractedText extracted = null;
        if(this.mTextView != null) {
            extracted = new ExtractedText();
            extracted.flags = 0;
            extracted.partialStartOffset = -1;
            extracted.partialEndOffset = -1;
            extracted.startOffset = 0;
            extracted.text = "";
            extracted.selectionStart = 0;
            extracted.selectionEnd = 0;
            Editable content = this.getEditable();
            String str = content.toString();
            // An empty buffer leaves text as the empty string and both selection ends at 0.
            if(str.length() != 0) {
                extracted.text = str;
                extracted.selectionStart = Selection.getSelectionStart(content);
                extracted.selectionEnd = Selection.getSelectionEnd(content);
            }
        }

        return extracted;
    }

    private void checkSelection(CharSequence text) {
        // Hides the handles at indexes 0 and 2 (8 is View.GONE) and shows the cursor.
        this.textBox.mHandleButton[0].setVisibility(8);
        this.textBox.mHandleButton[2].setVisibility(8);
        this.textBox.mCursorVisible = true;
    }

    public boolean performContextMenuAction(int id) {
        boolean ret = false;
        if(this.mTextView == null) {
        }
        else {
            ClipboardManager clipboard = (ClipboardManager)this.textBox.getContext().getSystemService("clipboard");
            if(clipboard == null) {
            }
            else {
                int start = Selection.getSelectionStart(this.textBox.mEditable);
                int end = Selection.getSelectionEnd(this.textBox.mEditable);
                // Orders the ends so cut, copy and paste always get start <= end.
                if(start > end) {
                    start ^= end;
                    end ^= start;
                    start ^= end;
                }

                switch(id) {
                    case android.R.id.selectAll: {
                        ret = this.mTextView.selectAll();
                        break;
                    }
                    case android.R.id.cut: {
                        ret = this.mTextView.cut(clipboard, start, end);
                        break;
                    }
                    case android.R.id.copy: {
                        ret = this.mTextView.copy(clipboard, start, end);
                        break;
                    }
                    case android.R.id.paste: {
                        ret = this.mTextView.paste(clipboard, start, end);
                        break;
                    }
                    // Menu actions other than select all, cut, copy and paste are left to the base
                    // class.
                    default: {
                        ret = super.performContextMenuAction(id);
                        break;
                    }
                }
            }
        }

        return ret;
    }
}
