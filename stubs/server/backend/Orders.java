// Stand-in backend's orders of services and of auctions won through their whole lifecycle, and their comments.
package backend;

import com.cyrorio.secondtime.model.Client;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static backend.StubServer.ok;

public class Orders {
	/**
	 * An order of a service (kind SERVICE, booked at status 1) or of an auction won (kind AUCTION,
	 * made at status 2 with the deposit already paid). Statuses: 0 cancelled, 1 to confirm, 2 to
	 * pay, 3 to start, 4 in service, 5 to comment, 6 done.
	 */
	public static class Order {
		public int id, kind = SERVICE, postId, buyer, seller, count = 1, price, lastPrice, deposit, sellerDeposit, serviceType, status = 1, stars;
		public String number, title = "", content = "", units = "", date = "", time = "", startTime = "", endTime = "",
				buyerRemark = "", sellerRemark = "", address = "", range = "0", startPrice = "", oncePrice = "", comment, commentDate;
		public List<Client.PbImage> images = new ArrayList<>(), commentImages = new ArrayList<>();
		public boolean buyerDeleted, sellerDeleted;
	}

	public static final int SERVICE = 1, AUCTION = 2;
	private static final int BUYER = 0, SELLER = 1, EITHER = 2, PAGE = 10;
	private static final String AGING = "24小时";
	private final StubServer server;
	public final List<Order> orders = new ArrayList<>();

