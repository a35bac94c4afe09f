// Stand-in backend's orders of services through their whole lifecycle, comments, complaints.
package backend;

public class Orders {
	private final StubServer server;

	Orders(StubServer server) {
		this.server = server;
	}
}
