// Stand-in for the JPush push SDK's JPushInterface: keeps the push state, alias and tags on the device, no push server.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static final String PREFS = "jpush_stub";

	private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		getUdid(context);
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static synchronized String getUdid(Context context) {
		SharedPreferences sp = prefs(context);
		String udid = sp.getString("udid", null);
		if (udid == null) {
			udid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("udid", udid).commit();
		}
		return udid;
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (alias != null) {
			editor.putString("alias", alias);
		}
		if (tags != null) {
			editor.putStringSet("tags", new HashSet<String>(tags));
		}
		editor.commit();
	}

	/**
	 * The builder is only stored, and nothing here reads it, while JPush styles its notifications
	 * with it.
	 */
	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		synchronized (builders) {
			builders.put(id, builder);
		}
	}
}
