// Stand-in for the customer-service SDK's chat-side log helper L (not in the first commit): writes to logcat.
package com.zaldarix.utils;

import android.util.Log;

public class L {
	private static final String TAG = "ZALDARIX";

	public static void i(String message) {
		Log.i(TAG, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
