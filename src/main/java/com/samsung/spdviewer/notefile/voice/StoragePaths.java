/*
 * Holds the external storage root path and the voice recording directory below it, both ending in
 * "/".
 */
package com.samsung.spdviewer.notefile.voice;

import android.os.Environment;

public class StoragePaths {
	
	public final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	public final String voiceDirPath = rootPath + "SNoteVoiceRecorderData/";

}
