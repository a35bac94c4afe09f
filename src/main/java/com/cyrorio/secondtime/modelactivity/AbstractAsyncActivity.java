/*
 * Activity that registers each instance with AppManager on creation and passes it to
 * AppManager.finishActivity on destruction. It turns the AsyncActivity show and dismiss calls into
 * one broadcast action carrying a "state" extra, true or false. Whatever receiver listens for that
 * action, such as the one ModelActivity registers, decides how the indicator looks.
 */
package com.cyrorio.secondtime.modelactivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

public class AbstractAsyncActivity extends Activity implements AsyncActivity {
	protected static final String TAG = AbstractAsyncActivity.class
			.getSimpleName();

	@Override
	public void showLoadingProgressDialog() {
		sendBroadcast(true);
	}

	@Override
	public void dismissProgressDialog() {
		sendBroadcast(false);
	}

	private void sendBroadcast(Boolean state) {
		final Intent intent = new Intent();
		intent.setAction("com.cyrorio.broadcast.progress");
		intent.putExtra("state", state);
		sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}


	/**
	 * The id is ignored, so every dialog requested through the legacy showDialog path gets the
	 * same indeterminate, cancelable loading dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载中...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}
}
