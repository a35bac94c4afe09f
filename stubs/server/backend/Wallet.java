// Stand-in backend's recharge, cash withdrawal, bills, points and the lottery.
package backend;

import com.cyrorio.secondtime.model.Client;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.StubServer.ok;

public class Wallet {
	/** One line of the ledger: amount is positive for money in, negative for money out. */
	public static class Bill {
		public int uid, amount;
		public String what, status, time;
	}

	/** A recharge order: its money reaches the balance only when Alipay reports it paid. */
	public static class Recharge {
		public int uid, money;
		public boolean paid;
	}

	/** Draws a day, and the lottery's prizes in points (0: nothing won). */
	static final int DRAWS_A_DAY = 3;
	static final int[] PRIZES = { 0, 5, 10, 20, 50 };
	/** The four prizes pictured on the lottery screen, their images served under img/. */
	static final int[] LOGOS = { 50, 20, 10, 5 };

	private final StubServer server;
	public final List<Bill> bills = new ArrayList<>();
	public final Map<String, Recharge> recharges = new HashMap<>();
	public final Map<Integer, Integer> points = new HashMap<>();
	/** Per user: the day and draws used on it, and the prize the next draw gives. */
	private final Map<Integer, String> drawDay = new HashMap<>();
	private final Map<Integer, Integer> drawsUsed = new HashMap<>();
	private final Map<Integer, Integer> nextPrize = new HashMap<>();
	private final List<String> winners = new ArrayList<>();
	private final Random random = new Random();

	Wallet(StubServer server) {
		this.server = server;
		Store s = server.store;
		for (int p : LOGOS) {
			s.images.put("prize" + p + ".png", Store.png(120, 120, 0xFD5C58 + p * 0x100));
		}
		server.on(1616, req -> {
			Client.PbReqFossaGeneralJournal r = Client.PbReqFossaGeneralJournal.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			List<Bill> mine = new ArrayList<>();
			for (int i = bills.size() - 1; i >= 0; i--) {
				if (bills.get(i).uid == a.uid) {
					mine.add(bills.get(i));
				}
			}
			Client.PbResFossaGeneralJournal.Builder b = Client.PbResFossaGeneralJournal.newBuilder().setBaseServerInfo(ok());
			for (int i = (Math.max(r.getPage(), 1) - 1) * 20; i < mine.size() && b.getMyListCount() < 20; i++) {
				Bill bill = mine.get(i);
				b.addMyList(Client.PbGeneralJournalModel.newBuilder().setDealType(bill.what)
						.setDealMoney((bill.amount > 0 ? "+" : "") + bill.amount).setDealStatus(bill.status).setTime(bill.time));
			}
			return b.build();
		});
		server.on(1617, req -> {
			Client.PbReqFossaAskRecharge r = Client.PbReqFossaAskRecharge.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			if (r.getMoney() <= 0) {
				throw new StubServer.Refused("请输入正确的充值金额");
			}
			Recharge c = new Recharge();
			c.uid = a.uid;
			c.money = r.getMoney();
			String number = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.nextId();
			recharges.put(number, c);
			return Client.PbResFossaAskRecharge.newBuilder().setBaseServerInfo(ok()).setOrderNumber(number).build();
		});
		server.on(1618, req -> {
			Client.PbReqFossaWithdrawsCash r = Client.PbReqFossaWithdrawsCash.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			if (a.payPassword.isEmpty() || !a.payPassword.equals(r.getPayPassword())) {
				throw new StubServer.Refused("支付密码错误");
			}
			if (r.getMoney() <= 0 || r.getMoney() > a.money) {
				throw new StubServer.Refused("余额不足");
			}
			a.money -= r.getMoney();
			add(a.uid, -r.getMoney(), "提现到支付宝 " + r.getUserAlipay(), "处理中");
			return Client.PbResDefault.newBuilder().setBaseServerInfo(ok()).build();
		});
		server.on(1620, req -> {
			Client.PbReqFossaLottery r = Client.PbReqFossaLottery.parseFrom(req);
			Store.Account a = s.user(r.getBaseClientInfo());
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (!today.equals(drawDay.put(a.uid, today))) {
				drawsUsed.put(a.uid, 0);
			}
			if (r.getType() == 1) {
				if (drawsUsed.get(a.uid) >= DRAWS_A_DAY) {
					throw new StubServer.Refused("当日抽奖次数已用完了，亲~");
				}
				drawsUsed.put(a.uid, drawsUsed.get(a.uid) + 1);
				int won = nextPrize.getOrDefault(a.uid, 0);
				nextPrize.remove(a.uid);
				if (won > 0) {
					points.merge(a.uid, won, Integer::sum);
					winners.add(0, a.nickname + " 抽中" + won + "积分");
				}
			}
			int left = DRAWS_A_DAY - drawsUsed.get(a.uid);
			int prize = nextPrize.computeIfAbsent(a.uid, k -> PRIZES[random.nextInt(PRIZES.length)]);
			Client.PbResFossaLottery.Builder b = Client.PbResFossaLottery.newBuilder().setBaseServerInfo(ok())
					.setCount(left).setAward(left > 0 && prize > 0 ? prize + "积分" : "");
			for (int p : LOGOS) {
				b.addImageUrl(server.base() + "img/prize" + p + ".png");
			}
			b.addAllWinner(winners.subList(0, Math.min(10, winners.size())));
			return b.build();
		});
		server.on(1627, req -> {
			Store.Account a = s.user(Client.PbReqFossaGetMyScore.parseFrom(req).getBaseClientInfo());
			return Client.PbResFossaGetMyScore.newBuilder().setBaseServerInfo(ok()).setScore(points.getOrDefault(a.uid, 0)).build();
		});
	}

	/**
	 * Writes a line in user uid's bills when money moves (the caller moves the balance itself):
	 * amount positive for money in, negative for money out; what names the deal, e.g. "订单支付".
	 */
	public void record(int uid, int amount, String what) {
		add(uid, amount, what, "交易成功");
	}

	private void add(int uid, int amount, String what, String status) {
		Bill b = new Bill();
		b.uid = uid;
		b.amount = amount;
		b.what = what;
		b.status = status;
		b.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		bills.add(b);
	}

	/**
	 * Alipay's notice to notify_url that a trade is paid: the recharge's money reaches the balance
	 * once. Answers "success" as Alipay expects, "fail" for an unknown or mismatched trade.
	 */
	String alipayNotify(String form) {
		Map<String, String> f = new HashMap<>();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			f.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		Recharge c = recharges.get(f.get("out_trade_no"));
		if (c == null || !"TRADE_SUCCESS".equals(f.get("trade_status")) || !String.valueOf(c.money).equals(f.get("total_fee"))) {
			return "fail";
		}
		if (!c.paid) {
			c.paid = true;
			server.store.accounts.get(c.uid).money += c.money;
			record(c.uid, c.money, "支付宝充值");
		}
		return "success";
	}
}
