/*
 * When MediaPlayer reaches the end of a recording, marks the player stopped, which notifies
 * onStateChanged, then also fires onPlaybackCompleted.
 */
package com.samsung.spdviewer.notefile.voice;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	final VoicePlayer player;

	PlaybackCompletionListener(VoicePlayer player)
	{
		this.player = player;
	}
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		player.setState(PlaybackState.STATE_STOP);
		if(player.stateListener != null)
		{
			player.stateListener.onPlaybackCompleted();
		}
	}
}
