// Stand-in backend's services: tags, banners, conditions, list, detail, publish, collections, search, reports.
package backend;

import com.cyrorio.secondtime.model.Client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.StubServer.ok;

public class Posts {
	/** A service on offer, kept with its owner's uid; orders book it by id. */
	public static class Post {
		public int id, uid, functionId, price, serviceType, deals;
		public String title = "", content = "", serviceTime = "", units = "", serviceAddress = "";
		/** Upload tokens ("img/<name>") in display order. */
		public final List<String> images = new ArrayList<>();
		/** Comments on the service, oldest first (orders add them). */
		public final List<Comment> comments = new ArrayList<>();
		/** Where the owner was when publishing or updating. */
		public double latitude, longitude;
		/** The list's update time: publishing, updating and refreshing move it up. */
		public long stamp;
	}

	/** A comment on a service, with a grade of 1 to 5 stars. */
	public static class Comment {
		public int uid, grade;
		public String text = "";
	}

	/** A report of anything (a service, auction, topic or event) by user uid. */
	public static class Report {
		public int uid, type, targetId;
		public String content, iosUser;
	}

	/** Tags: id, the sex they are offered to (0 both), name. The first stands for all. */
	static final Object[][] TAGS = { { 0, 0, "全部" }, { 1, 0, "陪聊" }, { 2, 0, "游戏" }, { 3, 0, "摄影" },
			{ 4, 2, "美妆" }, { 5, 1, "健身" }, { 6, 0, "家教" }, { 7, 0, "旅游" }, { 8, 2, "手工" }, { 9, 1, "维修" },
			{ 19, 0, "其他" } };
	/** Age conditions: id, lowest and highest age, label. */
	static final Object[][] AGES = { { 1, 18, 25, "18-25岁" }, { 2, 26, 35, "26-35岁" }, { 3, 36, 200, "36岁以上" } };
	/** Distance conditions: id, farthest km, label. */
	static final Object[][] DISTANCES = { { 1, 1, "1km以内" }, { 2, 5, "5km以内" }, { 3, 10, "10km以内" }, { 4, 50, "50km以内" } };
	/** Banners: banner type (0 home, 1 auction hall), thing id, web address, remark. */
	static final Object[][] BANNERS = { { 0, 1, "http://www.appsite.example/Mobile/Wap/guide.html", "新手指南" },
			{ 0, 2, "", "抽奖" }, { 0, 3, "http://www.appsite.example/Mobile/Wap/task/tmId/", "任务" },
			{ 0, 4, "http://www.appsite.example/Mobile/Wap/sign/tmId/", "签到" },
			{ 1, 1, "http://www.appsite.example/Mobile/Wap/auction.html", "竞拍须知" } };

	private final StubServer server;
	public final Map<Integer, Post> posts = new LinkedHashMap<>();
	/** Each user's collected post ids, oldest first. */
	public final Map<Integer, List<Integer>> collects = new HashMap<>();
	public final List<Report> reports = new ArrayList<>();
	/** Update times, in ms, kept strictly increasing. */
	private long clock = System.currentTimeMillis();

