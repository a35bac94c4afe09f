package com.cyrorio.secondtime.model;

/**
 * One visitor of a profile: the visitor's id and head image.
 */
public class VisitorModel {
	private int userId;
	private String head;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
