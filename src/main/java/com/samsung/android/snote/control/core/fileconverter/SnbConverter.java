/*
 * Wraps the SNBConverter native library, which the static initializer loads once when the class is
 * first initialized. Each public method passes its arguments straight to the matching native
 * method. If loading fails, the failure is only logged, so the class still loads and a later call
 * into the unloaded library throws UnsatisfiedLinkError.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.util.Log;

public class SnbConverter {
	static {
		try {
			System.loadLibrary("SNBConverter");
		} catch(Exception | UnsatisfiedLinkError e) {
			Log.e("SNBConverter", "Fail : System.loadLibrary(SNBConverter)");
		}
	}

	private native boolean native_initSdk(String iniPath, int screenWidth, int screenHeight, int logLevel); 
	private native String native_getNoteDoc(String snbPath, String passwd, String snoteID, String tempDir, Context context, int currentPageIndex, int logLevel);
	private native boolean native_isLockedSnbFile(String snbPath);
	private native boolean native_isRightSnbPassword(String snbPath, String password, String snoteID);

	public String getNoteDoc(String snbPath, String passwd, String snoteID, String tempDir, Context context, int currentPageIndex, int logLevel) {
		return native_getNoteDoc(snbPath, passwd, snoteID, tempDir, context, currentPageIndex, logLevel);
	}

	public boolean isLockedSnbFile(String snbPath) {
		return native_isLockedSnbFile(snbPath);
	}

	public boolean isRightSnbPassword(String snbPath, String password, String snoteID) {
		return native_isRightSnbPassword(snbPath, password, snoteID);
	}

	public void initSdk(String iniPath, int screenWidth, int screenHeight, int logLevel) {
		// The boolean returned by the native call is not passed on to the caller.
		native_initSdk(iniPath, screenWidth, screenHeight, logLevel);
	}
}
