/*
 * Reacts to system broadcasts on behalf of the chat service. On a connectivity change it posts a
 * SocketConnectMessage to the default EventBus, with status 1100 when an active network is
 * available and 1200 otherwise. On shutdown it stops MessageService, and any other action starts
 * it.
 */
package com.zaldarix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zaldarix.model.SocketConnectMessage;
import com.zaldarix.service.MessageService;
import com.zaldarix.utils.L;

import java.util.ArrayList;

import org.support.event.EventBus;

public class ChatBroadcastReceiver extends BroadcastReceiver {
    public interface EventHandler {
        void onNetChange();
    }

    // 开机启动
    public static final String BOOT_COMPLETED_ACTION =
            "com.zaldarix.action.BOOT_COMPLETED";

    /**
     * Static, so one list is shared by every receiver instance for the life of the process.
     */
    public static ArrayList<EventHandler> listeners = new ArrayList<ChatBroadcastReceiver.EventHandler>();
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo networkInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        L.i("网络改变了" + action);

        if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
            mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns null when no network is active, which the check below treats as
            // disconnected.
            networkInfo = mConnectivityManager.getActiveNetworkInfo();
            SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
            if (networkInfo != null && networkInfo.isAvailable()) {
                networkInfo.getTypeName();
                if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI && networkInfo.getType() != ConnectivityManager.TYPE_ETHERNET) {
                    networkInfo.getType();
                }
                // Any available network type, mobile included, ends with status 1100.
                socketConnectMessage.setStatus(1100);
            } else {
                socketConnectMessage.setStatus(1200);
            }

            // Posted on both branches, so subscribers get an event for every connectivity
            // broadcast, including drops.
            EventBus.getDefault().post(socketConnectMessage);
        } else if (TextUtils.equals(Intent.ACTION_SHUTDOWN, action)) {
            L.d("系统崩溃了");
            Intent servicec = new Intent(context,
                    MessageService.class);
            context.stopService(servicec);

        } else {

            // Reached by every action except the two above. Starting an already running service
            // does not create a second instance.
            Intent service = new Intent(context,
                    MessageService.class);
            intent.setAction(BOOT_COMPLETED_ACTION);
            context.startService(service);
        }
    }

}
