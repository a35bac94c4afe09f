/*
 * Service that, each time it is started, asks the server once for the message status on a new
 * worker thread and broadcasts the result. onStart spawns a PollingThread that prepares a Looper,
 * sends the request through Api with this as callback, then blocks in loop(). dataSuccess
 * broadcasts the status flag on the shared intent, and both callbacks quit that Looper when they
 * run on the polling thread, letting it end.
 */
package com.cyrorio.secondtime.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.LogUtils;

public class PollingService extends Service implements DataCallback {
	public static final String ACTION = "com.cyrorio.sencondtime.service.PollingService";
	/**
	 * One Intent is reused for every broadcast; its status extra is overwritten each time.
	 */
	private Intent intent = new Intent("com.cyrorio.secondtime.communication.RECEIVER");
	/**
	 * Keeps its previous value when the server flag is neither 0 nor 1, so such a reply
	 * rebroadcasts the last status, 0 at first.
	 */
	private int status;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// Every start makes a new thread, so repeated starts can have several requests in flight.
		new PollingThread().start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.v("PollingSerice", "Service:onDestroy");
	}

	class PollingThread extends Thread {
		@Override
		public void run() {
			// The Looper is prepared on this worker thread before the request. loop() then blocks
			// until the request's callback quits it.
			Looper.prepare();
			getServerMessage();
			Looper.loop();
		}
	}

	/**
	 * 获取消息状态
	 */
	public void getServerMessage() {
		Client.PbReqMessageGetMsgStatus.Builder builder = Client.PbReqMessageGetMsgStatus.newBuilder();
		builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
		// The tag "getMsgStatus" comes back to dataSuccess, which uses it to recognise this reply.
		Api.getInstance(this).getPageData(1801, builder.build().toByteArray(), this, "getMsgStatus", false);
	}

	@Override
	public void dataSuccess(byte[] response, String Tag) {
		if (Tag.equals("getMsgStatus")) {
			Client.PbResMessageGetMsgStatus model = null;
			try {
				model = Client.PbResMessageGetMsgStatus.parseFrom(response);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			// A reply that fails to parse is dropped without a broadcast but still ends the
			// polling thread.
			if (model == null) {
				quitPollingLooper();
				return;
			}
			if(model.getFlagInt() == 1){
				status = 1;
			}else if(model.getFlagInt() == 0){
				status = 0;
			}
			intent.putExtra("status", status);
			// 发送广播
			sendBroadcast(intent);
		}
		// Reached for any tag, so every success ends the thread.
		quitPollingLooper();
	}

	private void quitPollingLooper() {
		Looper looper = Looper.myLooper();
		// Only a PollingThread's Looper is quit; a callback on another thread, such as the main
		// one, leaves its Looper running.
		if (looper != null && Thread.currentThread() instanceof PollingThread) {
			looper.quit();
		}
	}

	@Override
	public void dataFailed(byte[] response, String Tag) {
		quitPollingLooper();
	}

}
