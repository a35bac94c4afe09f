/*
 * Exercises the auction screens under Robolectric against the test server from ServerTest. The
 * helpers user, publish and bid seed the server by sending protobuf requests through the app's own
 * Api and waiting for the answer. The tests then open activities, click views by id or text, and
 * check adapters, dialogs, toasts and the server's records of accounts, auctions, orders and
 * messages. Bidding and settlement need the server clock inside an auction's running time, so
 * those tests set server.auctions.shift around that part and reset it to 0 in a finally block,
 * which returns later requests and tests to the real time. Private state such as the toast queue
 * and picker lists is read through reflection.
 */
package com.cyrorio.secondtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrorio.secondtime.activity.AddAuctionActivity_;
import com.cyrorio.secondtime.activity.AuctionDetailActivity_;
import com.cyrorio.secondtime.activity.AuctionListActivity_;
import com.cyrorio.secondtime.activity.AuctionPayActivity_;
import com.cyrorio.secondtime.activity.FriendZoneActivity_;
import com.cyrorio.secondtime.activity.MainActivity_;
import com.cyrorio.secondtime.activity.MyRobActivity_;
import com.cyrorio.secondtime.activity.MyRobOrderActivity_;
import com.cyrorio.secondtime.activity.MyWalletActivity_;
import com.cyrorio.secondtime.activity.PayPasswordActivity_;
import com.cyrorio.secondtime.activity.SelectHallAbilityActivity_;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.fragment.AuctionFragment;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.view.passwordview.GridPasswordView;
import com.cyrorio.secondtime.view.PullDownView;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.google.protobuf.MessageLite;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Auctions;
import backend.Orders;
import backend.Store;
import cn.sharesdk.framework.ShareSDK;

/** Auctions: hall, ability pick, sorted list, detail with bid and share, publish, my auctions. */
public class AuctionTest extends ServerTest {
	/**
	 * Runs once for the class: writes two blank 40x30 PNG files into a new temp folder and names
	 * that folder in the galleryfinal.dir system property.
	 */
	@BeforeClass
	public static void pictures() throws Exception {
		File dir = Files.createTempDirectory("gallery").toFile();
		for (String name : new String[] { "a.png", "b.png" }) {
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
		}
		System.setProperty("galleryfinal.dir", dir.getPath());
	}

	static Store.Account user(String phone, int money) {
		// loginAs logs in; money then sets the balance, isIdentity marks the account verified on
		// the server and saveIDCard(1) marks it verified in the app, so identity checks pass on
		// both sides.
		Store.Account a = loginAs(phone);
		a.money = money;
		a.isIdentity = 1;
		AppContext.getInstance().getInfoutil().saveIDCard(1);
		return a;
	}

	/** Sends a request through the app's Api; fails on a refusal. */
	static void call(int command, MessageLite req) {
		// A one-element array lets the anonymous callback hand its result back to this method;
		// null means no answer yet.
		String[] result = { null };
		Api.getInstance(RuntimeEnvironment.getApplication()).getPageData(command, req.toByteArray(), new DataCallback() {
			public void dataSuccess(byte[] b, String type) {
				result[0] = "ok";
			}

			public void dataFailed(byte[] b, String type) {
				result[0] = "failed";
			}
		}, "setup", false);
		// Blocks until either callback has run, then fails the test on any refusal.
		waitFor(() -> result[0] != null);
		assertEquals("ok", result[0]);
	}

	static Client.PbBaseClientInfo info(Store.Account a) {
		return Client.PbBaseClientInfo.newBuilder().setSessionId(a.session).build();
	}

	static Auctions.Auction publish(Store.Account owner, int cate, int matches, int startPrice) {
		// Publishes with the given start price and a fixed single raise of 20.
		call(1201, Client.PbReqPostAuctionPublish.newBuilder().setBaseClientInfo(info(owner)).setCateId(cate).setMatchesId(matches)
				.setContent("内容").setServiceTime("下午").setStartPrice(startPrice).setOncePrice(20).setAreasId(1)
				.setServiceType(Client.PbServiceType.COME_TO_ME).setServiceAddress("人民路1号").build());
		List<Auctions.Auction> all = server.auctions.auctions;
		// The request is awaited first, so the server's newest auction is the one just published.
		return all.get(all.size() - 1);
	}

