// Stand-in for the customer-service SDK's ChatDialog (not in the first commit): a titled message dialog with a left and a right button.
package com.cyvelix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ChatDialog {
	public interface OnClickListener {
		void onClick(ChatDialog dialog);
	}

	private final AlertDialog.Builder builder;

	public ChatDialog(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public ChatDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public ChatDialog setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	/** A null listener just closes the dialog. */
	public ChatDialog setLeftButton(String text, OnClickListener listener) {
		builder.setNegativeButton(text, wrap(listener));
		return this;
	}

	public ChatDialog setRightButton(String text, OnClickListener listener) {
		builder.setPositiveButton(text, wrap(listener));
		return this;
	}

	public void show() {
		builder.show();
	}

	private DialogInterface.OnClickListener wrap(final OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(ChatDialog.this);
				}
			}
		};
	}
}
