/*
 * Android service that owns a VoicePlayer and exposes its playback, item and tag operations to
 * bound clients through a local ServiceBinder. The binder is made in onCreate, but the player only
 * in onStartCommand. Clients must therefore start the service, not just bind it, before calling
 * any method that delegates to the player.
 */
package com.samsung.spdviewer.notefile.voice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

public class SpdVoiceService extends Service
{
	private IBinder binder;
	private VoicePlayer player;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		binder = new ServiceBinder(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Each start command builds a fresh VoicePlayer, which reloads the item list from the open
		// note. START_NOT_STICKY keeps the system from recreating the service after it is killed.
		player = new VoicePlayer(getApplicationContext());
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * position is a millisecond seek offset within the current item, not an item index. selectItem
	 * must have picked the item first.
	 */
	public boolean playFrom(int position)
	{
		return player.prepareAt(position);
	}
	
	public boolean play()
	{
		return player.play();
	}

	public boolean stop()
	{
		return player.stop();
	}
	
	public boolean togglePause()
	{
		return player.togglePause();
	}
	
	public int getDuration()
	{
		return player.getDuration();
	}

	public int getPosition()
	{
		return player.getPosition();
	}
	
	/**
	 * Delegates to the player, whose state starts as STATE_STOP.
	 */
	public PlaybackState getState()
	{
		return player.getState();
	}
	
	public void setStateListener(PlayerStateListener stateListener)
	{
		player.setStateListener(stateListener);
	}
	
	public RecordingInfo getCurrentItem()
	{
		return player.getCurrentItem();
	}
	
	public int getItemCount()
	{
		return player.getItemCount();
	}
	
	public boolean selectItem(int index)
	{
		return player.selectItem(index);
	}
	
	public void refreshTags()
	{
		player.loadTags();
	}

	public int getCurrentIndex()
	{
		return player.getCurrentIndex();
	}
	
	/**
	 * Returns the player's own list, or null when there are no items.
	 */
	public ArrayList getItems()
	{
		return player.getItems();
	}

	/**
	 * Deletes the voice directory only once an item has been selected.
	 */
	public void deleteRecordings()
	{
		player.deleteRecordings();
	}
	
	public String formatTime(long millis)
	{
		return player.formatTime(millis);
	}
	
	public ArrayList getTags()
	{
		return player.getTags();
	}
}