	Posts(StubServer server) {
		this.server = server;
		Store s = server.store;
		for (int i = 0; i < BANNERS.length; i++) {
			s.images.put("banner" + i + ".png", Store.png(720, 240, 0xFD5C58 + i * 0x2020));
		}
		server.on(1101, req -> {
			Client.PbReqPostFunctionList r = Client.PbReqPostFunctionList.parseFrom(req);
			Client.PbResPostFunctionList.Builder b = Client.PbResPostFunctionList.newBuilder().setBaseServerInfo(ok());
			for (Object[] t : TAGS) {
				if ((int) t[1] == 0 || r.getSex() == 0 || (int) t[1] == r.getSex()) {
					b.addFunctionList(Client.PbFunctionModel.newBuilder().setId((int) t[0]).setName((String) t[2]));
				}
			}
			return b.build();
		});
		server.on(1116, req -> {
			Client.PbResHomeGetCondition.Builder b = Client.PbResHomeGetCondition.newBuilder().setBaseServerInfo(ok());
			for (Object[] a : AGES) {
				b.addAgeCondition(Client.PbAgeCondition.newBuilder().setAgeId((int) a[0]).setAgeRange((String) a[3]));
			}
			for (Object[] d : DISTANCES) {
				b.addDistanceCondition(Client.PbDistanceCondition.newBuilder().setDistanceId((int) d[0]).setDistanceRange((String) d[2]));
			}
			return b.build();
		});
		server.on(1701, req -> {
			int type = Client.PbReqHomeGetBannerInfo.parseFrom(req).getType();
			Client.PbResHomeGetBannerInfo.Builder b = Client.PbResHomeGetBannerInfo.newBuilder().setBaseServerInfo(ok());
			for (int i = 0; i < BANNERS.length; i++) {
				if ((int) BANNERS[i][0] == type) {
					b.addBannerList(Client.PbBanner.newBuilder().setThingId((int) BANNERS[i][1])
							.setImage(server.store.image("img/banner" + i + ".png")).setWebUrl((String) BANNERS[i][2]).setRemark((String) BANNERS[i][3]));
				}
			}
			return b.build();
		});
		server.on(1103, req -> {
			Client.PbReqPostGetList r = Client.PbReqPostGetList.parseFrom(req);
			Client.PbBaseClientInfo info = r.getBaseClientInfo();
			List<Post> list = new ArrayList<>();
			for (Post p : posts.values()) {
				Store.Account a = s.accounts.get(p.uid);
				if ((r.getFunctionId() == 0 || p.functionId == r.getFunctionId()) && (r.getUserSex() == 0 || a.sex == r.getUserSex())
						&& (r.getDistanceId() == 0 || km(p, info) <= (int) find(DISTANCES, r.getDistanceId())[1])
						&& (r.getAgeId() == 0 || a.age >= (int) find(AGES, r.getAgeId())[1] && a.age <= (int) find(AGES, r.getAgeId())[2])) {
					list.add(p);
				}
			}
			Comparator<Post> by;
			switch (r.getSortField()) {
			case POST_FIELD_GOOD_PRAISE:
				by = Comparator.comparingLong(p -> p.comments.stream().filter(c -> c.grade >= 4).count());
				break;
			case POST_FIELD_TRANSACTION:
				by = Comparator.comparingInt(p -> p.deals);
				break;
			case POST_FIELD_DISTANCE:
				by = Comparator.comparingDouble(p -> km(p, info));
				break;
			case POST_FIELD_AGE:
				by = Comparator.comparingInt(p -> s.accounts.get(p.uid).age);
				break;
			default:
				by = Comparator.comparingLong(p -> p.stamp);
				break;
			}
			if (r.getSortType() == Client.PbSignSortType.SORT_TYPE_DESC) {
				by = by.reversed();
			}
			list.sort(by.thenComparing(Comparator.comparingLong((Post p) -> p.stamp).reversed()));
			Client.PbResPostGetList.Builder b = Client.PbResPostGetList.newBuilder().setBaseServerInfo(ok());
			for (Post p : page(list, r.getPage(), 20)) {
				b.addPostList(model(p, info));
			}
			return b.build();
		});
		server.on(1104, req -> {
			Client.PbReqPostDetail r = Client.PbReqPostDetail.parseFrom(req);
			Post p = post(r.getPostId());
			Store.Account me = s.caller(r.getBaseClientInfo());
			List<Comment> newest = new ArrayList<>(p.comments);
			java.util.Collections.reverse(newest);
			Client.PbResPostDetail.Builder b = Client.PbResPostDetail.newBuilder().setBaseServerInfo(ok())
					.setPostDetail(model(p, r.getBaseClientInfo())).setCommentCount(p.comments.size())
					.setIsCollect(me != null && collected(me.uid).contains(p.id) ? 1 : 0);
			for (Comment c : page(newest, r.getPage(), 20)) {
				Store.Account a = s.accounts.get(c.uid);
				b.addCommentList(Client.CommentList.newBuilder().setUid(c.uid).setNickname(a.nickname).setComment(c.text));
			}
			return b.build();
		});
		server.on(1102, req -> {
			Client.PbReqPostPublish r = Client.PbReqPostPublish.parseFrom(req);
			Store.Account me = s.user(r.getBaseClientInfo());
			Post p;
			if (r.getPostId() == 0) {
				p = new Post();
				p.id = s.nextId();
				p.uid = me.uid;
				posts.put(p.id, p);
			} else {
				p = own(me, r.getPostId());
			}
			p.functionId = r.getFunctionId();
			p.title = r.getTitle();
			p.content = r.getContent();
			p.serviceTime = r.getServiceTime();
			p.price = r.getPrice();
			p.units = r.getUnits();
			p.serviceType = r.getServiceType().getNumber();
			p.serviceAddress = r.getServiceAddress();
			p.images.clear();
			p.images.addAll(r.getImageTokenList());
			p.latitude = r.getBaseClientInfo().getLatitude();
			p.longitude = r.getBaseClientInfo().getLongitude();
			p.stamp = ++clock;
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1105, req -> {
			Client.PbReqPostAddCollect r = Client.PbReqPostAddCollect.parseFrom(req);
			Store.Account me = s.user(r.getBaseClientInfo());
			Post p = post(r.getPostId());
			List<Integer> mine = collected(me.uid);
			if (!mine.contains(p.id)) {
				mine.add(p.id);
				if (p.uid != me.uid) {
					s.notify(p.uid, me.uid, Store.CLASS_SOCIAL, 3, me.nickname + " 收藏了你的服务：我能·" + p.title,
							"{\"postId\":" + p.id + "}");
				}
			}
			return Client.PbResPostAddCollect.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1106, req -> {
			Client.PbReqPostDelCollect r = Client.PbReqPostDelCollect.parseFrom(req);
			collected(s.user(r.getBaseClientInfo()).uid).remove(Integer.valueOf(r.getPostId()));
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1114, req -> {
			Client.PbReqPostDelPost r = Client.PbReqPostDelPost.parseFrom(req);
			Post p = own(s.user(r.getBaseClientInfo()), r.getPostId());
			posts.remove(p.id);
			for (List<Integer> c : collects.values()) {
				c.remove(Integer.valueOf(p.id));
			}
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1609, req -> {
			Client.PbReqFossaFreshPost r = Client.PbReqFossaFreshPost.parseFrom(req);
			own(s.user(r.getBaseClientInfo()), r.getPostId()).stamp = ++clock;
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1602, req -> {
			Client.PbReqFossaUserPostList r = Client.PbReqFossaUserPostList.parseFrom(req);
			int uid = r.getUserId() != 0 ? r.getUserId() : s.user(r.getBaseClientInfo()).uid;
			List<Post> list = new ArrayList<>();
			for (Post p : posts.values()) {
				if (p.uid == uid) {
					list.add(0, p);
				}
			}
			Client.PbResFossaUserPostList.Builder b = Client.PbResFossaUserPostList.newBuilder().setBaseServerInfo(ok());
			for (Post p : page(list, r.getPage(), 20)) {
				b.addMyPostList(model(p, r.getBaseClientInfo()));
			}
			return b.build();
		});
		server.on(1608, req -> {
			Client.PbReqFossaMyCollectPostList r = Client.PbReqFossaMyCollectPostList.parseFrom(req);
			List<Post> list = new ArrayList<>();
			for (int id : collected(s.user(r.getBaseClientInfo()).uid)) {
				list.add(0, posts.get(id));
			}
			Client.PbResFossaMyCollectPostList.Builder b = Client.PbResFossaMyCollectPostList.newBuilder().setBaseServerInfo(ok());
			for (Post p : page(list, r.getPage(), 20)) {
				b.addCollectPostList(model(p, r.getBaseClientInfo()));
			}
			return b.build();
		});
		server.on(1703, req -> {
			Client.PbReqHomeReport r = Client.PbReqHomeReport.parseFrom(req);
			Report rep = new Report();
			rep.uid = s.user(r.getBaseClientInfo()).uid;
			if (r.getContent().trim().isEmpty()) {
				throw new StubServer.Refused("请填写举报原因!");
			}
			rep.type = r.getReportType().getNumber();
			rep.targetId = r.getReportId();
			rep.content = r.getContent();
			rep.iosUser = r.getIosUser();
			reports.add(rep);
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1615, req -> {
			Client.PbReqFossaSearchAll r = Client.PbReqFossaSearchAll.parseFrom(req);
			String key = r.getKeyword().trim();
			Client.PbResFossaSearchAll.Builder b = Client.PbResFossaSearchAll.newBuilder().setBaseServerInfo(ok());
			if (r.getType() == Client.PbSearchType.SEARCH_TYPE_PEOPLE) {
				List<Store.Account> people = new ArrayList<>();
				for (Store.Account a : s.accounts.values()) {
					if (a.nickname.contains(key) || a.tmId.equalsIgnoreCase(key)) {
						people.add(a);
					}
				}
				for (Store.Account a : page(people, r.getPage(), 20)) {
					b.addPeopleList(Client.FocusListModel.newBuilder().setUid(a.uid).setTmId(a.tmId).setNickname(a.nickname)
							.setAvatar(a.avatar).setSex(a.sex).setAge(a.age).setIsIdentity(a.isIdentity));
				}
			} else if (r.getType() == Client.PbSearchType.SEARCH_TYPE_POST) {
				List<Post> list = new ArrayList<>();
				for (Post p : posts.values()) {
					if (p.title.contains(key) || p.content.contains(key) || tagName(p.functionId).contains(key)) {
						list.add(0, p);
					}
				}
				for (Post p : page(list, r.getPage(), 10)) {
					b.addPostList(model(p, r.getBaseClientInfo()));
				}
			} else {
				b.addAllAuctionList(page(server.auctions.search(key), r.getPage(), 10));
			}
			return b.build();
		});
	}

	/** The post with this id, or a refusal when there is none. */
	public Post post(int id) {
		Post p = posts.get(id);
		if (p == null) {
			throw new StubServer.Refused("该服务已删除");
		}
		return p;
	}

	private Post own(Store.Account me, int id) {
		Post p = post(id);
		if (p.uid != me.uid) {
			throw new StubServer.Refused("这不是您发布的服务");
		}
		return p;
	}

	private List<Integer> collected(int uid) {
		return collects.computeIfAbsent(uid, k -> new ArrayList<>());
	}

	/** The service as the app's lists show it, its distance measured from the viewer. */
	Client.PListModel model(Post p, Client.PbBaseClientInfo viewer) {
		Store.Account a = server.store.accounts.get(p.uid);
		Client.PListModel.Builder b = Client.PListModel.newBuilder().setPostId(p.id).setUid(p.uid).setNickname(a.nickname)
				.setSex(a.sex).setAge(a.age).setDistance(String.format(Locale.US, "%.1f", km(p, viewer)))
				.setPraiseLevel((float) p.comments.stream().mapToInt(c -> c.grade).average().orElse(0))
				.setFunctionId(p.functionId).setFunctionName(tagName(p.functionId)).setTitle(p.title).setContent(p.content).setServiceTime(p.serviceTime)
				.setPrice(p.price).setUnits(p.units).setServiceType(p.serviceType).setServiceAddress(p.serviceAddress);
		for (String token : p.images) {
			b.addPostPicture(server.store.image(token));
		}
		return b.build();
	}

	static String tagName(int id) {
		return (String) find(TAGS, id)[2];
	}

	private static Object[] find(Object[][] table, int id) {
		for (Object[] row : table) {
			if ((int) row[0] == id) {
				return row;
			}
		}
		return new Object[] { id, 0, "", "" };
	}

	/** Great-circle distance in km between the post and where the viewer is. */
	static double km(Post p, Client.PbBaseClientInfo viewer) {
		double la1 = Math.toRadians(p.latitude), la2 = Math.toRadians(viewer.getLatitude());
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(viewer.getLongitude() - p.longitude) / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(page - 1, 0) * size;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + size, all.size()));
	}

}
