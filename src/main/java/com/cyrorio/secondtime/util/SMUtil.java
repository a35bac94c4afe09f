/*
 * Initialises SMSSDK and registers an event handler whose afterEvent does nothing, so getSM_Code
 * only starts the SMS request and no result reaches the caller.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class SMUtil {
	Context context;

	public SMUtil(Context context) {
		this.context = context;
		initMSG();
	}

	public void initMSG() {
		SMSSDK.initSDK(context, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET", true);
		EventHandler eventHandler = new EventHandler() {
			@Override
			public void onRegister() {
				super.onRegister();
			}

			@Override
			public void beforeEvent(int event, Object data) {
				super.beforeEvent(event, data);
			}

			@Override
			public void afterEvent(int event, int result, Object data) {
			}

			@Override
			public void onUnregister() {
				super.onUnregister();
			}
		};
		SMSSDK.registerEventHandler(eventHandler);

	}

	/**
	 * 触发获取验证码操作
	 * 
	 * @param tel_num
	 *            电话号码
	 */
	public void getSM_Code(String tel_num) {

		// The fixed "86" is passed as the country code argument.
		SMSSDK.getVerificationCode("86", tel_num);

	}

	public void unRegistEventHandler() {
		// This also removes handlers registered by NewSMUtil, because it clears every handler
		// registered with SMSSDK.
		SMSSDK.unregisterAllEventHandler();
	}
}
