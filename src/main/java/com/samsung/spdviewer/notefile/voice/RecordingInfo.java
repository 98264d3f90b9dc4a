package com.samsung.spdviewer.notefile.voice;

/**
 * One voice memo of the note: the name shown for it (its file name when it has none), its file
 * path, its date and its length, both formatted for display.
 */
public class RecordingInfo
{
	public final String displayName;
	public String filePath;
	public final String date;
	public final String duration;

	public RecordingInfo(String displayName, String filePath, String date, String duration)
	{
		// Without a name, the text after the last '/' is used: "/a/memo.m4a" gives "memo.m4a". A
		// path with no '/' is used whole; filePath must then not be null.
		this.displayName = displayName != null ? displayName : filePath.substring(filePath.lastIndexOf('/') + 1);
		this.filePath = filePath;
		this.date = date;
		this.duration = duration;
	}
}
