package com.cyrorio.secondtime.swipemenulistview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time of the last list refresh, as the text the caller formatted, across launches.
 */
public class RefreshTime {

	private static final String PREFS = "refresh_time";
	private static final String KEY = "time";

	public static String getRefreshTime(Context context) {
		return prefs(context).getString(KEY, "");
	}

	public static void setRefreshTime(Context context, String time) {
		prefs(context).edit().putString(KEY, time).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
