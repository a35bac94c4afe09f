// Stand-in backend's auctions and bids; an auction won becomes an order in Orders.
package backend;

import com.cyrorio.secondtime.model.Client;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.StubServer.ok;

public class Auctions {
	/** An auction: held on the day after it is published, in the morning (matches 0) or night (1) session. */
	public static class Auction {
		public int id, uid, cateId, matchesId, startPrice, oncePrice, areasId, serviceType, serviceRange, deposit;
		public String title = "", picture = "", content = "", serviceTime = "", serviceAddress = "", serviceDate = "";
		public long created, startTime, endTime;
		public boolean deleted, settled;
		public final List<String> images = new ArrayList<>();
		public final List<Bid> bids = new ArrayList<>();
		/** Bidders' frozen deposits by uid. */
		public final Map<Integer, Integer> deposits = new LinkedHashMap<>();

		public int nowPrice() {
			return bids.isEmpty() ? startPrice : bids.get(bids.size() - 1).money;
		}
	}

	public static class Bid {
		public int uid, money;
	}

	/** Hall catalogue: each hall's abilities, by id. */
	static final String[][] HALLS = { { "1", "生活服务", "101", "陪聊", "102", "跑腿" },
			{ "2", "技能教学", "201", "吉他", "202", "英语" }, { "3", "娱乐", "301", "唱歌", "302", "游戏" } };
	static final int PAGE = 20;

	private final StubServer server;
	public final List<Auction> auctions = new ArrayList<>();
	/** Seconds added to the clock, so that tests can move into or past a session. */
	public long shift;

