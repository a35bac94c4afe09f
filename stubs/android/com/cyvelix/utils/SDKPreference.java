// Stand-in for the customer-service SDK's SDKPreference (not in the first commit): keeps the user info, the login flag and the last init failure text in SharedPreferences.
package com.cyvelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvelix.init.UserInfo;

public class SDKPreference {
	private static final String PREFERENCE_NAME = "cyvelix_sdk";
	private static final String NAME = "name";
	private static final String EMAIL = "email";
	private static final String HELP_ADDRESS = "help_address";
	private static final String SDK_NAME = "sdk_name";
	private static final String DEVICE_TOKEN = "device_token";
	private static final String APP_ID = "app_id";
	private static final String LOGIN_SUCCESS = "login_success";
	private static final String FAILURE_INFO = "failure_info";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getPreferences(context).edit().clear().commit();
	}

	public static void saveUserInfo(UserInfo userInfo, Context context) {
		getPreferences(context).edit()
				.putString(NAME, userInfo.getName())
				.putString(EMAIL, userInfo.getEmail())
				.putString(HELP_ADDRESS, userInfo.getHelpAddress())
				.putString(SDK_NAME, userInfo.getSdkName())
				.putString(DEVICE_TOKEN, userInfo.getDeviceToken())
				.putString(APP_ID, userInfo.getAppId())
				.commit();
	}

	/** Never null: fields that were not saved are null. */
	public static UserInfo getUserInfo(Context context) {
		SharedPreferences preferences = getPreferences(context);
		UserInfo userInfo = new UserInfo();
		userInfo.setName(preferences.getString(NAME, null));
		userInfo.setEmail(preferences.getString(EMAIL, null));
		userInfo.setHelpAddress(preferences.getString(HELP_ADDRESS, null));
		userInfo.setSdkName(preferences.getString(SDK_NAME, null));
		userInfo.setDeviceToken(preferences.getString(DEVICE_TOKEN, null));
		userInfo.setAppId(preferences.getString(APP_ID, null));
		return userInfo;
	}

	public static void setLoginSuccess(boolean success, Context context) {
		getPreferences(context).edit().putBoolean(LOGIN_SUCCESS, success).commit();
	}

	public static boolean isLoginSuccess(Context context) {
		return getPreferences(context).getBoolean(LOGIN_SUCCESS, false);
	}

	public static void saveFailureInfo(String info, Context context) {
		getPreferences(context).edit().putString(FAILURE_INFO, info).commit();
	}

	/** "" until an init reply has stored a failure message. */
	public static String getFailureInfo(Context context) {
		return getPreferences(context).getString(FAILURE_INFO, "");
	}
}
