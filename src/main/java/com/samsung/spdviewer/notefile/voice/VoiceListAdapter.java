/*
 * Binds each RecordingInfo to a row inflated from the given layout, filling its title, date and
 * duration views. The panel's service is read on every bind, and a row is highlighted only while
 * the service reports that row's position as its current index.
 */
package com.samsung.spdviewer.notefile.voice;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.spdviewer.R;

import java.util.ArrayList;

/**
 * The rows of the voice memo list: name, date and length of each recording; the one the service
 * is on is shown in bold in the focus colour.
 */
public class VoiceListAdapter extends ArrayAdapter<RecordingInfo>
{
	private final VoiceListPanel panel;
	private final int rowLayout;

	public VoiceListAdapter(VoiceListPanel panel, Context context, int rowLayout, ArrayList items)
	{
		super(context, rowLayout, items);
		this.panel = panel;
		this.rowLayout = rowLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused; a new row is inflated without attaching it, since the list
		// attaches it.
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
		RecordingInfo item = getItem(position);
		TextView title = (TextView) row.findViewById(R.id.fileTitle);
		title.setText(item.displayName);
		((TextView) row.findViewById(R.id.fileDate)).setText(item.date);
		((TextView) row.findViewById(R.id.fileDuration)).setText(item.duration);
		boolean current = panel.service != null && panel.service.getCurrentIndex() == position;
		// Non-current titles copy the date view's colour and take a normal typeface, so a recycled
		// row that was once current loses its highlight; a null service leaves every row plain.
		title.setTextColor(current ? getContext().getResources().getColor(R.color.voice_memo_list_focus_text)
				: ((TextView) row.findViewById(R.id.fileDate)).getCurrentTextColor());
		title.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
		return row;
	}
}
