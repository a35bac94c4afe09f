// Stand-in for the customer-service SDK's chat-side Utils (not in the first commit): screen width and full time text.
package com.zaldarix.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** created is a server time in seconds, e.g. 0 gives "1970-01-01 08:00:00" in UTC+8. */
	public static String getAllTime(long created) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(created * 1000));
	}
}
