/*
 * Starts JPush for the app, tags the device, and sets an alias built from stored user data. It
 * also sets the notification style. Push can later be stopped and resumed through the two public
 * methods.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.cyrorio.secondtime.core.AppContext;

import java.util.HashSet;
import java.util.Set;

public class PushUtils {
	private Context context;

	public PushUtils(Context context) {
		this.context = context;
		initJPush();
	}

	/**
	 * 初始化推送
	 */
	private void initJPush() {
		JPushInterface.init(context);
		// Resuming right after init turns push back on even if setJpushOff stopped it in an
		// earlier session.
		JPushInterface.resumePush(context);
		Set<String> set = new HashSet<String>();
		// The tag set has a single entry, the device's JPush udid.
		set.add(JPushInterface.getUdid(context));
		// The alias is the TID joined to the account, for example "t1" and "a" give "t1a". It is
		// only set when AllUtil.matchString accepts both values.
		if (AllUtil.matchString(AppContext.getInstance().getInfoutil().getTID())
				&& AllUtil.matchString(AppContext.getInstance().getInfoutil()
						.getAccount()))
			JPushInterface.setAliasAndTags(context, AppContext.getInstance()
					.getInfoutil().getTID()+AppContext.getInstance().getInfoutil().getAccount(), set);
		// JPush设置通知样式
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				context);
		JPushInterface.setPushNotificationBuilder((int) 123, builder);
		
		// 16: 点击后自动消失
		builder.notificationFlags=16;
		// 22: 闪灯、震动，并带自动消失位
		builder.notificationDefaults =22;
		// The builder is registered again under the same id after its flags and defaults have been
		// changed.
		JPushInterface.setPushNotificationBuilder((int) 123, builder);
	}

	/**
	 * 恢复推送
	 * */
	public void setJpushOpen(){
		JPushInterface.resumePush(context);
	}
	
	/**
	 * 关闭推送
	 * */
	public void setJpushOff(){
		JPushInterface.stopPush(context);
	}
}
