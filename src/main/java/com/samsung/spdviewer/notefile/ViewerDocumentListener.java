package com.samsung.spdviewer.notefile;

import com.samsung.spdviewer.notefile.document.PageEventListener;

/**
 * Any page event refreshes the navigation bar and, if present, the voice list and its tags.
 */
class ViewerDocumentListener implements PageEventListener {
    final ViewerActivity viewer;

    ViewerDocumentListener(final ViewerActivity viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onPageEvent(final int type, final String path) {
        this.viewer.refreshNavigationBar();
        if (this.viewer.voiceMemoFragment != null && this.viewer.voiceMemoFragment.getVoiceList() != null) {
            this.viewer.voiceMemoFragment.getVoiceList().refresh();
            this.viewer.voiceMemoFragment.getService().refreshTags();
        }
    }
}
