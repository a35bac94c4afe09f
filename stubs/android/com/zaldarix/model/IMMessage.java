// Stand-in for the customer-service SDK's IMMessage (not in the first commit): one chat message as the list shows it and IMSQLManager stores it.
package com.zaldarix.model;

public class IMMessage {
	private int id;
	private int chatId;
	/** Server time in seconds. */
	private long created;
	private String message;
	private boolean read;
	/** true when the agent sent it, false when the user did. */
	private boolean com;
	/** The local tag ("mark") that ties a sent message to its row before the server gives it an id. */
	private String value;
	/** The server's type text, e.g. "chat.msg", "chat.upload", "chat.system" or "date". */
	private String type;
	/** 1 sending, 0 sent, -1 failed. */
	private int status;
	private int uploadId;
	private Upload upload;
	private MessageType messageType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getChatId() {
		return chatId;
	}

	public void setChatId(int chatId) {
		this.chatId = chatId;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isCom() {
		return com;
	}

	public void setCom(boolean com) {
		this.com = com;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUploadId() {
		return uploadId;
	}

	public void setUploadId(int uploadId) {
		this.uploadId = uploadId;
	}

	public Upload getUpload() {
		return upload;
	}

	public void setUpload(Upload upload) {
		this.upload = upload;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}
}
