// Stand-in backend's user info, space images, follows, profession jobs.
package backend;

public class Profile {
	private final StubServer server;

	Profile(StubServer server) {
		this.server = server;
	}
}
