// Stand-in for the app's backend, which can't be had here: a JDK HttpServer on 127.0.0.1 that
// speaks the app's framing and keeps all its state in memory (see Store).
package backend;

import com.cyrorio.secondtime.model.Client;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
	/** Answers one command: the request's protobuf bytes in, the reply message out. */
	public interface Command {
		MessageLite handle(byte[] request) throws Exception;
	}

	/** Thrown by a command to refuse: the app gets status 2 and this message. */
	public static class Refused extends RuntimeException {
		public Refused(String msg) {
			super(msg);
		}
	}

	public final Store store = new Store();
	private final Map<Integer, Command> commands = new HashMap<>();
	private final HttpServer http;
	/** The areas of the backend, each registering its own commands and holding its own state. */
	public final Users users;
	public final Posts posts;
	public final Orders orders;
	public final Auctions auctions;
	public final Circle circle;
	public final Profile profile;
	public final Wallet wallet;
	public final Messages messages;

	private StubServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/client.php", this::client);
		http.createContext("/upload.php", this::upload);
		http.createContext("/img/", this::image);
		Handlers.register(this);
		users = new Users(this);
		posts = new Posts(this);
		orders = new Orders(this);
		auctions = new Auctions(this);
		circle = new Circle(this);
		profile = new Profile(this);
		wallet = new Wallet(this);
		messages = new Messages(this);
	}

	public static StubServer start() throws IOException {
		StubServer server = new StubServer();
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public String url() {
		return base() + "client.php";
	}

	void on(int command, Command handler) {
		commands.put(command, handler);
	}

	private void client(HttpExchange ex) throws IOException {
		byte[] all = read(ex.getRequestBody());
		// Alipay's notice of a paid trade comes to the same address as a form.
		if ("application/x-www-form-urlencoded".equals(ex.getRequestHeaders().getFirst("Content-Type"))) {
			String reply;
			synchronized (store) {
				reply = wallet.alipayNotify(new String(all, StandardCharsets.UTF_8));
			}
			send(ex, 200, reply.getBytes(StandardCharsets.UTF_8));
			return;
		}
		int command = 0;
		for (int i = 0; i < 4 && i < all.length; i++) {
			command |= (all[i] & 0xFF) << (8 * i);
		}
		byte[] request = all.length > 4 ? java.util.Arrays.copyOfRange(all, 4, all.length) : new byte[0];
		Command handler = commands.get(command);
		int status = 1;
		byte[] body;
		try {
			if (handler == null) {
				throw new Refused("unknown command " + command);
			}
			synchronized (store) {
				body = handler.handle(request).toByteArray();
			}
		} catch (Refused r) {
			status = 2;
			body = Client.PbResDefault.newBuilder().setBaseServerInfo(info(1, r.getMessage())).build().toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			status = 2;
			body = Client.PbResDefault.newBuilder().setBaseServerInfo(info(500, String.valueOf(e))).build().toByteArray();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeInt(out, status);
		writeInt(out, command);
		out.write(body);
		send(ex, 200, out.toByteArray());
	}

	static Client.PbBaseServerInfo info(int code, String msg) {
		return Client.PbBaseServerInfo.newBuilder().setCode(code).setMsg(msg).build();
	}

	static Client.PbBaseServerInfo ok() {
		return info(0, "ok");
	}

	/** A multipart POST: every file part is stored; the reply names the last one. */
	private void upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] all = read(ex.getRequestBody());
		String token = null;
		if (type != null && type.contains("boundary=")) {
			byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(all, boundary, 0);
			while (at >= 0) {
				int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
				int next = indexOf(all, boundary, at + boundary.length);
				if (headEnd < 0 || next < 0) {
					break;
				}
				String head = new String(all, at, headEnd - at, StandardCharsets.UTF_8);
				if (head.contains("filename=")) {
					byte[] data = java.util.Arrays.copyOfRange(all, headEnd + 4, next - 2);
					synchronized (store) {
						token = store.saveImage(data);
					}
				}
				at = next;
			}
		}
		String reply = token == null ? "{\"status\":0,\"token\":\"\"}" : "{\"status\":1,\"token\":\"img/" + token + "\"}";
		send(ex, 200, reply.getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/img/".length());
		byte[] data;
		synchronized (store) {
			data = store.images.get(name);
		}
		if (data == null) {
			send(ex, 404, new byte[0]);
		} else {
			send(ex, 200, data);
		}
	}

	private static int indexOf(byte[] all, byte[] part, int from) {
		outer:
		for (int i = from; i <= all.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (all[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		for (int i = 0; i < 4; i++) {
			out.write(v >> (8 * i));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
