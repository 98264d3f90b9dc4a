/*
 * Mirrors player state changes into the fragment. Audio focus is requested when playback starts.
 * On stop, focus is given back, progress polling ends and the list and controls are reset.
 */
package com.samsung.spdviewer.notefile.voice;

import android.media.AudioManager;

class FragmentStateListener implements PlayerStateListener
{
	final VoiceMemoFragment fragment;

	FragmentStateListener(VoiceMemoFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onPlaybackCompleted()
	{
		fragment.hideControls();
	}
	
	@Override
	public void onStateChanged(PlaybackState state)
	{
		if (state == PlaybackState.STATE_STOP)
		{
			// The same focusListener instance is used here as in the STATE_PLAY request, so the
			// request and the abandon pair up.
			fragment.audioManager.abandonAudioFocus(fragment.focusListener);
			if(fragment.playerView != null)
			{
				fragment.playerView.stopUpdates();
			}
        	// Refreshing here redraws the row highlight for the now stopped item.
        	fragment.listPanel.refresh();
        	fragment.hideControls();
		}
		else if (state == PlaybackState.STATE_PLAY)
		{
			fragment.audioManager.requestAudioFocus(fragment.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
	}
}
