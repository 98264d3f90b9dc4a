/*
 * Handles a tap on a recording row. It starts that item through the panel's playback listener,
 * then redraws the list and sets the tapped row's title to bold in the focus color.
 */
package com.samsung.spdviewer.notefile.voice;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.spdviewer.R;

class VoiceListItemClickListener implements AdapterView.OnItemClickListener
{
	final VoiceListPanel panel;

	VoiceListItemClickListener(VoiceListPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void onItemClick(AdapterView av, View v, int pos, long id)
	{
		// pos is the adapter position, which matches the service's item index because the adapter
		// is built from service.getItems().
		panel.playbackListener.onPlayAt(pos);
		panel.adapter.notifyDataSetChanged();
		((TextView) v.findViewById(R.id.fileTitle)).setTextColor(panel.context.getResources ( ).getColor(R.color.voice_memo_list_focus_text));
		((TextView) v.findViewById(R.id.fileTitle)).setTypeface(null, Typeface.BOLD);
	}
}
