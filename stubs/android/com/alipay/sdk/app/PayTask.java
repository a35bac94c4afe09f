// Stand-in for the Alipay SDK's PayTask: answers every payment as cancelled by the user (6001) unless a test called setPaidForTest(true).
// A paid trade is then reported, as Alipay does, by a form POST to the order's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
		if (paidForTest) {
			notifyPaid(orderInfo);
			return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
		}
		return "resultStatus={6001};result={};memo={用户中途取消}";
	}

	/** The value of key="..." in the order string, or "". */
	private static String value(String orderInfo, String key) {
		int start = orderInfo.indexOf(key + "=\"");
		if (start < 0) {
			return "";
		}
		start += key.length() + 2;
		return orderInfo.substring(start, orderInfo.indexOf('"', start));
	}

	private static void notifyPaid(String orderInfo) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(value(orderInfo, "notify_url")).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String form = "out_trade_no=" + URLEncoder.encode(value(orderInfo, "out_trade_no"), "UTF-8")
					+ "&total_fee=" + URLEncoder.encode(value(orderInfo, "total_fee"), "UTF-8") + "&trade_status=TRADE_SUCCESS";
			try (OutputStream os = c.getOutputStream()) {
				os.write(form.getBytes("UTF-8"));
			}
			c.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
