/*
 * Shows or hides a loading dialog indirectly by broadcasting an intent that a receiver elsewhere
 * handles.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.content.Intent;

public class ShowProgress {
	private Context context;

	public ShowProgress(Context context) {
		this.context = context;
	}

	/**
	 * 显示加载对话框
	 */
	public void showLoadingProgressDialog() {
		sendBroadcast(true);
	}

	/**
	 * 关闭加载对话框
	 */
	public void dismissProgressDialog() {
		sendBroadcast(false);
	}

	private void sendBroadcast(boolean state) {
		Intent intent = new Intent();
		// A receiver for this action reads the boolean "state" extra: true means show the dialog,
		// false means dismiss it.
		intent.setAction("com.cyrorio.broadcast.progress");
		intent.putExtra("state", state);
		context.sendBroadcast(intent);
	}
}
