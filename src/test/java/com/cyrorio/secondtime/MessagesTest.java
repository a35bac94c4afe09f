/*
 * Robolectric tests that drive the message screens against the in-process test server. Each test
 * stores messages directly with server.store.notify, builds and sets up an activity, and waits for
 * its list to fill. It then clicks rows or swipe-menu buttons and checks both the views and the
 * messages kept in server.store. Before a screen opens, the receiving account is logged in last,
 * and the screen lists that account's messages. Static helpers count and render list rows past
 * header and footer views, and reach a row's swipe menu by child position.
 */
package com.cyrorio.secondtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrorio.secondtime.activity.*;
import com.cyrorio.secondtime.model.RobOrderModel;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.service.PollingService;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Orders;
import backend.Store;

public class MessagesTest extends ServerTest {
	@Test
	public void categoriesCountUnreadAndTheSwipeMenuMarksReadAndClears() {
		// The messages go from the first account to the second, and the second is logged in last,
		// so the screens below list its messages.
		Store.Account from = loginAs("13900001301");
		Store.Account me = loginAs("13900001302");
		server.store.notify(me.uid, from.uid, Store.CLASS_ORDER, 0, "订单一", "");
		server.store.notify(me.uid, from.uid, Store.CLASS_ORDER, 0, "订单二", "");
		server.store.notify(me.uid, from.uid, Store.CLASS_SOCIAL, 7, "关注了您", "");
		MyMsgActivity_ a = open(MyMsgActivity_.class, MyMsgActivity_.intent(ctx()).get());
		ListView lv = a.findViewById(R.id.lvMain);
		// The category list holds four rows, including classes with no messages. The test waits
		// because the rows fill only after the server replies.
		waitFor(() -> rows(lv) == 4);
		assertEquals("订单消息", text(row(lv, 0), R.id.tvTypeName));
		// The counts are unread messages per class: two order notices show "2". The class in row 1
		// has none and shows an empty string rather than "0". The one social notice in row 2 shows
		// "1".
		assertEquals("2", text(row(lv, 0), R.id.tvMsgCount));
		assertEquals("", text(row(lv, 1), R.id.tvMsgCount));
		assertEquals("1", text(row(lv, 2), R.id.tvMsgCount));

		// Menu button 0 of a category marks that class read. The count clears once the reply is
		// handled, and every order message of this user is then read on the server.
		menu(row(lv, 0), 0).performClick();
		waitFor(() -> "".equals(text(row(lv, 0), R.id.tvMsgCount)));
		assertEquals("已标记为已读", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.messages.stream().filter(m -> m.uid == me.uid && m.classId == Store.CLASS_ORDER).allMatch(m -> m.read));
		// Button 1 deletes the class's messages instead of marking them, so of this user's three
		// messages only the two order ones remain.
		menu(row(lv, 2), 1).performClick();
		waitFor(() -> "".equals(text(row(lv, 2), R.id.tvMsgCount)));
		assertTrue(server.store.messages.stream().noneMatch(m -> m.uid == me.uid && m.classId == Store.CLASS_SOCIAL));
		assertEquals(2, server.store.messages.stream().filter(m -> m.uid == me.uid).count());

		// Clicking a category starts the message list, passing the class id and the row's type
		// name as extras.
		lv.performItemClick(row(lv, 0), 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyMsgListActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals(Store.CLASS_ORDER, next.getIntExtra("classId", 0));
		assertEquals("订单消息", next.getStringExtra("title"));

		// The social class, now emptied, shows its empty-state text, built from the row's own type
		// name.
		lv.performItemClick(row(lv, 2), 3, 2);
		MyMsgListActivity_ cleared = open(MyMsgListActivity_.class, shadowOf(a).getNextStartedActivity());
		waitFor(() -> AuctionTest.shows(cleared.findViewById(R.id.card_container), "暂无您的" + text(row(lv, 2), R.id.tvTypeName)));
	}

	@Test
	public void orderMessagesOpenTheirDetailForTheReadersRole() {
		Store.Account seller = loginAs("13900001311");
		Store.Account buyer = loginAs("13900001312");
		Orders.Order booked = order(buyer, seller, 1, Orders.SERVICE);
		// The seller gets a kind-1 notice on a service order whose mark holds both id and number.
		// The buyer gets a kind-2 notice on an auction order whose mark holds only the number.
		// Which detail screen opens depends on the kind and on who reads it.
		server.store.notify(seller.uid, buyer.uid, Store.CLASS_ORDER, 1, "预约了您的服务",
				"{\"orderId\":" + booked.id + ",\"orderNumber\":\"" + booked.number + "\"}");
		Orders.Order won = order(buyer, seller, 3, Orders.AUCTION);
		Store.Message toBuyer = server.store.notify(buyer.uid, seller.uid, Store.CLASS_ORDER, 2, "确认了订单",
				"{\"orderNumber\":\"" + won.number + "\"}");

		// Logging in again as the seller makes the list load only the seller's single order
		// message.
		loginAs(seller.phone);
		MyMsgListActivity_ list = openList(Store.CLASS_ORDER, "订单消息");
		ListView lv = list.findViewById(R.id.lvMain);
		waitFor(() -> rows(lv) == 1);
		View row = row(lv, 0);
		assertEquals("预约了您的服务", text(row, R.id.tvContent));
		assertEquals(buyer.nickname, text(row, R.id.tvNickName));
		lv.performItemClick(row, 1, 0);
		// The row's red dot hides at once on click, before any reply from the server is awaited.
		assertEquals(View.GONE, row.findViewById(R.id.tvRedTip).getVisibility());
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(YueOrderCheckDetailActivity_.class.getName(), next.getComponent().getClassName());
		assertTrue(server.store.messages.stream().filter(m -> m.uid == seller.uid).allMatch(m -> m.read));
		YueOrderCheckDetailActivity_ check = open(YueOrderCheckDetailActivity_.class, next);
		waitFor(() -> "待确认".equals(text(check.findViewById(R.id.tvState))));

		loginAs(buyer.phone);
		MyMsgListActivity_ mine = openList(Store.CLASS_ORDER, "订单消息");
		ListView lv2 = mine.findViewById(R.id.lvMain);
		waitFor(() -> rows(lv2) == 1);
		lv2.performItemClick(row(lv2, 0), 1, 0);
		waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
		next = shadowOf(mine).getNextStartedActivity();
		assertEquals(MyRobOrderDetailActivity_.class.getName(), next.getComponent().getClassName());
		// The buyer's auction detail is opened with userType 0 and a strData JSON built from the
		// mark's order number alone.
		assertEquals(0, next.getIntExtra("userType", -1));
		assertEquals(won.number, new Gson().fromJson(next.getStringExtra("strData"), RobOrderModel.class).getOrderNumber());
		// notify returns the stored message, so its read flag can be checked in place. The polling
		// test relies on the same thing when it sets the flag.
		assertTrue(toBuyer.read);
		MyRobOrderDetailActivity_ detail = open(MyRobOrderDetailActivity_.class, next);
		assertEquals("开始服务", text(detail.findViewById(R.id.tv3)));
	}

	@Test
	public void listPagesDeletesAndOpensWhatEachMessageNames() {
		Store.Account from = loginAs("13900001321");
		Store.Account me = loginAs("13900001322");
		// Twelve social messages in all: six older ones here and six newer ones below. The first
		// page shows ten rows, so the two oldest need the load-more footer.
		for (int i = 0; i < 6; i++) {
			server.store.notify(me.uid, from.uid, Store.CLASS_SOCIAL, 0, "旧消息" + i, "");
		}
		server.store.notify(me.uid, 0, Store.CLASS_SOCIAL, 8, "活动页", "{\"web\":\"http://127.0.0.1/a.html\"}");
		server.store.notify(me.uid, from.uid, Store.CLASS_SOCIAL, 7, "关注了您", "");
		server.store.notify(me.uid, from.uid, Store.CLASS_SOCIAL, 6, "参加了活动", "{\"eventId\":9}");
		server.store.notify(me.uid, 0, Store.CLASS_SOCIAL, 5, "充值到账", "");
		server.store.notify(me.uid, from.uid, Store.CLASS_SOCIAL, 4, "出价了", "{\"auctionId\":8}");
		server.store.notify(me.uid, from.uid, Store.CLASS_SOCIAL, 3, "评论了您的服务", "{\"postId\":7}");
		MyMsgListActivity_ a = openList(Store.CLASS_SOCIAL, "互动消息");
		ListView lv = a.findViewById(R.id.lvMain);
		waitFor(() -> rows(lv) == 10);
		((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0).performClick();
		waitFor(() -> rows(lv) == 12);
		// Rows are newest first, so row 11 is the first message sent.
		assertEquals("旧消息0", text(row(lv, 11), R.id.tvContent));
		// In this list, menu button 0 deletes the single message, taking both the rows and the
		// stored count from 12 to 11.
		menu(row(lv, 11), 0).performClick();
		waitFor(() -> rows(lv) == 11);
		assertEquals(11, server.store.messages.stream().filter(m -> m.uid == me.uid).count());
		assertFalse(server.store.messages.stream().anyMatch(m -> "旧消息0".equals(m.content)));

		// Rows 0 to 5 are the six newest messages in reverse order of sending. Row 0 is kind 3
		// with postId 7 and opens the post detail with id 7. Row 5 is kind 8, and its web mark
		// opens GroupWeb with that url. Entries with null check only the started class.
		Object[][] opens = { { PostDetailActivity_.class, "id", 7 }, { AuctionDetailActivity_.class, "auctionId", 8 },
				{ MyFlowActivity_.class, null, null }, { CircleActivityDetailActivity_.class, "id", 9 },
				{ MyLikeActivity_.class, null, null }, { GroupWeb.class, "url", "http://127.0.0.1/a.html" } };
		for (int i = 0; i < opens.length; i++) {
			lv.performItemClick(row(lv, i), i + 1, 0);
			Intent next = shadowOf((Application) ctx()).getNextStartedActivity();
			assertEquals(((Class<?>) opens[i][0]).getName(), next.getComponent().getClassName());
			if (opens[i][1] != null) {
				assertEquals(opens[i][2], next.getExtras().get((String) opens[i][1]));
			}
		}
	}

	@Test
	public void pollingShowsTheMineTabsRedTipWhileAnythingIsUnread() {
		Store.Account me = loginAs("13900001331");
		Store.Message m = server.store.notify(me.uid, 0, Store.CLASS_SYSTEM, 0, "欢迎", "");
		MainActivity_ main = open(MainActivity_.class, MainActivity_.intent(ctx()).get());
		View tip = main.findViewById(R.id.tvRedTip);
		// The tip stays hidden even though a system message is unread, until a poll has run.
		assertEquals(View.GONE, tip.getVisibility());
		AlarmManager alarms = (AlarmManager) ctx().getSystemService(Context.ALARM_SERVICE);
		// Opening MainActivity schedules an alarm. The intent saved in its PendingIntent is the
		// PollingService intent, which the test then starts by hand.
		Intent poll = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(PollingService.class.getName(), poll.getComponent().getClassName());
		org.robolectric.android.controller.ServiceController<PollingService> service =
				Robolectric.buildService(PollingService.class, poll).create().startCommand(0, 1);
		waitFor(() -> tip.getVisibility() == View.VISIBLE);
		// Marking the stored message read and then running a second command (start id 2) lets the
		// next poll find nothing unread, which hides the tip again.
		m.read = true;
		service.startCommand(0, 2);
		waitFor(() -> tip.getVisibility() == View.GONE);
	}

	/**
	 * Stores a minimal order between the two accounts at the given status and kind.
	 * server.orders.add returns the stored order, and the tests read its fields afterwards.
	 */
	private static Orders.Order order(Store.Account buyer, Store.Account seller, int status, int kind) {
		Orders.Order o = new Orders.Order();
		o.kind = kind;
		o.buyer = buyer.uid;
		o.seller = seller.uid;
		o.status = status;
		o.title = "修电脑";
		o.price = 60;
		o.lastPrice = 60;
		o.date = "2030-01-01";
		return server.orders.add(o);
	}

	private static MyMsgListActivity_ openList(int classId, String title) {
		return open(MyMsgListActivity_.class, MyMsgListActivity_.intent(ctx()).classId(classId).title(title).get());
	}

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the test looks them up.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static int rows(ListView lv) {
		// Counts only message rows. Header and footer views are included in the adapter count, so
		// they are subtracted: with one footer and 11 adapter items, this gives 10.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(ListView lv, int i) {
		// Each call builds a fresh view from the adapter. Repeated calls inside waitFor therefore
		// see the adapter's current data.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** The swipe menu's button at index, lying beside the row's content. */
	private static View menu(View row, int index) {
		// Child 0 of the row is its content and child 1 is the group of menu buttons.
		return ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(index);
	}

	private static String text(View row, int id) {
		return text(row.findViewById(id));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
