package com.samsung.spdviewer.notefile.voice;

/**
 * Told when playback ends by itself and whenever the playback state changes.
 */
public interface PlayerStateListener
{
	public void onPlaybackCompleted();
	public void onStateChanged(PlaybackState state);
}
