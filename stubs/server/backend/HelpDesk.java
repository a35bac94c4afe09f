// Stand-in for the customer-service SDK's help-desk server, which can't be had here: a JDK
// HttpsServer on 127.0.0.1 with a self-signed key made at start, answering the SDK's init call and
// its help-center post lists from the app ids and posts it holds in memory.
package backend;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HelpDesk {
	/** One help-center post of a forum. */
	public static class Post {
		public final int id;
		public final String forumId;
		public final String title;

		Post(int id, String forumId, String title) {
			this.id = id;
			this.forumId = forumId;
			this.title = title;
		}
	}

	public final Set<String> appIds = new HashSet<>();
	/** The users that passed init: email to app id. */
	public final Map<String, String> users = new HashMap<>();
	public final List<Post> posts = new ArrayList<>();
	private final HttpsServer https;
	private final SSLSocketFactory clientFactory;

	private HelpDesk() throws Exception {
		char[] pass = "secret".toCharArray();
		File dir = Files.createTempDirectory("helpdesk").toFile();
		File store = new File(dir, "key.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "desk", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
				"-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
				"-storepass", "secret", "-keypass", "secret").inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, pass);
		}
		store.delete();
		dir.delete();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keys, pass);
		SSLContext server = SSLContext.getInstance("TLS", "SunJSSE");
		server.init(kmf.getKeyManagers(), null, null);
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		trusted.setCertificateEntry("desk", keys.getCertificate("desk"));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		tmf.init(trusted);
		SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
		client.init(null, tmf.getTrustManagers(), null);
		clientFactory = client.getSocketFactory();
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(server));
		https.createContext("/sdkmobile/", this::handle);
	}

	public static HelpDesk start() throws Exception {
		HelpDesk desk = new HelpDesk();
		desk.https.start();
		return desk;
	}

	public void stop() {
		https.stop(0);
	}

	/** host:port, the SDK's help address (it adds the https scheme itself). */
	public String address() {
		return "127.0.0.1:" + https.getAddress().getPort();
	}

	/** A socket factory trusting this server's key, for HttpsURLConnection's default. */
	public SSLSocketFactory clientFactory() {
		return clientFactory;
	}

	public synchronized Post addPost(String forumId, String title) {
		Post post = new Post(posts.size() + 1, forumId, title);
		posts.add(post);
		return post;
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		if ("POST".equals(ex.getRequestMethod())) {
			q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		String path = ex.getRequestURI().getPath();
		Map<String, Object> reply = new LinkedHashMap<>();
		synchronized (this) {
			if (!appIds.contains(q.get("appid"))) {
				reply.put("error", 1);
				reply.put("message", "应用不存在或已停用");
			} else if (path.equals("/sdkmobile/init/user")) {
				users.put(q.get("email"), q.get("appid"));
				reply.put("error", 0);
			} else if (path.equals("/sdkmobile/forums/posts") || path.equals("/sdkmobile/posts/list")
					|| path.equals("/sdkmobile/posts/search")) {
				String forum = q.get("forum_id");
				String query = q.get("query");
				List<Map<String, Object>> found = new ArrayList<>();
				for (Post p : posts) {
					if ((forum == null || forum.equals(p.forumId)) && (query == null || p.title.contains(query))) {
						Map<String, Object> row = new LinkedHashMap<>();
						row.put("id", p.id);
						row.put("title", p.title);
						found.add(row);
					}
				}
				int perPage = q.containsKey("per_page") ? Integer.parseInt(q.get("per_page")) : found.size() + 1;
				int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
				int from = Math.min(found.size(), (page - 1) * perPage);
				int to = Math.min(found.size(), from + perPage);
				reply.put("posts", found.subList(from, to));
				reply.put("next_page", to < found.size() ? Integer.valueOf(page + 1) : null);
			} else {
				reply.put("error", 404);
				reply.put("message", "接口不存在");
			}
		}
		byte[] body = new GsonBuilder().serializeNulls().create().toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}
}
