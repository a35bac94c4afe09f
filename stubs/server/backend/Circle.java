// Stand-in backend's topics and events with their comments.
package backend;

public class Circle {
	private final StubServer server;

	Circle(StubServer server) {
		this.server = server;
	}
}
