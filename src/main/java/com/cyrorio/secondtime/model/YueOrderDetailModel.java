/*
 * Holds the full detail of one service order: the other party's uid, avatar, nickname and mobile,
 * the service title, price, units, count and final price, the reserved date and time with a start
 * and end time, buyer and seller remarks, service type, address and status. Unlike YueOrderModel
 * it has no order id, number or content field, and it splits the single remark into buyer and
 * seller remarks.
 */
package com.cyrorio.secondtime.model;

/**
 * The detail of a service order.
 */
public class YueOrderDetailModel {
	private int uid;
	private String avatar;
	private String nickname;
	private String mobile;
	private String title;
	/**
	 * price, count and lastPrice are separate ints. Nothing here computes lastPrice from price
	 * times count, so it is read as stored.
	 */
	private int price;
	private String units;
	private int count;
	private int lastPrice;
	/**
	 * All four reserve fields are strings, kept as given without parsing.
	 */
	private String reserveDate;
	private String reserveTime;
	private String reserveStartTime;
	private String reserveEndTime;
	/**
	 * Buyer and seller remarks are kept apart, and each is null until set.
	 */
	private String buyerRemark;
	private String sellerRemark;
	/**
	 * serviceType and status are int codes stored without any range check.
	 */
	private int serviceType;
	private String serviceAddress;
	private int status;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLastPrice() {
		return lastPrice;
	}

	public void setLastPrice(int lastPrice) {
		this.lastPrice = lastPrice;
	}

	public String getReserveDate() {
		return reserveDate;
	}

	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getReserveStartTime() {
		return reserveStartTime;
	}

	public void setReserveStartTime(String reserveStartTime) {
		this.reserveStartTime = reserveStartTime;
	}

	public String getReserveEndTime() {
		return reserveEndTime;
	}

	public void setReserveEndTime(String reserveEndTime) {
		this.reserveEndTime = reserveEndTime;
	}

	public String getBuyerRemark() {
		return buyerRemark;
	}

	public void setBuyerRemark(String buyerRemark) {
		this.buyerRemark = buyerRemark;
	}

	public String getSellerRemark() {
		return sellerRemark;
	}

	public void setSellerRemark(String sellerRemark) {
		this.sellerRemark = sellerRemark;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceAddress() {
		return serviceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
