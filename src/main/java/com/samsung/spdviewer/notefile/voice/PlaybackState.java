/*
 * Three playback states: stopped, playing, and paused mid-playback.
 */
package com.samsung.spdviewer.notefile.voice;

public enum PlaybackState
{
	STATE_STOP,
	STATE_PLAY,
	STATE_PLAY_PAUSE
}
