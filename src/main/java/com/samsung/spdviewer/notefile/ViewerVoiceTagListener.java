/*
 * When a voice tag is tapped, hides the menu, makes sure the voice memo player is showing and
 * plays the tag's file from its stored time. voiceMemoFragment must be non-null here.
 */
package com.samsung.spdviewer.notefile;

import android.view.View;

class ViewerVoiceTagListener implements VoiceTagListener {
    final ViewerActivity viewer;

    ViewerVoiceTagListener(final ViewerActivity viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onVoiceTagSelected(final String filePath, final int time) {
        if (this.viewer.menuLayout.getVisibility() == View.VISIBLE) {
            this.viewer.menuLayout.setVisibility(View.GONE);
        }
        if (!this.viewer.voiceMemoFragment.isVisible()) {
            this.viewer.voiceMemoFragment.showPlayer();
        }
        this.viewer.voiceMemoFragment.getPlaybackListener().onPlayFileAt(filePath, time);
    }
}
