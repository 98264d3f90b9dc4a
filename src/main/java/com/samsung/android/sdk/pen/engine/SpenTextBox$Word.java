/*
 * Holds the start and end indexes of a word, both starting at zero.
 */
package com.samsung.android.sdk.pen.engine;

class SpenTextBox$Word {
    public int endIndex;
    public int startIndex;

    SpenTextBox$Word() {
        super();
        this.startIndex = 0;
        this.endIndex = 0;
    }
}
