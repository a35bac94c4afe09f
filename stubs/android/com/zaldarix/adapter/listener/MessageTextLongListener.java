// Stand-in for the customer-service SDK's MessageTextLongListener (not in the first commit): a long press on a text message copies it.
package com.zaldarix.adapter.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zaldarix.model.IMMessage;

public class MessageTextLongListener implements View.OnLongClickListener {
	private int position;

	public MessageTextLongListener(int position) {
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		IMMessage message = MessageFinder.find(v, position);
		if (message == null || message.getMessage() == null) {
			return false;
		}
		ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getMessage()));
		Toast.makeText(v.getContext(), "已复制", Toast.LENGTH_SHORT).show();
		return true;
	}
}
