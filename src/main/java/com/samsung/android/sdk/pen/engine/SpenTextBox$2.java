/*
 * Undoes the last speech input chosen in the delete popup: it sets mIsDeletedText so the text
 * watcher applies the deletion, removes the range, puts the cursor at its start and remeasures.
 */
package com.samsung.android.sdk.pen.engine;

class SpenTextBox$2 implements SpenTextBoxDeletePopup.DeletePopupListener {
    final SpenTextBox mTextBox;

    SpenTextBox$2(SpenTextBox textBox) {
        this.mTextBox = textBox;
    }

    public void onDeleteLastSpeechInput(int startIndex, int endIndex) {
        this.mTextBox.mIsDeletedText = true;
        this.mTextBox.mEditable.delete(startIndex, endIndex);
        this.mTextBox.setSelection(startIndex, false);
        this.mTextBox.measureText();
    }
}
