// Stand-in backend's recharge, cash withdrawal, bills, points and the lottery.
package backend;

public class Wallet {
	private final StubServer server;

	Wallet(StubServer server) {
		this.server = server;
	}
}
