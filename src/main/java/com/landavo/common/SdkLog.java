/*
 * Writes SDK messages to the Android error log under the SdkLog tag, with logging always on.
 */
package com.landavo.common;

import android.util.Log;

public class SdkLog {
	private static final boolean LOG = true;
	
	public static void log(String msg) {
		if (LOG) {
			Log.e("SdkLog", msg);
		}
	}
	
	public static boolean debug(){
		return LOG;
	}
}
