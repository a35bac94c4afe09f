// Stand-in for the customer-service SDK's Utils (not in the first commit): toasts, soft keyboard, screen width, time text and network state.
package com.cyvelix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	public static void showMessageToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Tells that the layout lacks a view of this id and type. */
	public static void showIDToast(Context context, String layoutName, String idName, String viewType) {
		Toast.makeText(context, "名为：" + layoutName + "的布局文件中缺少id为" + idName + "的" + viewType + "!\n亲检查您的代码",
				Toast.LENGTH_SHORT).show();
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** created is a server time in seconds, e.g. 0 gives "1970-01-01 08:00" in UTC+8. */
	public static String getDetailTime(long created) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(created * 1000));
	}

	/** True when there is an active network that is available; false also when the context is gone. */
	public static boolean isNetworkUable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
