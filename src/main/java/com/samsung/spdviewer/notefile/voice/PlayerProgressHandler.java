/*
 * Drives the player view's progress display. Each message updates the time text and bar, then
 * queues the next tick, until stopUpdates removes pending messages.
 */
package com.samsung.spdviewer.notefile.voice;

import android.os.Handler;
import android.os.Message;

class PlayerProgressHandler extends Handler
{
	final VoicePlayerView owner;

	PlayerProgressHandler(VoicePlayerView owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		owner.updateProgress();
		if (owner.handler != null)
		{
			owner.handler.sendEmptyMessageDelayed(0, 100); // poll every 100ms
		}
	}
}
