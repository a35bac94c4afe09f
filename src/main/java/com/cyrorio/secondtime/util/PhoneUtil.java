/*
 * Wraps device queries on the given context: model, telephony identifiers, connection type and app
 * version name. The telephony getters return null if the lookup throws, and the version getter
 * returns an empty string if the package is not found.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneUtil {
	private Context context;

	public PhoneUtil(Context context) {
		this.context = context;
	}

	public String getPhoneModel() {
		return AllUtil.getSelfValue(Build.MODEL);
	}

	/**
	 * null when the phone does not give it (no permission, no telephony).
	 */
	public String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Can throw SecurityException without the phone-state permission; the catch turns that
			// into null.
			return tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public String getImsi() {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 0 no network, 1 wifi, 2 mobile, 3 other.
	 */
	public int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both count as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 2;
		}
		// Any connected type other than wifi or mobile, such as ethernet.
		return 3;
	}

	public String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
