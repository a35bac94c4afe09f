// Stand-in for the customer-service SDK's MessageAdapterItemClickListener (not in the first commit): a tap on a GIF opens it full screen; a tap on a voice row plays its clip.
package com.zaldarix.adapter.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zaldarix.model.GifMessage;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;
import com.zaldarix.model.VoiceMessage;
import com.zaldarix.ui.GifViewActivity;

import java.io.File;

public class MessageAdapterItemClickListener implements View.OnClickListener {
	private GifMessage gifMessage;
	private Context context;
	private VoiceMessage voiceMessage;
	private IMMessage imMessage;
	private VoicePlayListener voicePlayListener;

	public MessageAdapterItemClickListener(GifMessage gifMessage, Context context) {
		this.gifMessage = gifMessage;
		this.context = context;
	}

	public MessageAdapterItemClickListener(VoiceMessage voiceMessage, VoicePlayListener voicePlayListener, int position) {
		this.voiceMessage = voiceMessage;
		this.voicePlayListener = voicePlayListener;
	}

	public MessageAdapterItemClickListener(IMMessage imMessage, VoicePlayListener voicePlayListener, int position) {
		this.imMessage = imMessage;
		this.voicePlayListener = voicePlayListener;
	}

	@Override
	public void onClick(View v) {
		if (gifMessage != null) {
			Intent intent = new Intent(context, GifViewActivity.class);
			intent.putExtra("path", gifMessage.getImageSource());
			context.startActivity(intent);
		} else if (voiceMessage != null) {
			voicePlayListener.play(voiceMessage.getVoicePath());
		} else if (imMessage != null && imMessage.getUpload() != null) {
			// The local copy when it is still there, otherwise the clip is streamed from its URL.
			Upload upload = imMessage.getUpload();
			String path = upload.getUrl();
			if (!TextUtils.isEmpty(upload.getLocalPath()) && new File(upload.getLocalPath()).exists()) {
				path = upload.getLocalPath();
			}
			voicePlayListener.play(path);
		}
	}
}
