// Stand-in for the customer-service SDK's chat screen, whose chat service can't be had here: it
// lists the stored conversation and stores a typed text as a sent message.
package com.valvavia.cyvelix;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvelix.utils.ResourceIDFinder;
import com.zaldarix.adapter.MessageAdapter;
import com.zaldarix.db.IMSQLManager;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.MessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ZaldaRixActivity extends BaseActivity {
	private final List<Object> messages = new ArrayList<Object>();
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceIDFinder.init(this);
		setContentView(ResourceIDFinder.getResLayoutID("activity_zaldarix_chat"));
		IMSQLManager.reset(this);
		List<IMMessage> page = IMSQLManager.getPageMessages(this);
		Collections.reverse(page);
		messages.addAll(page);
		ListView list = (ListView) findViewById(ResourceIDFinder.getResIdID("chat_list"));
		adapter = new MessageAdapter(this, messages);
		adapter.setListView(list);
		list.setAdapter(adapter);
		final EditText input = (EditText) findViewById(ResourceIDFinder.getResIdID("chat_input"));
		findViewById(ResourceIDFinder.getResIdID("chat_send")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					return;
				}
				IMMessage message = new IMMessage();
				message.setMessage(text);
				message.setType("chat.msg");
				message.setMessageType(MessageType.TEXT);
				message.setCreated(System.currentTimeMillis() / 1000);
				message.setRead(true);
				message.setValue(UUID.randomUUID().toString());
				IMSQLManager.insertMessage(ZaldaRixActivity.this, message);
				messages.add(message);
				adapter.notifyDataSetChanged();
				input.setText("");
			}
		});
	}
}
