/*
 * Callbacks that start playback by list position, or by file name and millisecond offset.
 */
package com.samsung.spdviewer.notefile.voice;

public interface PlaybackListener
{
	public void onPlayAt(int position);
	public void onPlayFileAt(String cacheName, int timestamp);
}
