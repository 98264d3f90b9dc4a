/*
 * Starts playback in the fragment's service when the user picks a recording, either by list
 * position or by file name plus a millisecond offset. Each path first stops any active playback so
 * the service reports STATE_STOP. It then selects the item, prepares it at an offset and starts
 * it. Finally it reveals the player view and the divider.
 */
package com.samsung.spdviewer.notefile.voice;

import android.view.View;

class FragmentPlaybackListener implements PlaybackListener
{
	final VoiceMemoFragment fragment;

	FragmentPlaybackListener(VoiceMemoFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onPlayAt(int position)
	{
		if (fragment.service.getState() == PlaybackState.STATE_PLAY || fragment.service.getState() == PlaybackState.STATE_PLAY_PAUSE)
		{
			fragment.service.stop();
		}
		// The work below runs only from STATE_STOP, which stop() sets whenever it releases a media
		// player.
		if (fragment.service.getState() == PlaybackState.STATE_STOP)
		{
			
			fragment.service.selectItem(position);
			fragment.service.playFrom(0);
			fragment.service.play();
			fragment.playerView.getView().setVisibility(View.VISIBLE);
			fragment.playerView.showPlayer();
			fragment.dividerView.setVisibility(View.VISIBLE);
		}
	} 
	
	@Override
	public void onPlayFileAt(String cacheName, int timestamp)
	{
		String itemName;
		if (fragment.service.getState() == PlaybackState.STATE_PLAY || fragment.service.getState() == PlaybackState.STATE_PLAY_PAUSE)
		{
			fragment.service.stop();
		}
		if (fragment.service.getState() == PlaybackState.STATE_STOP)
		{
			// getItems returns null when the list is empty, so the loop checks it before each size
			// call.
			for (int i = 0; fragment.service.getItems() != null && i < fragment.service.getItems().size(); i++)
			{
				// Names are compared without directory or ".m4a", so "/a/b/memo1.m4a" and "memo1"
				// both give "memo1". If no item matches, nothing plays, but the list and player
				// are still refreshed and shown.
				itemName = fragment.stripExtension(((RecordingInfo)fragment.service.getItems().get(i)).filePath);

				if (itemName.equals(fragment.stripExtension(cacheName)))
				{
					fragment.service.selectItem(i);
					fragment.service.playFrom(timestamp);
					fragment.service.play();
					break;
				}
			}
			fragment.listPanel.refresh();
			fragment.playerView.getView().setVisibility(View.VISIBLE);
			fragment.playerView.showPlayer();
			fragment.dividerView.setVisibility(View.VISIBLE);
		}		
	}
}
