// Stand-in for the customer-service SDK's SocketConnectMessage (not in the first commit): the network-change event ChatBroadcastReceiver posts: 1100 network available, 1200 none.
package com.zaldarix.model;

public class SocketConnectMessage {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
