// Stand-in backend's auctions, bids and auction orders.
package backend;

public class Auctions {
	private final StubServer server;

	Auctions(StubServer server) {
		this.server = server;
	}
}
