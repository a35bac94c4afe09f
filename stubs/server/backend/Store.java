// Stand-in backend's state, all in memory: accounts, the money ledger, messages, images and the
// version catalogue. Handlers read and change it under the StubServer's lock.
package backend;

import com.cyrorio.secondtime.model.Client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
	public static class Account {
		public int uid;
		public String phone, password, payPassword = "", nickname, session, token, tmId;
		public int sex, age;
		public int money, freezeMoney;
		/** 0 none, 1 passed, 2 under review, 3 refused; 2 once the three ID card images are in. */
		public int isIdentity;
		public String avatar = "";
	}

	/** A message to user uid from sendUid; mark is the JSON naming what it is about. */
	public static class Message {
		public int id, uid, sendUid, classId, jumpType;
		public String content, explain, mark, createTime;
		public boolean read;
	}

	/** Message categories: orders, auctions, others' actions, the system. */
	public static final int CLASS_ORDER = 1, CLASS_AUCTION = 2, CLASS_SOCIAL = 3, CLASS_SYSTEM = 4;

	/** The newest version and the oldest one still allowed; older clients must update. */
	public String latestVersion = "1.0", minimumVersion = "1.0";
	public String downloadUrl = "";
	public final Map<Integer, Account> accounts = new HashMap<>();
	public final List<Message> messages = new ArrayList<>();
	public final Map<String, byte[]> images = new HashMap<>();
	private int nextId = 1;

	int nextId() {
		return nextId++;
	}

	/** Writes a message when one user's action concerns another. */
	public Message notify(int uid, int sendUid, int classId, int jumpType, String content, String mark) {
		Message m = new Message();
		m.id = nextId();
		m.uid = uid;
		m.sendUid = sendUid;
		m.classId = classId;
		m.jumpType = jumpType;
		m.content = content;
		m.explain = "";
		m.mark = mark;
		m.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
		messages.add(m);
		return m;
	}

	/** Makes an account, as registering does. */
	public Account addAccount(String phone, String password, String nickname) {
		Account a = new Account();
		a.uid = nextId();
		a.phone = phone;
		a.password = password;
		a.nickname = nickname;
		a.tmId = "TM" + (100000 + a.uid);
		accounts.put(a.uid, a);
		return a;
	}

	/** Opens a new session for the account, as logging in does. */
	public void openSession(Account a) {
		a.session = UUID.randomUUID().toString();
		a.token = UUID.randomUUID().toString();
	}

	/** A plain one-colour PNG, for the catalogue pictures the stand-in serves. */
	static byte[] png(int w, int h, int rgb) {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new java.awt.Color(rgb));
		g.fillRect(0, 0, w, h);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(img, "png", out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A stored image ("img/<name>") with the size read from its bytes; 1x1 when unreadable. */
	Client.PbImage image(String token) {
		int w = 1, h = 1;
		byte[] data = images.get(token.substring(token.lastIndexOf('/') + 1));
		try {
			java.awt.image.BufferedImage img = data == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
			if (img != null) {
				w = img.getWidth();
				h = img.getHeight();
			}
		} catch (java.io.IOException e) {
			// unreadable: keeps 1x1
		}
		return Client.PbImage.newBuilder().setToken(token).setSmallUrl(token).setBigUrl(token).setWidth(w).setHeight(h).build();
	}

	String saveImage(byte[] data) {
		String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
		images.put(name, data);
		return name;
	}

	public Account account(String phone) {
		for (Account a : accounts.values()) {
			if (a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	/** The account whose session the request carries, or null when logged out. */
	Account caller(Client.PbBaseClientInfo info) {
		for (Account a : accounts.values()) {
			if (a.session != null && a.session.equals(info.getSessionId())) {
				return a;
			}
		}
		return null;
	}

	Account user(Client.PbBaseClientInfo info) {
		Account a = caller(info);
		if (a == null) {
			throw new StubServer.Refused("请先登录");
		}
		return a;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0;
			int q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}
}
