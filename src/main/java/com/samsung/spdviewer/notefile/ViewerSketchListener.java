/*
 * Reacts to sketch progress. begin schedules a viewer refresh on the UI thread, end switches off
 * the navigation bar's sketch view, and per-page updates are ignored.
 */
package com.samsung.spdviewer.notefile;

import com.samsung.spdviewer.print.ProgressCallback;

class ViewerSketchListener implements ProgressCallback {
    final ViewerActivity viewer;

    ViewerSketchListener(final ViewerActivity viewer) {
        this.viewer = viewer;
    }

    @Override
    public void update(final int pageNum, final int allPage) {
    }

    @Override
    public void begin() {
        this.viewer.runOnUiThread(new DelayedViewerRefresh(this));
    }

    @Override
    public void end() {
        this.viewer.navBar.setViewSketchActivate(false);
    }
}
