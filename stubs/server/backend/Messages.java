// Stand-in backend's message categories and lists, read and clear.
package backend;

import com.cyrorio.secondtime.model.Client;

import java.util.ArrayList;
import java.util.List;

import static backend.StubServer.ok;

public class Messages {
	/** The categories by Store's class ids: name, and the colour of the logo served for it. */
	private static final String[] NAMES = { "", "订单消息", "竞拍消息", "互动消息", "系统消息" };
	private static final int[] COLOURS = { 0, 0xFD5C58, 0xF9A825, 0x42A5F5, 0x66BB6A };
	private static final int PAGE = 10;
	private final StubServer server;

	Messages(StubServer server) {
		this.server = server;
		Store s = server.store;
		for (int c = 1; c < NAMES.length; c++) {
			s.images.put("msg" + c + ".png", Store.png(48, 48, COLOURS[c]));
		}
		server.on(1802, req -> {
			Store.Account a = s.user(Client.PbReqMessageGetMsgClass.parseFrom(req).getBaseClientInfo());
			Client.PbResMessageGetMsgClass.Builder b = Client.PbResMessageGetMsgClass.newBuilder().setBaseServerInfo(ok());
			for (int c = 1; c < NAMES.length; c++) {
				int unread = 0;
				for (Store.Message m : mine(a, c)) {
					unread += m.read ? 0 : 1;
				}
				String logo = "img/msg" + c + ".png";
				b.addClassList(Client.PbMessageClassMode.newBuilder().setClassId(c).setClassName(NAMES[c]).setMsgCount(unread)
						.setLogoImg(Client.PbImage.newBuilder().setToken(logo).setSmallUrl(logo).setBigUrl(logo).setWidth(48).setHeight(48)));
			}
			return b.build();
		});
		server.on(1803, req -> {
			Client.PbReqMessageGetMsgList r = Client.PbReqMessageGetMsgList.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			List<Store.Message> all = mine(a, r.getClassId());
			Client.PbResMessageGetMsgList.Builder b = Client.PbResMessageGetMsgList.newBuilder().setBaseServerInfo(ok());
			for (int i = Math.max(0, r.getPage() - 1) * PAGE; i < all.size() && i < r.getPage() * PAGE; i++) {
				Store.Message m = all.get(i);
				Store.Account from = s.accounts.get(m.sendUid);
				b.addMsgList(Client.PbMessageListModel.newBuilder().setMsgId(m.id).setSendUid(m.sendUid)
						.setNickname(from == null ? NAMES[Store.CLASS_SYSTEM] : from.nickname).setContent(m.content)
						.setCreateTime(m.createTime).setReadSign(m.read ? 1 : 0).setJumpType(m.jumpType)
						.setExplain(m.mark).setMark(role(a, m)));
			}
			return b.build();
		});
		server.on(1804, req -> {
			Client.PbReqMessageSignRead r = Client.PbReqMessageSignRead.parseFrom(req);
			for (Store.Message m : chosen(s.user(r.getBaseClientInfo()), r.getValueId(), r.getSignType())) {
				m.read = true;
			}
			return Client.PbResMessageSignRead.newBuilder().setBaseServerInfo(StubServer.info(0, "已标记为已读")).build();
		});
		server.on(1805, req -> {
			Client.PbReqMessageCleanMsg r = Client.PbReqMessageCleanMsg.parseFrom(req);
			s.messages.removeAll(chosen(s.user(r.getBaseClientInfo()), r.getValueId(), r.getSignType()));
			return Client.PbResMessageCleanMsg.newBuilder().setBaseServerInfo(StubServer.info(0, "删除成功")).build();
		});
	}

	/** The user's messages of a category, newest first. */
	private List<Store.Message> mine(Store.Account a, int classId) {
		List<Store.Message> found = new ArrayList<>();
		for (Store.Message m : server.store.messages) {
			if (m.uid == a.uid && m.classId == classId) {
				found.add(0, m);
			}
		}
		return found;
	}

	/** Sign type 1 names one message by id, 2 a whole category; another's message is refused. */
	private List<Store.Message> chosen(Store.Account a, int valueId, int signType) {
		List<Store.Message> found = new ArrayList<>();
		for (Store.Message m : server.store.messages) {
			if (signType == 1 ? m.id == valueId : m.uid == a.uid && m.classId == valueId) {
				if (m.uid != a.uid) {
					throw new StubServer.Refused("消息不存在");
				}
				found.add(m);
			}
		}
		if (signType == 1 && found.isEmpty()) {
			throw new StubServer.Refused("消息不存在");
		}
		return found;
	}

	/** For a message naming an order: "1" when its reader booked it (the buyer), "2" when they sell. */
	private String role(Store.Account a, Store.Message m) {
		if (m.jumpType != 1 && m.jumpType != 2) {
			return "";
		}
		for (Orders.Order o : server.orders.orders) {
			if (m.mark.contains("\"" + o.number + "\"")) {
				return o.buyer == a.uid ? "1" : "2";
			}
		}
		return "";
	}
}
