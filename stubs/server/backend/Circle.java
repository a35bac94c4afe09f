// Stand-in backend's topics and events with their comments.
package backend;

import com.cyrorio.secondtime.model.Client;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.StubServer.ok;

public class Circle {
	/** Rows a list or comment page holds, as the screens expect. */
	static final int PAGE = 20;

	public static class Comment {
		public int uid;
		public String text;
	}

	public static class Topic {
		public int id, uid, shares;
		public String content, createTime;
		public double lat, lng;
		public long order;
		public final List<Client.PbImage> images = new ArrayList<>();
		public final Set<Integer> praisers = new LinkedHashSet<>();
		public final List<Comment> comments = new ArrayList<>();
	}

	public static class Event {
		public int id, uid, shares, price, areaId;
		public String title, content, address, eventTime, endTime, units, refreshDay = "";
		public long order;
		public final List<Client.PbImage> images = new ArrayList<>();
		public final Set<Integer> joiners = new LinkedHashSet<>();
		public final List<Comment> comments = new ArrayList<>();
	}

	private final StubServer server;
	public final List<Topic> topics = new ArrayList<>();
	public final List<Event> events = new ArrayList<>();
	/** Publish and refresh order: a higher number is newer. */
	private long clock;

	Circle(StubServer server) {
		this.server = server;
		Store s = server.store;
		server.on(1401, req -> {
			Client.PbReqTopicPublish r = Client.PbReqTopicPublish.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			if (r.getContent().trim().isEmpty()) {
				throw new StubServer.Refused("还没编辑内容呢！亲~");
			}
			Topic t = new Topic();
			t.id = s.nextId();
			t.uid = a.uid;
			t.content = r.getContent();
			t.createTime = now();
			t.lat = r.getBaseClientInfo().getLatitude();
			t.lng = r.getBaseClientInfo().getLongitude();
			t.order = ++clock;
			for (String token : r.getImageTokenList()) {
				t.images.add(server.store.image(token));
			}
			topics.add(t);
			return Client.PbResDefault.newBuilder().setBaseServerInfo(StubServer.info(0, "发布成功")).build();
		});
		server.on(1402, req -> {
			Client.PbReqTopicAddComment r = Client.PbReqTopicAddComment.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Topic t = topic(r.getTopicId());
			Comment c = comment(a, r.getComment());
			t.comments.add(0, c);
			if (t.uid != a.uid) {
				s.notify(t.uid, a.uid, Store.CLASS_SOCIAL, 0, a.nickname + "评论了你的话题：" + c.text,
						"{\"topicId\":" + t.id + "}");
			}
			Client.TopicCommentList.Builder m = Client.TopicCommentList.newBuilder().setUid(a.uid)
					.setNickname(a.nickname).setAvatar("").setComment(c.text);
			return Client.PbResTopicAddComment.newBuilder().setBaseServerInfo(ok()).setTopicComment(m).build();
		});
		server.on(1403, req -> {
			Client.PbReqTopicShareTopic r = Client.PbReqTopicShareTopic.parseFrom(req);
			s.user(r.getBaseClientInfo());
			topic(r.getTopicId()).shares++;
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1404, req -> {
			Client.PbReqTopicPraiseTopic r = Client.PbReqTopicPraiseTopic.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Topic t = topic(r.getTopicId());
			String msg;
			if (t.praisers.remove(a.uid)) {
				msg = "已取消点赞";
			} else {
				t.praisers.add(a.uid);
				msg = "点赞成功";
				if (t.uid != a.uid) {
					s.notify(t.uid, a.uid, Store.CLASS_SOCIAL, 0, a.nickname + "赞了你的话题",
							"{\"topicId\":" + t.id + "}");
				}
			}
			return Client.PbResTopicPraiseTopic.newBuilder().setBaseServerInfo(StubServer.info(0, msg))
					.setPraiseCount(t.praisers.size()).build();
		});
		server.on(1406, req -> {
			Client.PbReqTopicDetail r = Client.PbReqTopicDetail.parseFrom(req);
			Topic t = topic(r.getTopicId());
			Store.Account owner = s.accounts.get(t.uid);
			Client.TopicDetailModel.Builder m = Client.TopicDetailModel.newBuilder().setId(t.id).setUid(t.uid)
					.setNickname(owner.nickname).setAvatar("").setContent(t.content)
					.setDistance(distance(r.getBaseClientInfo(), t)).setPraiseCount(t.praisers.size())
					.setShareCount(t.shares).setCommentCount(t.comments.size()).addAllImageUrl(t.images);
			Client.PbResTopicDetail.Builder res = Client.PbResTopicDetail.newBuilder().setBaseServerInfo(ok())
					.setTopicDetail(m);
			for (Comment c : page(t.comments, r.getPage())) {
				Store.Account ca = s.accounts.get(c.uid);
				res.addTopicCommentList(Client.TopicCommentList.newBuilder().setUid(c.uid)
						.setNickname(ca.nickname).setAvatar("").setComment(c.text));
			}
			return res.build();
		});
		server.on(1407, req -> {
			Client.PbReqTopicGetList r = Client.PbReqTopicGetList.parseFrom(req);
			Client.PbBaseClientInfo info = r.getBaseClientInfo();
			List<Topic> list = new ArrayList<>(topics);
			Comparator<Topic> newest = Comparator.comparingLong((Topic t) -> -t.order);
			Comparator<Topic> order = newest;
			if (r.getSortField() == Client.PbTopicSortField.TOPIC_FIELD_PRAISE) {
				order = Comparator.comparingInt((Topic t) -> t.praisers.size());
			} else if (r.getSortField() == Client.PbTopicSortField.TOPIC_FIELD_DISTANCE) {
				order = Comparator.comparingDouble((Topic t) -> km(info, t));
			}
			if (order != newest && r.getSortType() != Client.PbSignSortType.SORT_TYPE_ASC) {
				order = order.reversed();
			}
			list.sort(order.thenComparing(newest));
			return topicList(page(list, r.getPage()), info);
		});
		server.on(1409, req -> {
			Client.PbReqTopicUserTopicList r = Client.PbReqTopicUserTopicList.parseFrom(req);
			int uid = r.getUserId() != 0 ? r.getUserId() : s.user(r.getBaseClientInfo()).uid;
			List<Topic> list = new ArrayList<>();
			for (Topic t : topics) {
				if (t.uid == uid) {
					list.add(0, t);
				}
			}
			return topicList(page(list, r.getPage()), r.getBaseClientInfo());
		});
		server.on(1410, req -> {
			Client.PbReqTopicDelTopic r = Client.PbReqTopicDelTopic.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Topic t = topic(r.getTopicId());
			if (t.uid != a.uid) {
				throw new StubServer.Refused("只能删除自己的话题");
			}
			topics.remove(t);
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});

		server.on(1301, req -> {
			Client.PbReqEventPublish r = Client.PbReqEventPublish.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			if (r.getTitle().trim().isEmpty() || r.getContent().trim().isEmpty()) {
				throw new StubServer.Refused("请输入活动标题和内容，亲~");
			}
			Date start = parse(r.getEventTime()), cut = parse(r.getEndTime());
			if (start == null || cut == null || cut.after(start)) {
				throw new StubServer.Refused("开始时间不能比截止时间早，亲~");
			}
			Event e = new Event();
			e.id = s.nextId();
			e.uid = a.uid;
			e.title = r.getTitle();
			e.content = r.getContent();
			e.address = r.getAddress();
			e.eventTime = r.getEventTime();
			e.endTime = r.getEndTime();
			e.price = r.getPrice();
			e.units = r.getUnits();
			e.areaId = r.getAreasId();
			e.order = ++clock;
			for (String token : r.getImageTokenList()) {
				e.images.add(server.store.image(token));
			}
			events.add(e);
			return Client.PbResEventPublish.newBuilder().setBaseServerInfo(StubServer.info(0, "发布成功")).build();
		});
		server.on(1302, req -> {
			Client.PbReqEventGetList r = Client.PbReqEventGetList.parseFrom(req);
			Date from = r.hasEndTime() ? parse(r.getEndTime()) : null;
			List<Event> list = new ArrayList<>();
			for (Event e : events) {
				if ((!r.hasAreasId() || e.areaId == r.getAreasId()) && (from == null || !parse(e.endTime).before(from))) {
					list.add(e);
				}
			}
			Comparator<Event> newest = Comparator.comparingLong((Event e) -> -e.order);
			Comparator<Event> order = newest;
			if (r.getSortField() == Client.PbSignEventField.SORT_EVENT_JOIN && r.hasSortField()) {
				order = Comparator.comparingInt((Event e) -> e.joiners.size());
			} else if (r.getSortField() == Client.PbSignEventField.SORT_EVENT_COMMENT) {
				order = Comparator.comparingInt((Event e) -> e.comments.size());
			} else if (r.hasSortField() || from != null) {
				order = Comparator.comparingLong((Event e) -> parse(e.endTime).getTime());
			}
			if (order != newest && r.getSortType() != Client.PbSignSortType.SORT_TYPE_ASC) {
				order = order.reversed();
			}
			list.sort(order.thenComparing(newest));
			Client.PbResEventGetList.Builder res = Client.PbResEventGetList.newBuilder().setBaseServerInfo(ok());
			for (Event e : page(list, r.getPage())) {
				res.addEventList(eventRow(e));
			}
			return res.build();
		});
		server.on(1303, req -> {
			Client.PbReqEventDetail r = Client.PbReqEventDetail.parseFrom(req);
			Store.Account a = s.caller(r.getBaseClientInfo());
			Event e = event(r.getEventId());
			Client.EventDetailModel.Builder m = Client.EventDetailModel.newBuilder().setId(e.id).setTitle(e.title)
					.setContent(e.content).setAddress(e.address).setEventTime(e.eventTime).setEndTime(e.endTime)
					.setJoinCount(e.joiners.size()).setShareCount(e.shares).setCommentCount(e.comments.size())
					.setFlag(a != null && e.joiners.contains(a.uid) ? 1 : 0).addAllImageUrl(e.images);
			Client.PbResEventDetail.Builder res = Client.PbResEventDetail.newBuilder().setBaseServerInfo(ok())
					.setEventDetail(m).setUserInfo(userInfo(e.uid));
			for (int uid : e.joiners) {
				res.addEventJoinAvatar(Client.EventJoinAvatar.newBuilder().setUid(uid).setAvatar(""));
			}
			for (Comment c : page(e.comments, r.getPage())) {
				res.addCommentList(Client.CommentList.newBuilder().setUid(c.uid)
						.setNickname(s.accounts.get(c.uid).nickname).setAvatar("").setComment(c.text));
			}
			return res.build();
		});
		server.on(1304, req -> {
			Client.PbReqEventJoin r = Client.PbReqEventJoin.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Event e = event(r.getEventId());
			if (e.joiners.contains(a.uid)) {
				throw new StubServer.Refused("不能重复参与活动，亲~");
			}
			if (flag(e) != 1) {
				throw new StubServer.Refused("活动报名已截止，亲~");
			}
			e.joiners.add(a.uid);
			if (e.uid != a.uid) {
				s.notify(e.uid, a.uid, Store.CLASS_SOCIAL, 6, a.nickname + "参加了你的活动：" + e.title,
						"{\"eventId\":" + e.id + "}");
			}
			return Client.PbResEventJoin.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1305, req -> {
			Client.PbReqEventAddComment r = Client.PbReqEventAddComment.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Event e = event(r.getEventId());
			Comment c = comment(a, r.getComment());
			e.comments.add(0, c);
			if (e.uid != a.uid) {
				s.notify(e.uid, a.uid, Store.CLASS_SOCIAL, 6, a.nickname + "评论了你的活动：" + c.text,
						"{\"eventId\":" + e.id + "}");
			}
			Client.CommentList.Builder m = Client.CommentList.newBuilder().setUid(a.uid).setNickname(a.nickname)
					.setAvatar("").setComment(c.text);
			return Client.PbResEventAddComment.newBuilder().setBaseServerInfo(ok()).setEventComment(m).build();
		});
		server.on(1306, req -> {
			Client.PbReqEventShareEvent r = Client.PbReqEventShareEvent.parseFrom(req);
			s.user(r.getBaseClientInfo());
			event(r.getEventId()).shares++;
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1612, req -> {
			Client.PbReqFossaUserEventList r = Client.PbReqFossaUserEventList.parseFrom(req);
			int uid = r.getUserId() != 0 ? r.getUserId() : s.user(r.getBaseClientInfo()).uid;
			boolean joined = r.getType() == Client.PbMyEventType.EVENT_PARTICIPATE_ACTIVITIES;
			List<Event> list = new ArrayList<>();
			for (Event e : events) {
				if (joined ? e.joiners.contains(uid) : e.uid == uid) {
					list.add(e);
				}
			}
			list.sort(Comparator.comparingLong((Event e) -> -e.order));
			Client.PbResFossaUserEventList.Builder res = Client.PbResFossaUserEventList.newBuilder()
					.setBaseServerInfo(ok());
			for (Event e : page(list, r.getPage())) {
				res.addMyEventList(eventRow(e));
			}
			return res.build();
		});
		server.on(1613, req -> {
			Client.PbReqFossaFreshEvent r = Client.PbReqFossaFreshEvent.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Event e = event(r.getEventId());
			if (e.uid != a.uid) {
				throw new StubServer.Refused("只能刷新自己的活动");
			}
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (flag(e) == 2) {
				throw new StubServer.Refused("活动已截止，不能刷新。");
			} else if (flag(e) == 3) {
				throw new StubServer.Refused("活动已过期，不能刷新。");
			} else if (today.equals(e.refreshDay)) {
				throw new StubServer.Refused("一天只能刷新一次");
			}
			e.refreshDay = today;
			e.order = ++clock;
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
	}

	Topic topic(int id) {
		for (Topic t : topics) {
			if (t.id == id) {
				return t;
			}
		}
		throw new StubServer.Refused("话题不存在");
	}

	Event event(int id) {
		for (Event e : events) {
			if (e.id == id) {
				return e;
			}
		}
		throw new StubServer.Refused("活动不存在");
	}

	private static Comment comment(Store.Account a, String text) {
		if (text.trim().isEmpty()) {
			throw new StubServer.Refused("请输入评论信息，亲~");
		}
		Comment c = new Comment();
		c.uid = a.uid;
		c.text = text;
		return c;
	}

	/** 1 open for joining, 2 past its cut-off, 3 past its start. */
	static int flag(Event e) {
		Date now = new Date();
		if (parse(e.eventTime).before(now)) {
			return 3;
		}
		return parse(e.endTime).before(now) ? 2 : 1;
	}

	private Client.EListModel eventRow(Event e) {
		return Client.EListModel.newBuilder().setId(e.id).setUserInfo(userInfo(e.uid)).setTitle(e.title)
				.setContent(e.content).setAddress(e.address).setEventTime(e.eventTime).setEndTime(e.endTime)
				.setJoinCount(e.joiners.size()).setFlag(flag(e)).addAllImageUrl(e.images).build();
	}

	private Client.PbEventUserInfo userInfo(int uid) {
		Store.Account a = server.store.accounts.get(uid);
		return Client.PbEventUserInfo.newBuilder().setUid(uid).setNickname(a.nickname).setAvatar(a.avatar)
				.setIsIdentity(a.isIdentity).build();
	}

	private Client.PbResTopicGetList topicList(List<Topic> list, Client.PbBaseClientInfo info) {
		Client.PbResTopicGetList.Builder res = Client.PbResTopicGetList.newBuilder().setBaseServerInfo(ok());
		for (Topic t : list) {
			res.addTopicList(Client.TopicListModel.newBuilder().setId(t.id).setUid(t.uid)
					.setNickname(server.store.accounts.get(t.uid).nickname).setAvatar("").setContent(t.content)
					.setCreateTime(t.createTime).setDistance(distance(info, t)).setPraiseCount(t.praisers.size())
					.setShareCount(t.shares).setCommentCount(t.comments.size()).addAllImageUrl(t.images));
		}
		return res.build();
	}

	static <T> List<T> page(List<T> all, int page) {
		int from = Math.max(0, page - 1) * PAGE;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
	}

	/** Great-circle distance in km from the caller's fix to where the topic was published. */
	static double km(Client.PbBaseClientInfo info, Topic t) {
		double la1 = Math.toRadians(info.getLatitude()), la2 = Math.toRadians(t.lat);
		double dla = la2 - la1, dlo = Math.toRadians(t.lng - info.getLongitude());
		double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private static String distance(Client.PbBaseClientInfo info, Topic t) {
		return String.format(java.util.Locale.US, "%.1f", km(info, t));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The screens' "yyyy-MM-dd HH:mm" times, digits padded or not; null when unreadable. */
	static Date parse(String time) {
		try {
			return new SimpleDateFormat("yyyy-M-d H:m").parse(time);
		} catch (ParseException e) {
			return null;
		}
	}
}
