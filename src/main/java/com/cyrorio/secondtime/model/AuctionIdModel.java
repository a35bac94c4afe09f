package com.cyrorio.secondtime.model;

/**
 * The explain JSON of a message that opens an auction: {"auctionId": id}.
 */
public class AuctionIdModel {
	private int auctionId;

	public int getAuctionId() {
		return auctionId;
	}
}