	Auctions(StubServer server) {
		this.server = server;
		Store s = server.store;
		server.on(1201, req -> {
			Client.PbReqPostAuctionPublish r = Client.PbReqPostAuctionPublish.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			String title = ability(r.getCateId());
			if (title == null) {
				throw new StubServer.Refused("请选择会场");
			}
			Auction au = new Auction();
			au.deposit = deposit(r.getStartPrice());
			if (a.money < au.deposit) {
				throw new StubServer.Refused("平台账户可用余额不足");
			}
			freeze(a, au.deposit);
			au.id = s.nextId();
			au.uid = a.uid;
			au.cateId = r.getCateId();
			au.title = title;
			au.picture = r.getPersonPicture();
			au.content = r.getContent();
			au.matchesId = r.getMatchesId();
			au.serviceTime = r.getServiceTime();
			au.startPrice = r.getStartPrice();
			au.oncePrice = r.getOncePrice();
			au.areasId = r.getAreasId();
			au.serviceType = r.getServiceType().getNumber();
			au.serviceAddress = r.getServiceAddress();
			au.serviceRange = r.getServiceRange().getNumber();
			au.images.addAll(r.getImageTokenList());
			au.created = now();
			LocalDate day = day(au.created);
			au.startTime = day.plusDays(1).atTime(au.matchesId == 0 ? 12 : 20, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
			au.endTime = au.startTime + 7200;
			au.serviceDate = day.plusDays(au.matchesId == 0 ? 2 : 3).toString();
			auctions.add(au);
			return Client.PbResPostAuctionPublish.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1202, req -> {
			Client.PbReqPostAuctionGetInfo.parseFrom(req);
			int count = 0;
			for (Auction au : auctions) {
				if (day(au.created).equals(day(now()))) {
					count++;
				}
			}
			Client.PbResPostAuctionGetInfo.Builder b = Client.PbResPostAuctionGetInfo.newBuilder().setBaseServerInfo(ok()).setDayCount(count);
			for (String[] h : HALLS) {
				Client.PbAuctionCate.Builder c = Client.PbAuctionCate.newBuilder().setCateId(Integer.parseInt(h[0])).setTitle(h[1]);
				for (int i = 2; i < h.length; i += 2) {
					c.addCateSon(Client.PbAuctionCateSon.newBuilder().setId(Integer.parseInt(h[i])).setTitle(h[i + 1]));
				}
				b.addTodayInfo(c).addTomorrowInfo(c);
			}
			return b.build();
		});
		server.on(1203, req -> {
			Client.PbReqPostAuctionGetList r = Client.PbReqPostAuctionGetList.parseFrom(req);
			settle();
			List<Auction> list = new ArrayList<>();
			for (Auction au : auctions) {
				Store.Account owner = s.accounts.get(au.uid);
				if (!au.deleted && au.endTime > now() && au.matchesId == r.getMatchesId() && au.cateId == r.getCateId()
						&& (r.getAreasId() == 0 || au.areasId == r.getAreasId()) && (r.getUserSex() == 0 || owner.sex == r.getUserSex())) {
					list.add(au);
				}
			}
			Comparator<Auction> by;
			switch (r.getSortField()) {
			case AUCTION_START_PRICE:
				by = Comparator.comparingInt(au -> au.startPrice);
				break;
			case AUCTION_NOW_PRICE:
				by = Comparator.comparingInt(Auction::nowPrice);
				break;
			case AUCTION_MEM_COUNT:
				by = Comparator.comparingInt(au -> au.deposits.size());
				break;
			case AUCTION_FIGHT_COUNT:
				by = Comparator.comparingInt(au -> au.bids.size());
				break;
			default:
				by = Comparator.comparingInt(au -> au.id);
			}
			list.sort(r.getSortType() == Client.PbSignSortType.SORT_TYPE_ASC ? by : by.reversed());
			Client.PbResPostAuctionGetList.Builder b = Client.PbResPostAuctionGetList.newBuilder().setBaseServerInfo(ok());
			for (Auction au : page(list, r.getPage(), PAGE)) {
				Store.Account owner = s.accounts.get(au.uid);
				b.addAuctionList(Client.PostAuctionListModel.newBuilder().setAuctionId(au.id).setNickname(owner.nickname)
						.setAvatar(au.picture).setAge(owner.age).setUserSex(owner.sex).setTitle(au.title)
						.setServiceDate(au.serviceDate).setServiceTime(au.serviceTime).setStartPrice(au.startPrice).setOncePrice(au.oncePrice));
			}
			return b.build();
		});
		server.on(1204, req -> {
			Client.PbReqPostAuctionGetDetail r = Client.PbReqPostAuctionGetDetail.parseFrom(req);
			Store.Account a = s.caller(r.getBaseClientInfo());
			settle();
			Auction au = auction(r.getAuctionId());
			Client.PbResPostAuctionGetDetail.Builder b = Client.PbResPostAuctionGetDetail.newBuilder().setBaseServerInfo(ok())
					.setAuctionDetail(model(au)).setNowTime((int) now()).setStartTime((int) au.startTime).setEndTime((int) au.endTime);
			if (a != null) {
				b.setPayFlag(au.deposits.containsKey(a.uid) ? 1 : 0).setMoney(a.money).setIsIdentity(a.isIdentity);
			}
			List<Bid> bids = new ArrayList<>(au.bids);
			java.util.Collections.reverse(bids);
			for (Bid bid : page(bids, r.getPage(), PAGE)) {
				b.addJoinList(join(bid));
			}
			return b.build();
		});
		server.on(1205, req -> {
			Client.PbReqPostAuctionJoinAuction r = Client.PbReqPostAuctionJoinAuction.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			settle();
			Auction au = auction(r.getAuctionId());
			if (now() < au.startTime || now() >= au.endTime) {
				throw new StubServer.Refused("现在不能出价，亲~");
			}
			if (au.uid == a.uid) {
				throw new StubServer.Refused("不能参与自己的竞拍，亲~");
			}
			if (a.isIdentity != 1) {
				throw new StubServer.Refused("您未认证身份证，不能参与出价，亲~");
			}
			if (r.getShowPrice() < au.oncePrice) {
				throw new StubServer.Refused("出价不能低于单次加价，亲~");
			}
			if (!au.deposits.containsKey(a.uid)) {
				int d = deposit(au.startPrice);
				if (a.money < d) {
					throw new StubServer.Refused("平台账户可用余额不足");
				}
				freeze(a, d);
				au.deposits.put(a.uid, d);
			}
			String mark = "{\"auctionId\":" + au.id + "}";
			Bid top = au.bids.isEmpty() ? null : au.bids.get(au.bids.size() - 1);
			Bid bid = new Bid();
			bid.uid = a.uid;
			bid.money = au.nowPrice() + r.getShowPrice();
			au.bids.add(bid);
			if (top != null && top.uid != a.uid) {
				s.notify(top.uid, a.uid, Store.CLASS_AUCTION, 4, "您在竞拍「" + au.title + "」中的出价已被超过，当前价" + bid.money + "元", mark);
			}
			s.notify(au.uid, a.uid, Store.CLASS_AUCTION, 4, a.nickname + "出价" + bid.money + "元竞拍您的「" + au.title + "」", mark);
			return Client.PbResPostAuctionJoinAuction.newBuilder().setBaseServerInfo(ok()).setNewJoin(join(bid)).build();
		});
		server.on(1207, req -> {
			Client.PbReqPostAuctionDelAuction r = Client.PbReqPostAuctionDelAuction.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			settle();
			Auction au = auction(r.getAuctionId());
			if (au.uid != a.uid) {
				throw new StubServer.Refused("只能删除自己的竞拍，亲~");
			}
			if (!au.bids.isEmpty()) {
				throw new StubServer.Refused("已有人出价，不能删除，亲~");
			}
			if (!au.settled) {
				unfreeze(a, au.deposit);
			}
			au.deleted = true;
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1603, req -> {
			Client.PbReqFossaUserAuctionList r = Client.PbReqFossaUserAuctionList.parseFrom(req);
			int uid = r.getUserId() != 0 ? r.getUserId() : s.user(r.getBaseClientInfo()).uid;
			settle();
			List<Auction> list = new ArrayList<>();
			for (int i = auctions.size() - 1; i >= 0; i--) {
				if (auctions.get(i).uid == uid && !auctions.get(i).deleted) {
					list.add(auctions.get(i));
				}
			}
			Client.PbResFossaUserAuctionList.Builder b = Client.PbResFossaUserAuctionList.newBuilder().setBaseServerInfo(ok());
			for (Auction au : page(list, r.getPage(), PAGE)) {
				b.addMyAuctionList(model(au));
			}
			return b.build();
		});
	}

	long now() {
		return System.currentTimeMillis() / 1000 + shift;
	}

	static LocalDate day(long time) {
		return java.time.Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	static int deposit(int startPrice) {
		return Math.max(100, (startPrice + 1) / 2);
	}

	static String ability(int id) {
		for (String[] h : HALLS) {
			for (int i = 2; i < h.length; i += 2) {
				if (Integer.parseInt(h[i]) == id) {
					return h[i + 1];
				}
			}
		}
		return null;
	}

	static void freeze(Store.Account a, int money) {
		a.money -= money;
		a.freezeMoney += money;
	}

	public static void unfreeze(Store.Account a, int money) {
		a.money += money;
		a.freezeMoney -= money;
	}

	static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
	}

	public Auction auction(int id) {
		for (Auction au : auctions) {
			if (au.id == id && !au.deleted) {
				return au;
			}
		}
		throw new StubServer.Refused("竞拍不存在");
	}

	/**
	 * Ends every auction whose session is over: the top bidder gets an order, the other bidders
	 * their deposits back; with no bid the seller's deposit comes back.
	 */
	void settle() {
		Store s = server.store;
		for (Auction au : auctions) {
			if (au.settled || au.deleted || now() < au.endTime) {
				continue;
			}
			au.settled = true;
			Store.Account seller = s.accounts.get(au.uid);
			if (au.bids.isEmpty()) {
				unfreeze(seller, au.deposit);
				continue;
			}
			Bid top = au.bids.get(au.bids.size() - 1);
			for (Map.Entry<Integer, Integer> d : au.deposits.entrySet()) {
				if (d.getKey() != top.uid) {
					unfreeze(s.accounts.get(d.getKey()), d.getValue());
				}
			}
			Orders.Order o = new Orders.Order();
			o.kind = Orders.AUCTION;
			o.status = 2;
			o.buyer = top.uid;
			o.seller = au.uid;
			o.lastPrice = top.money;
			o.deposit = au.deposits.get(top.uid);
			o.sellerDeposit = au.deposit;
			o.title = au.title;
			o.content = au.content;
			o.date = au.serviceDate;
			o.time = au.serviceTime;
			o.serviceType = au.serviceType;
			o.range = String.valueOf(au.serviceRange);
			o.startPrice = String.valueOf(au.startPrice);
			o.oncePrice = String.valueOf(au.oncePrice);
			o.address = au.serviceAddress;
			for (String token : au.images) {
				o.images.add(server.store.image(token));
			}
			server.orders.add(o);
			String mark = "{\"orderNumber\":\"" + o.number + "\"}";
			s.notify(top.uid, au.uid, Store.CLASS_AUCTION, 2, "恭喜您以" + top.money + "元拍得「" + au.title + "」", mark);
			s.notify(au.uid, top.uid, Store.CLASS_AUCTION, 2, "您的竞拍「" + au.title + "」已成交，成交价" + top.money + "元", mark);
		}
	}

	private Client.PbJoinMemModel join(Bid bid) {
		Store.Account a = server.store.accounts.get(bid.uid);
		return Client.PbJoinMemModel.newBuilder().setUid(a.uid).setNickname(a.nickname).setMoney(bid.money).build();
	}

	public Client.PbAuctionDetailModel model(Auction au) {
		Store.Account owner = server.store.accounts.get(au.uid);
		Client.PbAuctionDetailModel.Builder b = Client.PbAuctionDetailModel.newBuilder().setAuctionId(au.id)
				.setNickname(owner.nickname).setAvatar(au.picture).setAge(owner.age).setUserSex(owner.sex)
				.setIsIdentity(owner.isIdentity).setTitle(au.title).setContent(au.content).setServiceDate(au.serviceDate)
				.setServiceTime(au.serviceTime).setStartPrice(au.startPrice).setOncePrice(au.oncePrice)
				.setServiceType(au.serviceType).setServiceAddress(au.serviceAddress).setAreasId(au.serviceRange);
		for (String token : au.images) {
			b.addImageList(server.store.image(token));
		}
		return b.build();
	}

	/** Auctions whose title or content holds the keyword, newest first, for search (1615, Posts). */
	List<Client.PbAuctionDetailModel> search(String keyword) {
		List<Client.PbAuctionDetailModel> found = new ArrayList<>();
		for (Auction au : auctions) {
			if (!au.deleted && (au.title.contains(keyword) || au.content.contains(keyword))) {
				found.add(0, model(au));
			}
		}
		return found;
	}
}
