// Stand-in for the customer-service SDK's DBMessage (not in the first commit): one row of KF5DBHelper's message table.
package com.zaldarix.model;

/**
 * A plain holder of one stored message's id, kind, name, content, file path and direction.
 */
public class DBMessage {
	private String id;
	private MessageType messageType;
	private String name;
	private String content;
	private String filePath;
	private boolean comMeg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isComMeg() {
		return comMeg;
	}

	public void setComMeg(boolean comMeg) {
		this.comMeg = comMeg;
	}
}
