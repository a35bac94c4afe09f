// Stand-in backend's services: tags, banners, conditions, list, detail, publish, collections, search, reports.
package backend;

public class Posts {
	private final StubServer server;

	Posts(StubServer server) {
		this.server = server;
	}
}
