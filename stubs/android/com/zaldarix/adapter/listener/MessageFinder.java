// Part of the stand-ins for the customer-service SDK's chat-row listeners (not in the first commit): finds the message of a row from a view inside it.
package com.zaldarix.adapter.listener;

import android.view.View;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.zaldarix.model.IMMessage;

final class MessageFinder {

	private MessageFinder() {
	}

	/** The IMMessage at the adapter's position in the list holding view, or null. */
	static IMMessage find(View view, int position) {
		ViewParent parent = view.getParent();
		while (parent != null && !(parent instanceof AdapterView)) {
			parent = parent.getParent();
		}
		if (parent == null) {
			return null;
		}
		Adapter adapter = ((AdapterView<?>) parent).getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return null;
		}
		Object item = adapter.getItem(position);
		return item instanceof IMMessage ? (IMMessage) item : null;
	}
}
