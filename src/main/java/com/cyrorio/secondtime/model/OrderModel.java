package com.cyrorio.secondtime.model;

/**
 * The explain JSON of a message that opens a service order: {"orderId": id, "orderNumber":
 * number}.
 */
public class OrderModel {
	private int orderId;
	private String orderNumber;

	public int getOrderId() {
		return orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}
}
