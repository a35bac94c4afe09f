// Stand-in backend's auctions, bids and auction orders.
package backend;

public class Auctions {
	private final StubServer server;

	Auctions(StubServer server) {
		this.server = server;
	}

	/** Auctions whose title or content holds the keyword, newest first, for search (1615, Posts). */
	java.util.List<com.cyrorio.secondtime.model.Client.PbAuctionDetailModel> search(String keyword) {
		return new java.util.ArrayList<>();
	}
}
