// Stand-in for the JPush push SDK's BasicPushNotificationBuilder: holds the notification style the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public int notificationFlags;
	public int notificationDefaults;
	protected Context context;

	public BasicPushNotificationBuilder(Context context) {
		this.context = context;
	}
}
