/*
 * Treats the viewer's sketch panel as the canvas selection: it counts as active only while the
 * panel exists and is showing, and closing it hides the panel.
 */
package com.samsung.spdviewer.notefile;

class ViewerCanvasActionListener implements NoteCanvasActionListener {
    final ViewerActivity viewer;

    ViewerCanvasActionListener(final ViewerActivity viewer) {
        this.viewer = viewer;
    }

    @Override
    public void closeSelection() {
        if (this.viewer.sketchPanel != null) {
            this.viewer.sketchPanel.hide();
        }
    }

    @Override
    public boolean isSelectionActive() {
        return this.viewer.sketchPanel != null && this.viewer.sketchPanel.isShowing();
    }
}
