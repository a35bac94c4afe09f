// Stand-in backend's accounts: register, login, passwords, logout, feedback.
package backend;

public class Users {
	private final StubServer server;

	Users(StubServer server) {
		this.server = server;
	}
}
