/*
 * Wires the fragment to SpdVoiceService once binding completes. It stores the service, registers
 * the fragment's state listener and hands the service to the list panel and player view. It then
 * reports to the callback whether any recordings exist.
 */
package com.samsung.spdviewer.notefile.voice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

class FragmentServiceConnection implements ServiceConnection
{
	final VoiceMemoFragment fragment;

	FragmentServiceConnection(VoiceMemoFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onServiceConnected(ComponentName cn, IBinder binder)
	{		
		// The cast relies on SpdVoiceService.onBind returning a ServiceBinder that wraps the
		// service instance.
		fragment.service = (SpdVoiceService) ((ServiceBinder) binder).getService();
		fragment.service.setStateListener(fragment.stateListener);
		
		fragment.listPanel.bind(fragment.service, fragment.playbackListener);
		fragment.playerView.setService(fragment.service);
		
		if(fragment.callback != null)
		{
			// With no items the host hides the panel (GONE). Otherwise it is told that recordings
			// exist.
			if(fragment.service.getItemCount() == 0)
			{
				fragment.callback.setPanelVisibility(View.GONE);
			}
			else
			{
				fragment.callback.onHasRecordings(true);
			}
		}
	}
	@Override
	public void onServiceDisconnected(ComponentName cn)
	{}
}
