/*
 * Passes voice memo events to the navigation bar: panel visibility goes to the voice view, and
 * whether recordings exist goes to its show-animation setting.
 */
package com.samsung.spdviewer.notefile;

import com.samsung.spdviewer.notefile.voice.VoiceMemoCallback;

class VoiceViewListener implements VoiceMemoCallback {

    final ViewerActivity activity;

    VoiceViewListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setPanelVisibility(int visibility) {
        activity.navBar.setViewVoiceVisible(visibility);
    }

    @Override
    public void onHasRecordings(boolean hasRecordings) {
        activity.navBar.setViewVoiceShowAni(hasRecordings);
    }
}
