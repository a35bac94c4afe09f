/*
 * Writes verbose and error logs while DEBUG is true; String.valueOf turns a null message into the
 * text null.
 */
package com.cyrorio.secondtime.util;

import android.util.Log;

public class LogUtils {
	private static final boolean DEBUG = true;

	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
