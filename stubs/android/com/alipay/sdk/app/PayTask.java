// Stand-in for the Alipay SDK's PayTask: answers every payment as cancelled by the user (6001) unless a test called setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paidForTest;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public String pay(String orderInfo) {
		if (orderInfo == null || orderInfo.trim().length() == 0) {
			return "resultStatus={4000};result={};memo={订单参数错误}";
		}
		if (paidForTest) {
			return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
		}
		return "resultStatus={6001};result={};memo={用户中途取消}";
	}
}
