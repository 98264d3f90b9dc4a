/*
 * Reacts to audio focus changes for the voice memo fragment. When focus is lost for good while the
 * service is playing, it pauses playback and refreshes the player view.
 */
package com.samsung.spdviewer.notefile.voice;

import android.media.AudioManager;

class FragmentFocusListener implements AudioManager.OnAudioFocusChangeListener
{
	final VoiceMemoFragment fragment;	
	
	FragmentFocusListener(VoiceMemoFragment fragment)
	{
	   this.fragment = fragment;
	}

	@Override
	public void onAudioFocusChange(int focusChange)
	{
		switch (focusChange)
		{
			case AudioManager.AUDIOFOCUS_LOSS:
				// Transient losses and gains fall through to default and leave playback as is.
				// From PLAY, togglePause moves the player to PLAY_PAUSE.
				if (fragment.service != null && fragment.service.getState() == PlaybackState.STATE_PLAY)
				{
					fragment.service.togglePause();
					fragment.playerView.showPlayer();
				}
				break;
			default:
				break;
		}
	}
}
