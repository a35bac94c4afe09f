// Stand-in for the customer-service SDK's BaseActivity (not in the first commit): the SDK screens' base, holding the screen as "activity" and a progress dialog.
package com.valvavia.cyvelix;

import android.app.Activity;
import android.os.Bundle;

import com.cyvelix.view.ChatProgressDialogView;
import com.kf5.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
	protected Activity activity;
	private ChatProgressDialogView progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	public void showDialog(String value) {
		if (progressDialog == null) {
			progressDialog = new ChatProgressDialogView(activity);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
			progressDialog.setText(value);
		}
	}

	public void closeDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
