/*
 * Lets the canvas check for, and close, an open selection on touch.
 */
package com.samsung.spdviewer.notefile;

public interface NoteCanvasActionListener {
    void closeSelection();

    boolean isSelectionActive();
}
