/*
 * Passes each tagged message straight to Android's Log at info, warning or error level, with tag
 * and text unchanged.
 */
package com.eltanix.android.debug;

import android.util.Log;

/**
 * Writes the engine's messages to Android's log.
 */
public class BFSDebug {
	public static void i(String p_tag, String p_message) {
		Log.i(p_tag, p_message);
	}

	public static void w(String p_tag, String p_message) {
		Log.w(p_tag, p_message);
	}

	public static void e(String p_tag, String p_message) {
		Log.e(p_tag, p_message);
	}
}
