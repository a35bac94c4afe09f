// Stand-in for the customer-service SDK's MessageService (not in the first commit): the chat's background service that ChatBroadcastReceiver starts and stops; the chat connection it would hold is not written.
package com.zaldarix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MessageService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
