/*
 * Data holder for what a booking needs of one service, with a getter and a setter per field and no
 * checks on values.
 */
package com.cyrorio.secondtime.model;

/**
 * What the booking screen needs of a service; passed to it as JSON.
 */
public class CheckOrderModel {
	private int postId;
	/**
	 * A whole-number int; unit, a separate string, is kept beside it rather than combined with it.
	 */
	private int price;
	private int serviceType;
	private String address;
	private String unit;

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
