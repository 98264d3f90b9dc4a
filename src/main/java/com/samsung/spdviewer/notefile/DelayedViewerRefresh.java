/*
 * Runnable that, when run, stops the sketch engine of the viewer reached through its
 * ViewerSketchListener owner.
 */
package com.samsung.spdviewer.notefile;

class DelayedViewerRefresh implements Runnable {
    final ViewerSketchListener owner;

    DelayedViewerRefresh(ViewerSketchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.viewer.stopSketchEngine();
    }
}
