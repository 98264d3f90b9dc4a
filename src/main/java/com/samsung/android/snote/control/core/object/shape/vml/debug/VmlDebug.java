/*
 * Prints tagged debug lines to standard output, but only while the shared static flag is set;
 * setEnabled changes that flag for every caller at once.
 */
package com.samsung.android.snote.control.core.object.shape.vml.debug;

/**
 * Console debug output, printed only while enabled.
 */
public final class VmlDebug {

	public static boolean enabled = false;
	public static String VDEBUG_TAG = "VML";

	public static boolean isEnabled() {
		return enabled;
	}
	
	public static void setEnabled(boolean enable) {
		enabled = enable;
	}
	
	public static final void message(String msg) {
		if(enabled) { 
			// With the default tag the output reads "[VML] : " followed by the message.
			System.out.println("[" + VDEBUG_TAG + "] : " + msg);
		}
	}

	public static final void message(String tag, String msg) {
		if(enabled) {
			System.out.println("[" + tag + "] : " + msg);		 
		}
	}
}
