/*
 * Lets the hosting screen hide the voice panel or learn that recordings exist.
 */
package com.samsung.spdviewer.notefile.voice;

public interface VoiceMemoCallback
{
	public void setPanelVisibility(int visibility);
	public void onHasRecordings(boolean b);
}
