// Stand-in for the customer-service SDK's MessageTextRecendListener (not in the first commit): a tap on a failed text message asks the chat screen to send it again, by posting this listener with the message on the SDK's EventBus.
package com.zaldarix.adapter.listener;

import android.view.View;

import com.zaldarix.model.IMMessage;

import org.support.event.EventBus;

public class MessageTextRecendListener implements View.OnClickListener {
	private int position;
	private IMMessage message;

	public MessageTextRecendListener(int position) {
		this.position = position;
	}

	/** The failed message, set when the tap is posted. */
	public IMMessage getMessage() {
		return message;
	}

	@Override
	public void onClick(View v) {
		message = MessageFinder.find(v, position);
		if (message != null) {
			EventBus.getDefault().post(this);
		}
	}
}
