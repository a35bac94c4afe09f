// Stand-in for the customer-service SDK's MessageImageLongListener (not in the first commit): a long press on a chat image saves it from its URL into FilePath.IMAGES_PATH.
package com.zaldarix.adapter.listener;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zaldarix.internet.DownLoadAPI;
import com.zaldarix.model.IMMessage;

public class MessageImageLongListener implements View.OnLongClickListener {
	private int position;

	public MessageImageLongListener(int position) {
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		IMMessage message = MessageFinder.find(v, position);
		if (message == null || message.getUpload() == null || TextUtils.isEmpty(message.getUpload().getUrl())) {
			return false;
		}
		String url = message.getUpload().getUrl();
		String fileName = Uri.parse(url).getLastPathSegment();
		if (TextUtils.isEmpty(fileName)) {
			return false;
		}
		DownLoadAPI.INSTANCE.startImageDownLoad(v.getContext(), url, fileName);
		return true;
	}
}
