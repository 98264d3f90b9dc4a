/*
 * Callback receiving a selected hypertext string, its tag and text box.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

public interface SpenHyperTextListener {
    public void onSelected(String s, int tag, SpenObjectTextBox textBox);

}
