package com.samsung.android.sdk.pen.engine;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

/**
 * The control of a text box: a text box is a shape that holds text, so its control is the
 * shape's, with the text box as its object.
 */
public class SpenControlTextBox extends SpenControlShape {

    public SpenControlTextBox(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
    }

    public void setObject(SpenObjectTextBox textBox) {
        super.setObject(textBox);
    }

    /**
     * The cast holds for objects given through setObject, which accepts only a text box; a null
     * base object gives null.
     */
    @Override
    public SpenObjectTextBox getObject() {
        return (SpenObjectTextBox) getObjectBase();
    }
}
