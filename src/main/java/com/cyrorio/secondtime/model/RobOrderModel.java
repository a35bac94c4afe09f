/*
 * Data holder for one auction order: who placed it, what is asked, the prices and deposit, the
 * service date, time, type, range and address, and a status. Every field has a getter and a setter
 * except uid, which can only be set, and serviceAddress, which can only be read; nothing checks
 * values.
 */
package com.cyrorio.secondtime.model;

import java.util.List;

/**
 * One auction order; passed to the order detail screen as JSON.
 */
public class RobOrderModel {
	private int orderId;
	private String orderNumber;
	/**
	 * setUid stores it, but no getter returns it.
	 */
	private int uid;
	private String nickname;
	private int age;
	/**
	 * sex and isIdentity are plain ints; their codes are not interpreted here.
	 */
	private int sex;
	private int isIdentity;
	/**
	 * A single ImageModel for the person's picture, separate from imageList.
	 */
	private ImageModel personPicture;
	private List<ImageModel> imageList;
	private String title;
	private String content;
	private String remark;
	private String mobile;
	/**
	 * startPrice and oncePrice are strings while lastPrice and deposit are ints, so callers
	 * comparing prices must convert the strings first.
	 */
	private String startPrice;
	private String oncePrice;
	private int lastPrice;
	private int deposit;
	/**
	 * serviceDate and serviceTime are separate strings, kept as given.
	 */
	private String serviceDate;
	private String serviceTime;
	private int serviceType;
	private String serviceRange;
	/**
	 * Has no setter, so it is only filled when the object is built field by field, as a JSON
	 * reader does, and otherwise stays null.
	 */
	private String serviceAddress;
	/**
	 * An int code passed through unchanged.
	 */
	private int status;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public int getIsIdentity() {
		return isIdentity;
	}

	public void setIsIdentity(int isIdentity) {
		this.isIdentity = isIdentity;
	}

	public ImageModel getPersonPicture() {
		return personPicture;
	}

	public void setPersonPicture(ImageModel personPicture) {
		this.personPicture = personPicture;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<ImageModel> getImageList() {
		return imageList;
	}

	public void setImageList(List<ImageModel> imageList) {
		this.imageList = imageList;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}

	public String getOncePrice() {
		return oncePrice;
	}

	public void setOncePrice(String oncePrice) {
		this.oncePrice = oncePrice;
	}

	public int getLastPrice() {
		return lastPrice;
	}

	public void setLastPrice(int lastPrice) {
		this.lastPrice = lastPrice;
	}

	public int getDeposit() {
		return deposit;
	}

	public void setDeposit(int deposit) {
		this.deposit = deposit;
	}

	public String getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceRange() {
		return serviceRange;
	}

	public void setServiceRange(String serviceRange) {
		this.serviceRange = serviceRange;
	}

	public String getServiceAddress() {
		return serviceAddress;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
