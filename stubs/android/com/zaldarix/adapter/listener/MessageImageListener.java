// Stand-in for the customer-service SDK's MessageImageListener (not in the first commit): a tap on a chat image opens it in the image viewer.
package com.zaldarix.adapter.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valvavia.cyvelix.ImageBrowerActivity;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;

import java.io.File;

public class MessageImageListener implements View.OnClickListener {
	private int position;

	public MessageImageListener(int position) {
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		IMMessage message = MessageFinder.find(v, position);
		if (message == null || message.getUpload() == null) {
			return;
		}
		Upload upload = message.getUpload();
		String path = upload.getUrl();
		if (!TextUtils.isEmpty(upload.getLocalPath()) && new File(upload.getLocalPath()).exists()) {
			path = upload.getLocalPath();
		}
		if (TextUtils.isEmpty(path)) {
			return;
		}
		Intent intent = new Intent(v.getContext(), ImageBrowerActivity.class);
		intent.putExtra("url", path);
		v.getContext().startActivity(intent);
	}
}
