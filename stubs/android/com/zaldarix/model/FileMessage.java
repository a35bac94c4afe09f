// Stand-in for the customer-service SDK's FileMessage (not in the first commit): a file entry of the chat list; only its direction is read.
package com.zaldarix.model;

public class FileMessage {
	/** true when the agent sent it. */
	private boolean isComM;

	public boolean isComM() {
		return isComM;
	}

	public void setComM(boolean comM) {
		isComM = comM;
	}
}
