package com.cyrorio.secondtime.model;

/**
 * One line of the complaint chat; keFu marks a line from customer service.
 */
public class ComplaintModel {
	private String content;
	private boolean keFu;
	private String head;
	private String time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isKeFu() {
		return keFu;
	}

	public void setKeFu(boolean keFu) {
		this.keFu = keFu;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getTime() {
		return time;
	}
}
