// Stand-in for the customer-service SDK's ResourceIDFinder (not in the first commit): finds the app's resource ids by type and name.
package com.cyvelix.utils;

import android.content.Context;

public class ResourceIDFinder {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static int getResLayoutID(String name) {
		return getResID(name, "layout");
	}

	public static int getResIdID(String name) {
		return getResID(name, "id");
	}

	public static int getResDrawableID(String name) {
		return getResID(name, "drawable");
	}

	public static int getResStringID(String name) {
		return getResID(name, "string");
	}

	/** 0 when the app holds no resource of that type and name. */
	private static int getResID(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
