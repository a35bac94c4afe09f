// Stand-in backend's message categories and lists, read and clear.
package backend;

public class Messages {
	private final StubServer server;

	Messages(StubServer server) {
		this.server = server;
	}
}
