// Stand-in for the customer-service SDK's ChatProgressDialogView (not in the first commit): a spinner dialog with a line of text.
package com.cyvelix.view;

import android.app.ProgressDialog;
import android.content.Context;

public class ChatProgressDialogView extends ProgressDialog {

	public ChatProgressDialogView(Context context) {
		super(context);
	}

	public void setText(String text) {
		setMessage(text);
	}
}
