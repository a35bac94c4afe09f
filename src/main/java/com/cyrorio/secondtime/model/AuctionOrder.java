package com.cyrorio.secondtime.model;

/**
 * The explain JSON of a message that opens an auction order: {"orderNumber": number}.
 */
public class AuctionOrder {
	private String orderNumber;

	public String getOrderNumber() {
		return orderNumber;
	}
}
