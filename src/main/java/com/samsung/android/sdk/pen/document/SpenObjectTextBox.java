package com.samsung.android.sdk.pen.document;

/**
 * A text box: a shape whose outline is its rect, made to hold text.
 */
public class SpenObjectTextBox extends SpenObjectShape {

    /**
     * A read-only text box shows its text but takes no editing.
     */
    public SpenObjectTextBox(boolean textReadOnly) {
        // The type is always TYPE_TEXT_BOX; only the read-only flag is chosen here.
        super(TYPE_TEXT_BOX, textReadOnly);
    }
}