	Orders(StubServer server) {
		this.server = server;
		Store s = server.store;
		server.on(1107, req -> {
			Client.PbReqPostAddPostOrder r = Client.PbReqPostAddPostOrder.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Posts.Post p = server.posts.post(r.getPostId());
			if (p.uid == a.uid) {
				throw new StubServer.Refused("不能预约自己的服务");
			}
			if (r.getCount() < 1 || r.getDate().isEmpty()) {
				throw new StubServer.Refused("请选择预约数量和日期");
			}
			Order o = new Order();
			o.postId = p.id;
			o.buyer = a.uid;
			o.seller = p.uid;
			o.count = r.getCount();
			o.price = p.price;
			o.lastPrice = p.price * o.count;
			o.title = p.title;
			o.content = p.content;
			o.units = p.units;
			o.serviceType = p.serviceType;
			o.date = r.getDate();
			o.time = r.getTime();
			o.buyerRemark = r.getMark();
			o.address = r.getAddress();
			add(o);
			tell(o, a.uid, "预约了您的服务「" + o.title + "」，请确认订单");
			return Client.PbResPostAddPostOrder.newBuilder().setBaseServerInfo(ok())
					.setOrderNumber(o.number).setAging(AGING).build();
		});
		server.on(1108, req -> {
			Client.PbReqPostConfirmPostOrder r = Client.PbReqPostConfirmPostOrder.parseFrom(req);
			Order o = step(r.getBaseClientInfo(), r.getOrderNumber(), SELLER, "订单不是待确认状态", 1);
			if (!r.getDate().isEmpty()) {
				o.date = r.getDate();
			}
			o.startTime = r.getReserveStartTime();
			o.endTime = r.getReserveEndTime();
			o.sellerRemark = r.getSellMark();
			if (r.getChangePrice() > 0) {
				o.lastPrice = r.getChangePrice();
			}
			o.status = 2;
			tell(o, o.seller, "确认了您的订单「" + o.title + "」，请及时付款");
			return Client.PbResPostConfirmPostOrder.newBuilder().setBaseServerInfo(ok()).setAging(AGING).build();
		});
		server.on(1109, req -> {
			Client.PbReqPostPayPostOrder r = Client.PbReqPostPayPostOrder.parseFrom(req);
			Order o = step(r.getBaseClientInfo(), r.getOrderNumber(), BUYER, "订单不是待付款状态", 2);
			Store.Account a = s.accounts.get(o.buyer), seller = s.accounts.get(o.seller);
			if (a.payPassword.isEmpty()) {
				throw new StubServer.Refused("请先设置支付密码");
			}
			if (!a.payPassword.equals(r.getPayPassword())) {
				throw new StubServer.Refused("支付密码错误");
			}
			int due = o.lastPrice - o.deposit;
			if (a.money < due) {
				throw new StubServer.Refused("余额不足，请先充值");
			}
			a.money -= due;
			seller.money += due;
			if (o.kind == AUCTION) {
				a.freezeMoney -= o.deposit;
				seller.money += o.deposit;
				Auctions.unfreeze(seller, o.sellerDeposit);
			}
			server.wallet.record(a.uid, -o.lastPrice, "订单支付「" + o.title + "」");
			server.wallet.record(seller.uid, o.lastPrice, "订单收入「" + o.title + "」");
			o.status = 3;
			tell(o, o.buyer, "已支付订单「" + o.title + "」");
			return done();
		});
		server.on(1110, req -> {
			Client.PbReqPostStartPostOrder r = Client.PbReqPostStartPostOrder.parseFrom(req);
			Order o = step(r.getBaseClientInfo(), r.getOrderNumber(), BUYER, "订单未付款，不能开始服务", 3);
			o.status = 4;
			tell(o, o.buyer, "开始了订单「" + o.title + "」的服务");
			return done();
		});
		server.on(1111, req -> {
			Client.PbReqPostEndPostOrder r = Client.PbReqPostEndPostOrder.parseFrom(req);
			Order o = step(r.getBaseClientInfo(), r.getOrderNumber(), BUYER, "服务还未开始", 4);
			o.status = 5;
			if (server.posts.posts.containsKey(o.postId)) {
				server.posts.posts.get(o.postId).deals++;
			}
			tell(o, o.buyer, "结束了订单「" + o.title + "」的服务");
			return done();
		});
		server.on(1112, req -> {
			Client.PbReqPostCancelPostOrder r = Client.PbReqPostCancelPostOrder.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Order o = step(r.getBaseClientInfo(), r.getOrderNumber(), EITHER, "订单已付款，不能取消", 1, 2);
			o.status = 0;
			tell(o, a.uid, "取消了订单「" + o.title + "」");
			return done();
		});
		server.on(1113, req -> {
			Client.PbReqPostAddComment r = Client.PbReqPostAddComment.parseFrom(req);
			Order o = step(r.getBaseClientInfo(), r.getOrderNumber(), BUYER, "服务结束后才能评价", 5);
			o.comment = r.getComment();
			o.stars = r.getStarCount();
			o.commentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			for (String token : r.getImageTokenList()) {
				o.commentImages.add(Client.PbImage.newBuilder().setToken(token).setSmallUrl(token).setBigUrl(token).build());
			}
			o.status = 6;
			Posts.Post post = server.posts.posts.get(o.postId);
			if (post != null) {
				Posts.Comment c = new Posts.Comment();
				c.uid = o.buyer;
				c.grade = o.stars;
				c.text = o.comment;
				post.comments.add(c);
			}
			tell(o, o.buyer, "评价了订单「" + o.title + "」");
			return done();
		});
		server.on(1604, req -> {
			Client.PbReqFossaMyPostOrderList r = Client.PbReqFossaMyPostOrderList.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Client.PbResFossaMyPostOrderList.Builder b = Client.PbResFossaMyPostOrderList.newBuilder().setBaseServerInfo(ok());
			for (Order o : page(a, SERVICE, r.getType(), r.getPage())) {
				Store.Account other = other(o, a);
				b.addMyPostOrderList(Client.PbPostOrderList.newBuilder().setOrderId(o.id).setOrderNumber(o.number)
						.setUid(other.uid).setNickname(other.nickname).setMobile(other.phone).setTitle(o.title)
						.setContent(o.content).setCount(o.count).setPrice(o.price).setUnits(o.units).setLastPrice(o.lastPrice)
						.setRemark(o.buyerRemark).setReserveDate(o.date).setReserveTime(o.time).setServiceAddress(o.address)
						.setServiceType(o.serviceType).setStatus(o.status));
			}
			return b.build();
		});
		server.on(1605, req -> {
			Client.PbReqFossaMyAuctionOrderList r = Client.PbReqFossaMyAuctionOrderList.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			server.auctions.settle();
			Client.PbResFossaMyAuctionOrderList.Builder b = Client.PbResFossaMyAuctionOrderList.newBuilder().setBaseServerInfo(ok());
			for (Order o : page(a, AUCTION, r.getType(), r.getPage())) {
				b.addMyAuctionOrderList(auctionModel(o, a));
			}
			return b.build();
		});
		server.on(1208, req -> {
			Client.PbReqPostAuctionOrderDetail r = Client.PbReqPostAuctionOrderDetail.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			server.auctions.settle();
			for (Order o : orders) {
				if (o.kind == AUCTION && o.number.equals(r.getOrderNumber()) && (o.buyer == a.uid || o.seller == a.uid)) {
					return Client.PbResPostAuctionOrderDetail.newBuilder().setBaseServerInfo(ok())
							.setMyAuctionOrderDetail(auctionModel(o, a)).build();
				}
			}
			throw new StubServer.Refused("订单不存在");
		});
		server.on(1606, req -> {
			Client.PbReqFossaUserCommentList r = Client.PbReqFossaUserCommentList.parseFrom(req);
			int who = r.getUserId() != 0 ? r.getUserId() : s.user(r.getBaseClientInfo()).uid;
			List<Order> found = new ArrayList<>();
			for (Order o : orders) {
				if (o.comment != null && (r.getType() == 0 ? o.buyer : o.seller) == who) {
					found.add(0, o);
				}
			}
			Client.PbResFossaUserCommentList.Builder b = Client.PbResFossaUserCommentList.newBuilder().setBaseServerInfo(ok());
			for (Order o : cut(found, r.getPage())) {
				b.addCommentList(Client.PbFossaCommentModel.newBuilder().setOrderType(o.kind).setCateName(o.title)
						.setComment(o.comment).setDate(o.commentDate).setGrade(o.stars).addAllPictureList(o.commentImages));
			}
			return b.build();
		});
		server.on(1607, req -> {
			Client.PbReqFossaDelOrder r = Client.PbReqFossaDelOrder.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Order o = step(r.getBaseClientInfo(), r.getOrderNumber(), EITHER, "订单进行中，不能删除", 0, 5, 6);
			if (o.buyer == a.uid) {
				o.buyerDeleted = true;
			} else {
				o.sellerDeleted = true;
			}
			return done();
		});
		server.on(1610, req -> {
			Client.PbReqFossaMyPostOrderDetail r = Client.PbReqFossaMyPostOrderDetail.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			Order o = null;
			for (Order x : orders) {
				if (x.id == r.getOrderId() && (x.buyer == a.uid || x.seller == a.uid)) {
					o = x;
				}
			}
			if (o == null) {
				throw new StubServer.Refused("订单不存在");
			}
			Store.Account other = other(o, a);
			return Client.PbResFossaMyPostOrderDetail.newBuilder().setBaseServerInfo(ok())
					.setMyPostOrderDetail(Client.PbPostOrderDetail.newBuilder().setUid(other.uid).setNickname(other.nickname)
							.setMobile(other.phone).setTitle(o.title).setCount(o.count).setPrice(o.price).setUnits(o.units)
							.setLastPrice(o.lastPrice).setBuyerRemark(o.buyerRemark).setSellerRemark(o.sellerRemark)
							.setReserveDate(o.date).setReserveTime(o.time).setReserveStartTime(o.startTime)
							.setReserveEndTime(o.endTime).setServiceAddress(o.address).setServiceType(o.serviceType)
							.setStatus(o.status)).build();
		});
	}

