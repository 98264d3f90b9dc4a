/*
 * Player controls shown under the recording list: elapsed and total time, a progress bar with red
 * tag marks, and stop and pause/resume buttons. setService must run before showPlayer, which
 * starts progress polling through PlayerProgressHandler and lays out tag marks for the current
 * item. stopUpdates or the stop button cancel that polling.
 */
package com.samsung.spdviewer.notefile.voice;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.spdviewer.R;

import java.util.ArrayList;

public class VoicePlayerView implements View.OnClickListener 
{
	/**
	 * Message code 0 is the only one posted and removed, so removeMessages(0) clears all pending
	 * ticks.
	 */
	final Handler handler = new PlayerProgressHandler(this);

	private final LinearLayout root;
	private final TextView currentTimeView, totalTimeView;
	private final ImageButton playStopButton;
	private final ImageButton playPauseButton;
	private final Context context;
	/**
	 * Laid out by the inflated layout as a VoiceTagProgressBar.
	 */
	private VoiceTagProgressBar progressBar;
	private float progressBarWidth;
	private SpdVoiceService service;
	
	public VoicePlayerView(Context context)
	{
		this.context = context;
		root = (LinearLayout)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.voicememo_player, null);
		currentTimeView = (TextView)root.findViewById(R.id.currentDuration);
		totalTimeView = (TextView)root.findViewById(R.id.totalDuration);
		playStopButton = (ImageButton)root.findViewById(R.id.playStopBtn);
		playPauseButton = (ImageButton)root.findViewById(R.id.playPauseBtn);
		progressBar = (VoiceTagProgressBar)root.findViewById(R.id.progressBarPlay);
		playStopButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
	}
	
	public View getView()
	{
		return root;
	}

	public void setService(SpdVoiceService service)
	{
		this.service = service;
	}

	public void stopUpdates()
	{
		handler.removeMessages(0);
	}
	
	public void showPlayer()
	{
		handler.sendEmptyMessage(0);
		// Total duration in ms from the service, 0 when no player exists; progress is set in the
		// same unit.
		progressBar.setMax(service.getDuration());
		
		totalTimeView.setText(service.formatTime(service.getDuration()));
		updateProgress();
        // Tag x positions are scaled to this fixed dimension, not the bar's measured width.
        progressBarWidth = context.getResources().getDimension(R.dimen.spdvoice_progressbar_view_mode_width);
		updateTagMarks();
		
		// When paused, the button offers play (resume); otherwise it offers pause, with a matching
		// content description.
		if (service.getState() == PlaybackState.STATE_PLAY_PAUSE)
		{
			playPauseButton.setImageResource(R.drawable.snote_popup_icon_play);
			playPauseButton.setContentDescription(context.getResources()
					.getString(R.string.string_resume));
		}
		else
		{
			playPauseButton.setImageResource(R.drawable.snote_popup_icon_pause);
			
			//accessibility
			playPauseButton.setContentDescription(context.getResources()
					.getString(R.string.string_pause));
		}
	}

	/**
	 * Both text and bar use the current position in ms.
	 */
	public void updateProgress()
	{
		currentTimeView.setText(service.formatTime(service.getPosition()));
		progressBar.setProgress(service.getPosition());
	}

	@Override
	public void onClick(View view)
	{	
		switch (view.getId())
		{
		// Polling is cancelled before stopping so the time stops updating. The state listener then
		// hides the controls.
		case R.id.playStopBtn:
			handler.removeMessages(0);
			service.stop();
			break;
		case R.id.playPauseBtn:
			// After toggling, showPlayer refreshes the button icon and description for the new
			// state.
			service.togglePause();
			showPlayer();
			break;
		}
	}
	
    /**
     * Makes two passes over the tags. The first counts tags whose file name (no directory, no
     * extension) matches the current item, so setTagCount can size the array. The second writes
     * each match's pixel x. A tag at 30,000 ms in a 120,000 ms recording, with width 400, lands at
     * 0.25 × 400 = 100 px. A current item must be selected.
     */
    public void updateTagMarks()
    {
		ArrayList tags;
		int currentIndex = 0;
		String currentFile, fileName;
		int duration = service.getDuration();

		tags = service.getTags();
		currentFile = service.getCurrentItem().filePath;
		fileName = getFileName(currentFile);
		
		int tagCount = 0;
		for (int index = 0; index < tags.size(); index++)
		{
			String tempTags = ((VoiceTag)tags.get(index)).filePath;
			if (fileName.equals(getFileName(tempTags)))
			{
				tagCount++;
			}
		}
		progressBar.setTagCount(tagCount);
		for (int index = 0; index < tags.size(); index++)
		{
			String tempTags = ((VoiceTag) tags.get(index)).filePath;
			if (fileName.equals(getFileName(tempTags)))
			{
	        	progressBar.setTagPosition(currentIndex, (int) ((((float) ((VoiceTag)tags.get(index)).time)/((float) duration))* progressBarWidth));
				currentIndex++;				
			}
		}
    }
    
    /**
     * "/a/b/memo.v1.m4a" gives "memo.v1". Only the last extension is cut, unlike stripExtension in
     * the fragment.
     */
    public String getFileName(String path)
    {
    	int lastIndexOfSlash = path.lastIndexOf('/');
    	String fileName = path.substring (lastIndexOfSlash+1);
    	if (fileName.lastIndexOf(".") != -1)
    		fileName = fileName.substring(0, fileName.lastIndexOf("."));
   	
    	return fileName;
    }
}
