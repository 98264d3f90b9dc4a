/*
 * Mirrors each edit of the box's editable into its text object. beforeTextChanged hides the
 * handle, stops blinking and starts typing mode. onTextChanged turns the change into remove,
 * replace or insert calls on the text object and refreshes selection and layout. afterTextChanged
 * restarts blinking. Deletions the input method reports while no flag is set are not applied at
 * once; they are counted in mSurroundingTextLength and folded into the next replacement.
 */
package com.samsung.android.sdk.pen.engine;

import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;

import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;

import java.util.ArrayList;

class SpenTextBox$ChangeWatcher implements SpanWatcher, TextWatcher {
    private CharSequence mBeforeText;
    final SpenTextBox mTextBox;

    SpenTextBox$ChangeWatcher(SpenTextBox textBox) {
        this.mTextBox = textBox;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.mTextBox.hideCursorHandle();
        this.mTextBox.mBlink.stopBlink();
        this.mTextBox.mTyping.startInput();
        this.mTextBox.mIsTyping = true;
        this.mTextBox.initMeasureInfo();
        if (this.mTextBox.mAccessibilityManager.isEnabled()) {
            // Kept only for accessibility, as the before-text of the change event sent from
            // onTextChanged.
            this.mBeforeText = s.toString();
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (this.mTextBox.mAccessibilityManager.isEnabled() && (this.mTextBox.isFocused() || (this.mTextBox.isSelected() && this.mTextBox.isShown()))) {
                this.mTextBox.sendAccessibilityEventTypeViewTextChanged(this.mBeforeText, start, before, count);
                this.mBeforeText = null;
            }
            if (this.mTextBox.mObjectText == null) {
                return;
            }
            // After a change from a key shortcut, outside undo or redo, the text and cursor
            // position are saved once into lastText and mPrevCurPos.
            if (!this.mTextBox.mIsUndoOrRedo && this.mTextBox.mIsChangedByKeyShortCut) {
                this.mTextBox.lastText = this.mTextBox.mObjectText.getText();
                this.mTextBox.mPrevCurPos = this.mTextBox.mObjectText.getCursorPosition();
                this.mTextBox.mIsChangedByKeyShortCut = false;
            }
            // A change that adds more characters than it removes, after a recorded deletion,
            // refreshes lastText and clears the flag.
            if (this.mTextBox.recordedDelete && count > before) {
                this.mTextBox.lastText = this.mTextBox.mObjectText.getText();
                this.mTextBox.recordedDelete = false;
            }
            this.mTextBox.setCheckCursorOnScroll(true);
            // While mIsEditableClear is set, nothing is mirrored into the text object.
            if (!this.mTextBox.mIsEditableClear) {
                String insText;
                if (this.mTextBox.mContextMenu != null && this.mTextBox.mContextMenu.isShowing()) {
                    this.mTextBox.mContextMenu.hide();
                }
                // The inserted characters, which are empty for a pure deletion.
                insText = s.subSequence(start, start + count).toString();
                if (before != 0) {
                    if (this.mTextBox.mObjectText.getText() == null) {
                        return;
                    }
                    if (insText.length() < 1) {
                        // Deletions made while any of the commit, composing, deleted-text or
                        // set-empty-text flags is set are applied at once.
                        if (this.mTextBox.mIsCommitText || this.mTextBox.mIsComposingText || this.mTextBox.mIsDeletedText || this.mTextBox.mIsSetEmptyText) {
                            this.mTextBox.mObjectText.removeText(start, before);
                            this.mTextBox.updateEditable();
                            if (!this.mTextBox.mCursorVisible) {
                                this.mTextBox.mCursorVisible = true;
                            }
                        } else {
                            // Deletion of surrounding text reported by the input method; applied with the next replacement
                            this.mTextBox.mSurroundingTextLength += before;
                        }
                    } else if (this.mTextBox.mSurroundingTextLength == 0) {
                        this.mTextBox.mObjectText.replaceText(insText, start, before);
                    } else {
                        // Example: a pending count of 3 and "ab" inserted at 10 replace the three
                        // characters from index 10 with "ab", whatever before was.
                        this.mTextBox.mObjectText.replaceText(insText, start, this.mTextBox.mSurroundingTextLength);
                        this.mTextBox.mSurroundingTextLength = 0;
                    }
                } else if (this.mTextBox.mSurroundingTextLength == 0) {
                    // When an earlier surrounding-text length is recorded and fits within the
                    // insertion, the insertion is split at that length. The first part goes in,
                    // the saved spans are appended, then the rest follows; for example, length 2
                    // and "hello" insert "he", then the spans, then "llo".
                    if (this.mTextBox.mPrevSurroundingTextLength > 0 && this.mTextBox.mPrevSurroundingTextLength <= insText.length()) {
                        String firstInsText = insText.substring(0, this.mTextBox.mPrevSurroundingTextLength);
                        this.mTextBox.mObjectText.insertTextAtCursor(firstInsText);
                        if (!(this.mTextBox.mSurroundingTextSpan == null || this.mTextBox.mSurroundingTextSpan.isEmpty())) {
                            for (SpenTextSpanBase tSpan : (ArrayList<SpenTextSpanBase>) this.mTextBox.mSurroundingTextSpan) {
                                this.mTextBox.mObjectText.appendTextSpan(tSpan);
                            }
                            this.mTextBox.mSurroundingTextSpan = null;
                        }
                        if (this.mTextBox.mPrevSurroundingTextLength < insText.length()) {
                            this.mTextBox.mObjectText.insertTextAtCursor(insText.substring(this.mTextBox.mPrevSurroundingTextLength));
                        }
                        this.mTextBox.mPrevSurroundingTextLength = 0;
                    } else {
                        // A recorded length of 0, or one longer than the insertion, inserts the
                        // text whole and leaves the recorded length unchanged.
                        this.mTextBox.mObjectText.insertTextAtCursor(insText);
                    }
                } else {
                    // A pure insertion after pending deletions replaces that many characters from
                    // start.
                    this.mTextBox.mObjectText.replaceText(insText, start, this.mTextBox.mSurroundingTextLength);
                    this.mTextBox.mSurroundingTextLength = 0;
                }
                if (count != 0) {
                    this.mTextBox.updateSelection();
                }
                // Undo and redo skip recording mAfterCurPos and the fit call.
                if (!this.mTextBox.mIsUndoOrRedo) {
                    this.mTextBox.mAfterCurPos = Selection.getSelectionEnd(this.mTextBox.mEditable);
                    this.mTextBox.fit(true, true);
                }
            }
        } catch (SpenAlreadyClosedException e) {
            // A closed text object ends the handler before the content description and popup
            // steps.
            e.printStackTrace();
            return;
        }
        this.mTextBox.setContentDescription("TextBox " + (this.mTextBox.mObjectText.getText() == null ? "" : this.mTextBox.mObjectText.getText()));
        // Only while the default input method is the voice input service named here does the
        // delete popup offer the range just inserted, from start to start plus count, at the
        // cursor; any other input method hides it.
        if ("com.google.android.googlequicksearchbox/com.google.android.voicesearch.ime.VoiceInputMethodService".equals(Settings.Secure.getString(this.mTextBox.mContext.getContentResolver(), "default_input_method"))) {
            this.mTextBox.mDeleteTextPopup.setStartIndexInput(start);
            this.mTextBox.mDeleteTextPopup.setEndIndexInput(start + count);
            this.mTextBox.mDeleteTextPopup.show(this.mTextBox.getRelativeCursorRect(this.mTextBox.mObjectText.getCursorPosition()));
            return;
        }
        this.mTextBox.mDeleteTextPopup.hide();
    }

    public void afterTextChanged(Editable s) {
        // Blinking restarts after every change, undoing the stop from beforeTextChanged.
        this.mTextBox.mBlink.startBlink();
    }

    public void onSpanAdded(Spannable text, Object what, int start, int end) {
    }

    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
    }

    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
    }
}
