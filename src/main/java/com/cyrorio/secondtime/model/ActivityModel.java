/*
 * Plain data holder for one event, with a getter and a setter for every field and no logic; its
 * images are a list of ImageModel entries.
 */
package com.cyrorio.secondtime.model;

import java.util.List;

/**
 * One event as shown in my created events: the creator's head and name, the event details and its
 * images.
 */
public class ActivityModel {
	private int id;
	private String head;
	private String name;
	private String title;
	private String content;
	private String address;
	/**
	 * Times are kept as strings exactly as given; nothing here parses or compares them.
	 */
	private String eventTime;
	private String endTime;
	private int joinCount;
	/**
	 * Stored and returned unchanged; this class gives flag no meaning.
	 */
	private int flag;
	/**
	 * Holds ImageModel objects, not address strings; null until set.
	 */
	private List<ImageModel> imageUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this model.
	 */
	public List<ImageModel> getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(List<ImageModel> imageUrl) {
		this.imageUrl = imageUrl;
	}
}
