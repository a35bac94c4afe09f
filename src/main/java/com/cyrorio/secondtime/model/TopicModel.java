/*
 * Holds one topic entry: author uid, avatar and nickname, the text, creation time and distance as
 * strings, three int counters, and a list of images. It only stores what its setters receive.
 */
package com.cyrorio.secondtime.model;

import java.util.List;

/**
 * One topic of a topic list, with its images.
 */
public class TopicModel {
	/**
	 * Topic id and author uid are plain ints and default to 0 until set.
	 */
	private int id;
	private int uid;
	private String avatar;
	private String nickname;
	private String content;
	private String createTime;
	private String distance;
	private int praiseCount;
	private int shareCount;
	private int commentCount;
	/**
	 * Despite its name this is a list of ImageModel entries, not a URL string. It stays null until
	 * setImageUrl runs, so readers should check it before iterating.
	 */
	private List<ImageModel> imageUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<ImageModel> getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(List<ImageModel> imageUrl) {
		this.imageUrl = imageUrl;
	}
}
