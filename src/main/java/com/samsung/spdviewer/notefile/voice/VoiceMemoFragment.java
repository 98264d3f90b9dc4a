/*
 * Fragment hosting the voice memo UI: a recording list panel above a player view, backed by
 * SpdVoiceService. onCreateView starts and binds the service and builds both views. service stays
 * null until FragmentServiceConnection fills it in, so showPlayer, onPause and onDestroyView check
 * it first. The four listener objects read this fragment's package-private fields, and
 * hideControls and showPlayer switch between a list-only layout and a list-plus-player layout.
 */
package com.samsung.spdviewer.notefile.voice;

import android.app.Fragment;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.spdviewer.R;

public class VoiceMemoFragment extends Fragment
{
	SpdVoiceService service;
	/**
	 * stripExtension removes this string wherever it appears in a name, not only at the end.
	 */
	private final String extension = ".m4a";
	private Intent serviceIntent;
	View rootView;
	private LinearLayout container;
	AudioManager audioManager;

	/**
	 * The listeners exist from construction, before any view or service, and read listPanel,
	 * playerView and service only when called.
	 */
	final PlaybackListener playbackListener = new FragmentPlaybackListener(this);
	final PlayerStateListener stateListener = new FragmentStateListener(this);
	private final ServiceConnection serviceConnection = new FragmentServiceConnection(this);
	final AudioManager.OnAudioFocusChangeListener focusListener = new FragmentFocusListener(this);

	VoiceListPanel listPanel;
	VoicePlayerView playerView;
	ImageView dividerView;

	VoiceMemoCallback callback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.voicememo_fragment, null);
		// The service is started before binding because it creates its VoicePlayer only in
		// onStartCommand. Bind flags of 0 also mean binding alone would not create it.
		serviceIntent = new Intent(getActivity(), SpdVoiceService.class);
		getActivity().startService(serviceIntent);
		getActivity().bindService(serviceIntent, serviceConnection, 0);
		this.container = (LinearLayout) rootView.findViewById(R.id.voicememo_container);

		listPanel = new VoiceListPanel(getActivity());
		this.container.addView(listPanel.getView());

		playerView = new VoicePlayerView(getActivity());
		this.container.addView(playerView.getView());
		// The divider belongs to the list panel's layout, not the player's.
		dividerView = (ImageView) listPanel.getView().findViewById(R.id.main_button_divider);

		// Starts hidden; showPlayer makes it visible with an animation.
		rootView.setVisibility(View.INVISIBLE);
		audioManager = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
		return rootView;
	}

	public void hidePlayer()
	{	
		AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.note_navibar_option_hide);
		rootView.startAnimation(set);
		set.setAnimationListener(new HideAnimationListener(this));
	}
	
	public SpdVoiceService getService()
	{
		return service;
	}

	public void showPlayer()
	{
		rootView.setVisibility(View.VISIBLE);
		AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.note_navibar_option_show);
		rootView.startAnimation(set);

		// If nothing is playing, only the list is left showing: hideControls refreshes it and
		// hides the player and divider.
		if (service != null && service.getState() == PlaybackState.STATE_STOP)
		{
			hideControls();
		}
	}

	/**
	 * Needs the views from onCreateView. It is called when playback stops or completes and from
	 * showPlayer.
	 */
	public void hideControls()
	{
		listPanel.refresh();
		playerView.getView().setVisibility(View.GONE);
		dividerView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stopping here also gives up audio focus, through the state listener's STOP branch.
		if (service != null && (service.getState() == PlaybackState.STATE_PLAY || service.getState() == PlaybackState.STATE_PLAY_PAUSE))
		{
			service.stop();
		}
	}

	/**
	 * "/x/y/memo.m4a" gives "memo". A path with no slash is kept whole, since lastIndexOf returns
	 * -1 and substring starts at 0.
	 */
	public String stripExtension(String path)
	{
		String str = path.substring(path.lastIndexOf('/') + 1);
		str = str.replace(extension, "");

		return str;
	}

	public VoiceListPanel getVoiceList()
	{
		return listPanel;
	}

	public PlaybackListener getPlaybackListener()
	{
		return playbackListener;
	}

	@Override
	public void onDestroyView()
	{
		// Deletes the voice directory's files before unbinding. If the service never connected,
		// nothing is deleted.
		if (service != null)
		{
			service.deleteRecordings();
		}
		getActivity().unbindService(serviceConnection);
		// Unbinding and then stopping leaves no client or start holding the service, so it can be
		// destroyed.
		getActivity().stopService(serviceIntent);
		super.onDestroyView();
	}

	public void setCallback(VoiceMemoCallback callback)
	{
		this.callback = callback;
	}
}
