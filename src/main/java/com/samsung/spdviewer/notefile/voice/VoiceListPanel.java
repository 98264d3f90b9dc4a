/*
 * Inflates and manages the list of recordings. After bind supplies the service and playback
 * listener, refresh rebuilds the adapter from the service's items, sizes the list and hides the
 * panel when empty. It also installs the click listener that routes taps back to the playback
 * listener.
 */
package com.samsung.spdviewer.notefile.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.samsung.spdviewer.R;

public class VoiceListPanel
{
	final Context context;
	private final LinearLayout root;
	private final ListView listView;
	PlaybackListener playbackListener;
	SpdVoiceService service;
	/**
	 * Rebuilt on every refresh; the item click listener reads it to notify data changes.
	 */
	VoiceListAdapter adapter;

	public VoiceListPanel(Context context)
	{
		this.context = context;
		root = (LinearLayout) ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.voicememo_list, null);
		listView = (ListView) root.findViewById(R.id.voicelist);
		root.setVisibility(View.VISIBLE);
	}

	public View getView()
	{
		return root;
	}

	/**
	 * Must run before refresh, which dereferences service right away.
	 */
	public void bind(SpdVoiceService service, PlaybackListener playbackListener)
	{
		this.service = service;
		this.playbackListener = playbackListener;
	}

	public void refresh()
	{
		if (service.getItemCount() > 0)
		{
			root.setVisibility(View.VISIBLE);
			adapter = new VoiceListAdapter(this, context, R.layout.voicememo_list_row, service.getItems());
			listView.setAdapter(adapter);
			// Up to three items the list wraps its content. From four items on it takes the fixed
			// resource height, so ten items scroll inside that height instead of stretching the
			// panel.
			if (service.getItemCount() < 4)
			{
				LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) listView.getLayoutParams();
				lparams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				listView.setLayoutParams(lparams);
			}
			else
			{
				LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) listView.getLayoutParams();
				lparams.height = context.getResources().getDimensionPixelSize(R.dimen.voicememo_list_height);
				listView.setLayoutParams(lparams);
			}
		}
		else
		{
			// With zero items the whole panel is removed from layout, divider included.
			root.setVisibility(View.GONE);
		}
		// A new click listener is installed on every refresh, even when the panel is hidden.
		listView.setOnItemClickListener(new VoiceListItemClickListener(this));
	}
}
