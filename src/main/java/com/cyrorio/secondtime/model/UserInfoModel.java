/*
 * Holds a user's profile: ids, nickname and avatar, age, several int codes and flags, a float
 * grade, seller and buyer credit, comment and visit counts, and lists of space images and
 * visitors. It has no logic; each field is written and read through its own setter and getter.
 */
package com.cyrorio.secondtime.model;

import java.util.List;

/**
 * A user's profile as the profile and zone screens show it.
 */
public class UserInfoModel {
	/**
	 * The numeric uid sits beside a separate string tmId, and both are stored as given.
	 */
	private int uid;
	private String tmId;
	private String nickname;
	private String avatar;
	private int age;
	private int sex;
	private int flag;
	/**
	 * isFocus and isIdentity are ints rather than booleans, so callers compare them against codes
	 * that this class does not check.
	 */
	private int isFocus;
	private int isIdentity;
	/**
	 * grade is the only float field; the credits and counts are ints that default to 0.
	 */
	private float grade;
	private int sellerCredit;
	private int buyerCredit;
	private int commentCount;
	private int visitCount;
	/**
	 * Both lists stay null until their setters run. visitMem holds VisitorModel entries, each a
	 * user id and a head image.
	 */
	private List<ImageModel> spaceImage;
	private List<VisitorModel> visitMem;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTmId() {
		return tmId;
	}

	public void setTmId(String tmId) {
		this.tmId = tmId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}

	public int getIsIdentity() {
		return isIdentity;
	}

	public void setIsIdentity(int isIdentity) {
		this.isIdentity = isIdentity;
	}

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}

	public int getSellerCredit() {
		return sellerCredit;
	}

	public void setSellerCredit(int sellerCredit) {
		this.sellerCredit = sellerCredit;
	}

	public int getBuyerCredit() {
		return buyerCredit;
	}

	public void setBuyerCredit(int buyerCredit) {
		this.buyerCredit = buyerCredit;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public List<ImageModel> getSpaceImage() {
		return spaceImage;
	}

	public void setSpaceImage(List<ImageModel> spaceImage) {
		this.spaceImage = spaceImage;
	}

	public List<VisitorModel> getVisitMem() {
		return visitMem;
	}

	public void setVisitMem(List<VisitorModel> visitMem) {
		this.visitMem = visitMem;
	}
}
