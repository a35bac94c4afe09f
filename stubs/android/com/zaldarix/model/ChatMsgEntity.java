// Stand-in for the customer-service SDK's ChatMsgEntity (not in the first commit): a map entry of the chat list; only its direction is read.
package com.zaldarix.model;

public class ChatMsgEntity {
	/** true when the agent sent it. */
	private boolean comMeg;

	public boolean isComMeg() {
		return comMeg;
	}

	public void setComMeg(boolean comMeg) {
		this.comMeg = comMeg;
	}
}
