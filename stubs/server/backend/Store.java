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