	/** Files a new order under a new id and number; an auction won makes its order through this. */
	public Order add(Order o) {
		o.id = server.store.nextId();
		o.number = new SimpleDateFormat("yyyyMMdd").format(new Date()) + (100000 + o.id);
		orders.add(o);
		return o;
	}

	/**
	 * The caller's order by number, when the caller has the role the step needs and the order is
	 * in one of the statuses it starts from; refused otherwise.
	 */
	private Order step(Client.PbBaseClientInfo info, String number, int role, String outOfTurn, int... from) {
		Store.Account a = server.store.user(info);
		for (Order o : orders) {
			if (o.number.equals(number) && (o.buyer == a.uid || o.seller == a.uid)) {
				if (role != EITHER && (role == BUYER ? o.buyer : o.seller) != a.uid) {
					throw new StubServer.Refused(role == BUYER ? "只有买家能这样操作" : "只有卖家能这样操作");
				}
				for (int status : from) {
					if (o.status == status) {
						return o;
					}
				}
				throw new StubServer.Refused(outOfTurn);
			}
		}
		throw new StubServer.Refused("订单不存在");
	}

	/** The caller's orders of a kind, as buyer (type 0) or seller (type 1), newest first, one page. */
	private List<Order> page(Store.Account a, int kind, int type, int page) {
		List<Order> found = new ArrayList<>();
		for (Order o : orders) {
			if (o.kind == kind && (type == 0 ? o.buyer == a.uid && !o.buyerDeleted : o.seller == a.uid && !o.sellerDeleted)) {
				found.add(0, o);
			}
		}
		return cut(found, page);
	}

	private static List<Order> cut(List<Order> all, int page) {
		int from = Math.max(0, page - 1) * PAGE;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
	}

	private Client.PbAuctionOrderList auctionModel(Order o, Store.Account a) {
		Store.Account other = other(o, a);
		return Client.PbAuctionOrderList.newBuilder().setOrderId(o.id).setOrderNumber(o.number)
				.setUid(other.uid).setNickname(other.nickname).setAvatar(other.avatar).setSex(other.sex).setAge(other.age)
				.setIsIdentity(other.isIdentity).setMobile(other.phone).setTitle(o.title).setContent(o.content)
				.setRemark(o.buyerRemark).setServiceDate(o.date).setServiceTime(o.time).setServiceType(o.serviceType)
				.setServiceRange(o.range).setStatus(o.status).setStartPrice(o.startPrice).setOncePrice(o.oncePrice)
				.setLastPrice(o.lastPrice).setDeposit(a.uid == o.buyer ? o.deposit : o.sellerDeposit).addAllImageList(o.images).build();
	}

	private Store.Account other(Order o, Store.Account a) {
		return server.store.accounts.get(a.uid == o.buyer ? o.seller : o.buyer);
	}

	/** Writes the other party a message naming the order, as its kind's messages open it. */
	private void tell(Order o, int from, String what) {
		Store.Account sender = server.store.accounts.get(from);
		String mark = o.kind == SERVICE ? "{\"orderId\":" + o.id + ",\"orderNumber\":\"" + o.number + "\"}"
				: "{\"orderNumber\":\"" + o.number + "\"}";
		server.store.notify(from == o.buyer ? o.seller : o.buyer, from, Store.CLASS_ORDER, o.kind == SERVICE ? 1 : 2,
				sender.nickname + what, mark);
	}

	private static Client.PbResDefault done() {
		return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
	}
}
