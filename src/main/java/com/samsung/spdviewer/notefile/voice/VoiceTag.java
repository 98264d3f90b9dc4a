/*
 * Voice tag marker read from a note page: a millisecond offset into a recording, that recording's
 * path, and the page id.
 */
package com.samsung.spdviewer.notefile.voice;

public class VoiceTag
{
	public int time;	
	public String filePath;
	public String noteId;
}