	static void bid(Store.Account a, Auctions.Auction au, int add) {
		call(1205, Client.PbReqPostAuctionJoinAuction.newBuilder().setBaseClientInfo(info(a)).setAuctionId(au.id).setShowPrice(add).build());
	}

	static Object field(Object o, String name) {
		// Walks up the class chain, because the field may be declared in a superclass rather than
		// the object's own class.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new AssertionError(name);
	}

	static boolean shows(View v, String text) {
		// Checks each view's own visibility, not its parents', and matches by substring, unlike
		// AccountTest.shows.
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether a toast with the text is showing or queued (the screens' toasts queue behind each other). */
	static boolean toast(String text) throws Exception {
		// Runs pending main-thread work first so toasts shown by the last click are queued.
		shadowOf(Looper.getMainLooper()).idle();
		// The toast manager is not public, so its singleton and its mList queue are reached by
		// reflection; a match on any queued toast counts, not only the one on screen.
		java.lang.reflect.Method manager = Class.forName("com.github.johnpersano.supertoasts.ManagerSuperActivityToast").getDeclaredMethod("getInstance");
		manager.setAccessible(true);
		for (Object t : (List<?>) field(manager.invoke(null), "mList")) {
			if (((SuperActivityToast) t).getText().toString().contains(text)) {
				return true;
			}
		}
		return false;
	}

	static void ok(Dialog d) {
		d.findViewById(R.id.tvRight).performClick();
	}

	static void itemClick(AdapterView<?> list, int position) {
		// Builds a fresh row view for the position and passes the position as the item id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static <T extends Activity> T start(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Starts the main screen and waits for the auction tab's hall. */
	static AuctionFragment hall(MainActivity_ main) {
		AuctionFragment f = null;
		// Takes the last AuctionFragment the activity's fragment manager lists.
		for (Object o : main.getSupportFragmentManager().getFragments()) {
			if (o instanceof AuctionFragment) {
				f = (AuctionFragment) o;
			}
		}
		ListView lv = f.getView().findViewById(R.id.lvMain);
		// The hall list becomes visible once its data has loaded.
		waitFor(() -> lv.getVisibility() == View.VISIBLE);
		return f;
	}

	/** Confirms the address picker at its first province and city. */
	static void pickCity(Object screen, View button) {
		// The picker needs the province list loaded from the server before it can open with
		// entries.
		waitFor(() -> field(screen, "provinceList") != null && !((List<?>) field(screen, "provinceList")).isEmpty());
		button.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// The confirm button is found by its text in the dialog's window.
		clickText(picker.getWindow().getDecorView(), "确定");
	}

	static boolean clickText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			// Searches depth first for an exact text match, stops at the first one and returns
			// what performClick returned.
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void hallShowsSessionsAndOpensAnAbilitysList() throws Exception {
		Store.Account a = user("13900000001", 1000);
		publish(a, 101, 1, 200);
		// Verified on the server by user() but marked not verified on the device, so the first
		// join tap is refused with a toast.
		AppContext.getInstance().getInfoutil().saveIDCard(0);
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		AuctionFragment f = hall(main);
		View root = f.getView();
		// The count in the warming line is the number of auctions the server holds.
		assertTrue(((TextView) root.findViewById(R.id.tvWarming)).getText().toString().contains("已有" + server.auctions.auctions.size() + "人"));

		root.findViewById(R.id.tvJoin).performClick();
		assertTrue(toast("未通过身份认证"));
		AppContext.getInstance().getInfoutil().saveIDCard(1);
		root.findViewById(R.id.tvJoin).performClick();
		assertEquals(AddAuctionActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		root.findViewById(R.id.tvRule).performClick();
		Intent rule = shadowOf(main).getNextStartedActivity();
		assertEquals(GroupWeb.class.getName(), rule.getComponent().getClassName());
		assertEquals("竞拍规则", rule.getStringExtra("title"));

		// Picking a city stores its id locally, and the list intent below carries it as areaId.
		pickCity(f, root.findViewById(R.id.tvLocation));
		int city = AppContext.getInstance().getInfoutil().getCurrentCityId();
		assertTrue(city > 0);
		root.findViewById(R.id.tvNight).performClick();
		ListView halls = root.findViewById(R.id.lvMain);
		// Tapping a hall row's title opens its ability list inside the same row; a fresh getView
		// then shows that list visible.
		halls.getAdapter().getView(0, null, halls).findViewById(R.id.tvHall).performClick();
		ListView abilities = halls.getAdapter().getView(0, null, halls).findViewById(R.id.lvMain);
		assertEquals(View.VISIBLE, abilities.getVisibility());
		itemClick(abilities, 0);
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(AuctionListActivity_.class.getName(), list.getComponent().getClassName());
		// The ability list opens with the ability 101 published above, hall turn 1 and the picked
		// city.
		assertEquals(101, list.getIntExtra("auctionId", 0));
		assertEquals(1, list.getIntExtra("hallTurnId", 0));
		assertEquals(city, list.getIntExtra("areaId", 0));
		assertEquals("陪聊", list.getStringExtra("auctionName"));
	}

	static ListView popupList() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvHot);
	}

	@Test
	public void listSortsByPriceAndBiddersAndFiltersBySex() throws Exception {
		Store.Account man = user("13900000011", 1000), woman = user("13900000012", 1000), b = user("13900000013", 1000);
		man.sex = 1;
		woman.sex = 2;
		Auctions.Auction cheap = publish(man, 202, 0, 100), dear = publish(woman, 202, 0, 500);
		// Chosen so that now plus shift lands 60 seconds past cheap's start time, letting the bid
		// below be accepted; the finally resets it before the screens load.
		server.auctions.shift = cheap.startTime - System.currentTimeMillis() / 1000 + 60;
		try {
			bid(b, cheap, 20);
		} finally {
			server.auctions.shift = 0;
		}
		AuctionListActivity_ list = Robolectric.buildActivity(AuctionListActivity_.class,
				AuctionListActivity_.intent(RuntimeEnvironment.getApplication()).auctionId(202).hallTurnId(0).areaId(0).auctionName("英语").get()).setup().get();
		AdapterView<?> grid = list.findViewById(R.id.gvMain);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// The default order puts dear, with a 500 start, above cheap at 100 even though cheap has
		// a bid.
		assertEquals(dear.id, ((Client.PostAuctionListModel) grid.getAdapter().getItem(0)).getAuctionId());

		list.findViewById(R.id.tvHot).performClick();
		// Hot, first option: cheap, the only auction with a bidder, goes first.
		itemClick(popupList(), 0);
		waitFor(() -> ((Client.PostAuctionListModel) grid.getAdapter().getItem(0)).getAuctionId() == cheap.id);
		list.findViewById(R.id.tvPrice).performClick();
		// Price, first option: dear goes first again.
		itemClick(popupList(), 0);
		waitFor(() -> ((Client.PostAuctionListModel) grid.getAdapter().getItem(0)).getAuctionId() == dear.id);
		list.findViewById(R.id.tvHot).performClick();
		itemClick(popupList(), 1);
		waitFor(() -> ((Client.PostAuctionListModel) grid.getAdapter().getItem(0)).getAuctionId() == cheap.id);
		list.findViewById(R.id.tvSex).performClick();
		// Sex, first option: only dear remains, whose owner has sex 2.
		itemClick(popupList(), 0);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(dear.id, ((Client.PostAuctionListModel) grid.getAdapter().getItem(0)).getAuctionId());
		itemClick(grid, 0);
		// Tapping a grid item starts the detail with that auction's id.
		assertEquals(dear.id, shadowOf(list).getNextStartedActivity().getIntExtra("auctionId", 0));
	}

	/** Taps bid, confirms the deposit, enters an amount on the pay screen and hands it back. */
	static void pay(AuctionDetailActivity_ detail, String amount) {
		detail.findViewById(R.id.tvPay).performClick();
		// The first dialog after the bid tap is the deposit confirmation.
		ok(ShadowDialog.getLatestDialog());
		Intent request = shadowOf(detail).getNextStartedActivity();
		AuctionPayActivity_ pay = Robolectric.buildActivity(AuctionPayActivity_.class, request).setup().get();
		((EditText) pay.findViewById(R.id.etMoney)).setText(amount);
		pay.findViewById(R.id.tvPay).performClick();
		// The pay screen closes on each tap; whether the amount is accepted shows only after the
		// result reaches the detail screen.
		assertTrue(pay.isFinishing());
		shadowOf(detail).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
	}

	@Test
	public void bidFreezesDepositTellsOwnerAndOutbidBidderAndShares() throws Exception {
		Store.Account owner = user("13900000021", 1000), rival = user("13900000022", 1000);
		Auctions.Auction au = publish(owner, 301, 0, 300);
		Store.Account me = user("13900000023", 1000);
		AuctionDetailActivity_ detail = Robolectric.buildActivity(AuctionDetailActivity_.class,
				AuctionDetailActivity_.intent(RuntimeEnvironment.getApplication()).auctionId(au.id).get()).setup().get();
		TextView time = detail.findViewById(R.id.tvTimeCount);
		// Before the shift the auction has not started, so bidding is refused with a toast.
		waitFor(() -> time.getText().toString().equals("竞拍未开始"));
		assertEquals("竞拍：唱歌", ((TextView) detail.findViewById(R.id.tvAction)).getText().toString());
		assertEquals("单次加价：20元", ((TextView) detail.findViewById(R.id.tvSingleAdd)).getText().toString());
		detail.findViewById(R.id.tvPay).performClick();
		assertTrue(toast("现在不能出价"));

		server.auctions.shift = au.startTime - System.currentTimeMillis() / 1000 + 60;
		try {
			bid(rival, au, 20);
			detail.findViewById(R.id.ivRefresh).performClick();
			ListView bids = ((PullDownView) detail.findViewById(R.id.lvMain)).getListView();
			// Rival's one bid gives three rows here; after this account's bid there are four.
			waitFor(() -> bids.getAdapter().getCount() == 3);
			// One second on the main looper lets the countdown tick replace the not-started text.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(time.getText().toString().startsWith("竞拍倒计时"));
			pay(detail, "10");
			// The deposit is 150, half the 300 start price.
			assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString().contains("冻结：150 元"));
			// 10 is below the single raise of 20, so the bid is refused.
			assertTrue(toast("出价不能低于单次加价"));
			pay(detail, "50");
			waitFor(() -> bids.getAdapter().getCount() == 4);
		} finally {
			server.auctions.shift = 0;
		}
		// 370 = start 300 + rival's 20 + this bid's 50.
		assertEquals(370, ((Client.PbJoinMemModel) bids(detail).getAdapter().getItem(1)).getMoney());
		// 850 = 1000 - 150 deposit, and that 150 stays frozen.
		assertEquals(850, me.money);
		assertEquals(150, me.freezeMoney);
		// Rival is told of being outbid and the owner of the new price, both with jump type 4 and
		// the auction id as the mark.
		assertTrue(message(rival, "已被超过", au));
		assertTrue(message(owner, me.nickname + "出价370元", au));

		bids(detail).getAdapter().getView(1, null, bids(detail)).findViewById(R.id.logo).performClick();
		Intent zone = shadowOf(detail).getNextStartedActivity();
		assertEquals(FriendZoneActivity_.class.getName(), zone.getComponent().getClassName());
		assertEquals(me.uid, zone.getIntExtra("userId", 0));
		detail.findViewById(R.id.btnInfo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivWXfriend).performClick();
		ShareSDK.Shared shared = ShareSDK.getSharedForTest().get(ShareSDK.getSharedForTest().size() - 1);
		assertTrue(shared.params.getTitle().contains("唱歌"));
		// Sharing to WeChat friends records a share whose title names the ability and whose link
		// carries the auction id.
		assertTrue(shared.params.getUrl().contains("/auctionId/" + au.id + "/tmId/"));
	}

	@Test
	public void goneAuctionsReportShareAndAvatarDoNothing() throws Exception {
		user("13900000061", 0);
		// 99999 is an id no test publishes, so the detail screen has no auction data.
		AuctionDetailActivity_ detail = Robolectric.buildActivity(AuctionDetailActivity_.class,
				AuctionDetailActivity_.intent(RuntimeEnvironment.getApplication()).auctionId(99999).get()).setup().get();
		detail.findViewById(R.id.tvReport).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		((EditText) report.findViewById(R.id.etContent)).setText("虚假信息");
		ok(report);
		int shared = ShareSDK.getSharedForTest().size();
		detail.findViewById(R.id.btnInfo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivWXfriend).performClick();
		detail.findViewById(R.id.logo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no auction, sharing records nothing and the avatar starts no screen.
		assertEquals(shared, ShareSDK.getSharedForTest().size());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void bidShortOfMoneyOffersTheWalletAndReadsItsBalance() throws Exception {
		Auctions.Auction au = publish(user("13900000024", 1000), 301, 0, 300);
		// A balance of 150 equals the deposit for a 300 start, and the bid flow still reports the
		// balance as too low.
		Store.Account me = user("13900000025", 150);
		server.auctions.shift = au.startTime - System.currentTimeMillis() / 1000 + 60;
		try {
			AuctionDetailActivity_ detail = Robolectric.buildActivity(AuctionDetailActivity_.class,
					AuctionDetailActivity_.intent(RuntimeEnvironment.getApplication()).auctionId(au.id).get()).setup().get();
			waitFor(() -> ((TextView) detail.findViewById(R.id.tvAction)).getText().toString().equals("竞拍：唱歌"));
			detail.findViewById(R.id.tvPay).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			ok(dialog);
			// The first OK does not start paying: the same dialog stays open and now reports the
			// low balance, and a second OK opens the wallet.
			assertTrue(dialog.isShowing());
			assertTrue(((TextView) dialog.findViewById(R.id.tvContent)).getText().toString().contains("余额不足"));
			ok(dialog);
			Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
			// Raised before the wallet loads, so the wallet reads the new balance of 1000 from the
			// server.
			me.money = 1000;
			MyWalletActivity_ wallet = Robolectric.buildActivity(MyWalletActivity_.class, request).setup().get();
			waitFor(() -> shows(wallet.findViewById(R.id.tvCanUseMoney), "1000"));
			wallet.findViewById(R.id.btnModelBack).performClick();
			assertTrue(wallet.isFinishing());
			shadowOf(detail).receiveResult(request, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());
			detail.findViewById(R.id.tvPay).performClick();
			ok(ShadowDialog.getLatestDialog());
			// With the balance topped up, the same bid tap now reaches the pay screen.
			assertEquals(AuctionPayActivity_.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.auctions.shift = 0;
		}
	}

	static ListView bids(AuctionDetailActivity_ detail) {
		return ((PullDownView) detail.findViewById(R.id.lvMain)).getListView();
	}

	static boolean message(Store.Account to, String text, Auctions.Auction au) {
		for (Store.Message m : server.store.messages) {
			if (m.uid == to.uid && m.content.contains(text) && m.jumpType == 4 && m.mark.equals("{\"auctionId\":" + au.id + "}")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void endedAuctionMakesOrderForTopBidderWhoPaysTheDifference() throws Exception {
		Store.Account owner = user("13900000031", 1000), loser = user("13900000032", 1000), winner = user("13900000033", 1000);
		winner.payPassword = "135790";
		AppContext.getInstance().getInfoutil().saveIsSetPay(true);
		// Two auctions with a start of 100; only au receives bids, so unsold ends with none.
		Auctions.Auction au = publish(owner, 302, 1, 100), unsold = publish(owner, 302, 1, 100);
		MyRobOrderActivity_ orders;
		ListView list;
		server.auctions.shift = au.startTime - System.currentTimeMillis() / 1000 + 60;
		try {
			bid(loser, au, 20);
			AuctionDetailActivity_ detail = Robolectric.buildActivity(AuctionDetailActivity_.class,
					AuctionDetailActivity_.intent(RuntimeEnvironment.getApplication()).auctionId(au.id).get()).setup().get();
			waitFor(() -> bids(detail).getAdapter().getCount() == 3);
			// 30 on top of loser's 20 makes the winning price 100 + 20 + 30 = 150.
			pay(detail, "30");
			waitFor(() -> bids(detail).getAdapter().getCount() == 4);
			// Moves the server clock one second past au's end, so the orders screen opens after
			// the auction is over.
			server.auctions.shift = au.endTime - System.currentTimeMillis() / 1000 + 1;
			orders = Robolectric.buildActivity(MyRobOrderActivity_.class).setup().get();
			list = ((PullDownView) orders.findViewById(R.id.lvMain)).getListView();
			waitFor(() -> list.getAdapter().getCount() == 3);
		} finally {
			server.auctions.shift = 0;
		}
		Orders.Order o = server.orders.orders.get(server.orders.orders.size() - 1);
		assertEquals(au.title, o.title);
		assertEquals(winner.uid, o.buyer);
		assertEquals(150, o.lastPrice);
		// The outbid loser's deposit is returned in full.
		assertEquals(1000, loser.money);
		assertEquals(0, loser.freezeMoney);
		assertEquals(100, winner.freezeMoney);
		assertEquals(900, owner.money);
		// The auction with no bids is marked settled as well.
		assertTrue(unsold.settled);
		for (Store.Account a : new Store.Account[] { winner, owner }) {
			// Both the winner and the owner get a message with jump type 2 that points at the new
			// order number.
			assertTrue(server.store.messages.stream().anyMatch(m -> m.uid == a.uid && m.jumpType == 2
					&& m.mark.equals("{\"orderNumber\":\"" + o.number + "\"}")));
		}

		View row = list.getAdapter().getView(1, null, list);
		assertEquals("补齐差价", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
		row.findViewById(R.id.tv1).performClick();
		Intent request = shadowOf(orders).getNextStartedActivityForResult().intent;
		PayPasswordActivity_ pay = Robolectric.buildActivity(PayPasswordActivity_.class, request).setup().get();
		((GridPasswordView) pay.findViewById(R.id.pswView)).setPassword("135790");
		// Setting all six digits above fires the password view's listener, which submits the pay
		// password with no further tap.
		waitFor(pay::isFinishing);
		assertEquals(3, o.status);
		// The winner pays the full 150 price, 1000 - 150 = 850, and the frozen deposit is cleared.
		assertEquals(850, winner.money);
		assertEquals(0, winner.freezeMoney);
		// The owner ends at 1150 = 1000 + 150.
		assertEquals(1150, owner.money);
	}

	@Test
	public void publishUploadsFaceAndImagesAndFreezesDeposit() throws Exception {
		Store.Account me = user("13900000041", 500);
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		hall(main).getView().findViewById(R.id.tvJoin).performClick();
		AddAuctionActivity_ add = start(main, AddAuctionActivity_.class);
		add.findViewById(R.id.tvOk).performClick();
		// Submitting without a hall is refused with a toast.
		assertTrue(toast("请选择会场"));

		add.findViewById(R.id.tvTitle).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		SelectHallAbilityActivity_ select = Robolectric.buildActivity(SelectHallAbilityActivity_.class, pick).setup().get();
		ListView halls = select.findViewById(R.id.lvMain);
		// Picks the second ability of the first hall; the select screen returns it with result
		// code 100.
		itemClick(halls.getAdapter().getView(0, null, halls).findViewById(R.id.gvMain), 1);
		select.findViewById(R.id.btnInfo).performClick();
		assertEquals(100, shadowOf(select).getResultCode());
		shadowOf(add).receiveResult(pick, 100, shadowOf(select).getResultIntent());
		assertEquals("生活服务        跑腿", ((TextView) add.findViewById(R.id.tvTitle)).getText().toString());

		int images = server.store.images.size();
		add.findViewById(R.id.ivFace).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvAlbum).performClick();
		// faceToken gets an img/ path once the face upload reaches the server, which then holds
		// one more image.
		waitFor(() -> String.valueOf(field(add, "faceToken")).startsWith("img/"));
		assertEquals(images + 1, server.store.images.size());
		AdapterView<?> grid = add.findViewById(R.id.gvImage);
		itemClick(grid, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvAlbum).performClick();
		// Adding one image makes the grid show three entries.
		waitFor(() -> grid.getAdapter().getCount() == 3);

		((EditText) add.findViewById(R.id.etServiceContent)).setText("帮你跑腿");
		((EditText) add.findViewById(R.id.etAuctionServiceTime)).setText("14:00-16:00");
		((EditText) add.findViewById(R.id.etStartPrice)).setText("300");
		// The deposit field follows the start price: 300 gives 150.
		assertEquals("150  元", ((EditText) add.findViewById(R.id.etSavePrice)).getText().toString());
		((EditText) add.findViewById(R.id.etSinglePrice)).setText("20");
		pickCity(add, add.findViewById(R.id.tvAuctionCity));
		((EditText) add.findViewById(R.id.etMyAddress)).setText("人民路1号");
		add.findViewById(R.id.tvOk).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.tvContent)).getText().toString().contains("冻结150元"));
		int count = server.auctions.auctions.size();
		ok(confirm);
		waitFor(() -> server.auctions.auctions.size() == count + 1);

		Auctions.Auction au = server.auctions.auctions.get(count);
		assertEquals(me.uid, au.uid);
		assertEquals("跑腿", au.title);
		// substring(4) drops the "img/" prefix to get the store's key.
		assertTrue(server.store.images.containsKey(au.picture.substring(4)));
		assertEquals(2, au.images.size());
		// The face image is kept apart from the two content images.
		assertFalse(au.images.contains(au.picture));
		assertTrue(au.areasId > 0);
		assertEquals("人民路1号", au.serviceAddress);
		// 500 - 150 deposit = 350, with 150 frozen.
		assertEquals(350, me.money);
		assertEquals(150, me.freezeMoney);
	}

	@Test
	public void myAuctionsListAndDelete() throws Exception {
		Store.Account me = user("13900000051", 1000);
		Auctions.Auction first = publish(me, 201, 0, 200), second = publish(me, 101, 1, 200);
		MyRobActivity_ mine = Robolectric.buildActivity(MyRobActivity_.class).setup().get();
		ListView list = ((PullDownView) mine.findViewById(R.id.lvMain)).getListView();
		// Two published auctions give four rows here.
		waitFor(() -> list.getAdapter().getCount() == 4);
		itemClick(list, 1);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(second.id, detail.getIntExtra("auctionId", 0));
		// The second published auction sits at row 1 and opens its detail with tag 1.
		assertEquals(1, detail.getIntExtra("tag", 0));

		View row = list.getAdapter().getView(2, null, list);
		assertTrue(shows(row, "竞拍：吉他"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivDelete).getVisibility());
		row.findViewById(R.id.ivDelete).performClick();
		ok(ShadowDialog.getLatestDialog());
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertTrue(first.deleted);
		// Each 200 start froze 100, leaving 800 free and 200 frozen; deleting first returns its
		// 100, giving 900 and 100.
		assertEquals(900, me.money);
		assertEquals(100, me.freezeMoney);
	}
}
