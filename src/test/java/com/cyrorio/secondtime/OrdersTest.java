/*
 * Robolectric tests for service (Yue) and auction (Rob) order flows. Each test seeds accounts and
 * orders in the in-process server, opens the screens as buyer or seller, and clicks through lists
 * and dialogs. It then checks both the views and the server's order, wallet and message state. The
 * order helper stores an order at a chosen status, and the tests move it through statuses 0 to 6,
 * checking the state and button texts shown at each. settle waits until no HttpThread is alive and
 * then drains the main looper; waitFor is used where a screen loads by itself. The dialog helpers
 * find NumberPicker wheels and labelled buttons by walking the latest dialog's view tree.
 */
package com.cyrorio.secondtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyrorio.secondtime.activity.*;
import com.cyrorio.secondtime.api.HttpThread;
import com.cyrorio.secondtime.model.CheckOrderModel;
import com.cyrorio.secondtime.model.YueOrderModel;
import com.cyrorio.secondtime.view.PullDownView;
import com.cyrorio.secondtime.view.SingleDialog;
import com.cyrorio.secondtime.view.passwordview.GridPasswordView;
import com.google.gson.Gson;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Orders;
import backend.Posts;
import backend.Store;

public class OrdersTest extends ServerTest {
	@Test
	public void bookingReachesTheOwnersOrdersReceived() {
		Store.Account owner = loginAs("13900000101");
		// The post goes straight into the server's post map under id 501, which the
		// CheckOrderModel below names as postId.
		Posts.Post p = new Posts.Post();
		p.id = 501;
		p.uid = owner.uid;
		p.price = 50;
		p.serviceType = 2;
		p.title = "上门做饭";
		p.units = "次";
		server.posts.posts.put(p.id, p);
		Store.Account buyer = loginAs("13900000102");
		CheckOrderModel m = new CheckOrderModel();
		m.setPostId(501);
		m.setPrice(50);
		m.setServiceType(2);
		m.setAddress("");
		m.setUnit("次");
		CheckOrderActivity_ a = open(CheckOrderActivity_.class, CheckOrderActivity_.intent(ctx()).strdata(new Gson().toJson(m)).get());
		// rlAdd raises the count from one to two, so the total shows 2 × 50 = 100, and the stored
		// order's count and lastPrice agree.
		a.findViewById(R.id.rlAdd).performClick();
		assertEquals("100 元", text(a, R.id.tvTotalPrice));
		a.findViewById(R.id.etDate).performClick();
		// Confirming the date dialog without changing it picks today.
		click(ShadowDialog.getLatestDialog(), "确定");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, text(a, R.id.etDate));
		((EditText) a.findViewById(R.id.etTime)).setText("18:00-20:00");
		((EditText) a.findViewById(R.id.etAddress)).setText("幸福路1号");
		a.findViewById(R.id.tvOk).performClick();
		// A SingleDialog appears once the booking reply is handled, and its content includes the
		// new order's number.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleDialog);
		Orders.Order o = last();
		assertEquals(buyer.uid, o.buyer);
		assertEquals(owner.uid, o.seller);
		assertEquals(2, o.count);
		assertEquals(100, o.lastPrice);
		assertEquals(today, o.date);
		assertEquals("幸福路1号", o.address);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString().contains(o.number));
		assertTrue(told(owner, o));

		loginAs(owner.phone);
		MyYueOrderActivity_ list = open(MyYueOrderActivity_.class, MyYueOrderActivity_.intent(ctx()).get());
		settle();
		// tvBeYue switches to the orders-received tab. Each tab switch loads again, hence the
		// settle after it.
		list.findViewById(R.id.tvBeYue).performClick();
		settle();
		View row = row(list, 0);
		assertEquals("订单号：" + o.number, text(row, R.id.tvNum));
		assertEquals("待确认", text(row, R.id.tvState));
		assertEquals("确认订单", text(row, R.id.tv1));
	}

	@Test
	public void sellerConfirmsWithAnotherDateTimesAndPrice() {
		Store.Account buyer = loginAs("13900000201");
		Store.Account seller = loginAs("13900000202");
		// Status 1 is the state awaiting the seller's confirmation, in which the check screen
		// accepts changes.
		Orders.Order o = order(buyer, seller, 1, Orders.SERVICE);
		MyYueOrderActivity_ list = open(MyYueOrderActivity_.class, MyYueOrderActivity_.intent(ctx()).get());
		settle();
		list.findViewById(R.id.tvBeYue).performClick();
		settle();
		ListView lv = ((PullDownView) list.findViewById(R.id.lvMain)).getListView();
		lv.performItemClick(row(list, 0), 1, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(YueOrderCheckDetailActivity_.class.getName(), next.getComponent().getClassName());
		YueOrderCheckDetailActivity_ check = open(YueOrderCheckDetailActivity_.class, next);
		waitFor(() -> "待确认".equals(text(check, R.id.tvState)));
		// The year is read before the dialogs, so the assertion below does not depend on when they
		// run.
		int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
		check.findViewById(R.id.tvDateUpdate).performClick();
		// Wheel 0 of the date dialog is the year; one is added to it.
		wheel(0).setValue(wheel(0).getValue() + 1);
		click(ShadowDialog.getLatestDialog(), "确定");
		check.findViewById(R.id.tvStartTime).performClick();
		// In the time dialog, wheels 3 and 4 set hour and minute, so 9 and 0 give 09:00. For the
		// end time only the hour is set, and the order ends at 11:00.
		wheel(3).setValue(9);
		wheel(4).setValue(0);
		click(ShadowDialog.getLatestDialog(), "确定");
		check.findViewById(R.id.tvEndTime).performClick();
		wheel(3).setValue(11);
		click(ShadowDialog.getLatestDialog(), "确定");
		assertTrue(text(check, R.id.tvDateUpdate).startsWith(nextYear + "-"));
		((EditText) check.findViewById(R.id.etTotalPriceUpdate)).setText("80");
		((EditText) check.findViewById(R.id.tvSellDes)).setText("带上工具");
		check.findViewById(R.id.tv2).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleDialog);
		// Confirming moves the order to status 2 and saves the new date, times, remark and a
		// lastPrice of 80 in place of 120. The buyer is then notified.
		assertEquals(2, o.status);
		assertEquals(text(check, R.id.tvDateUpdate), o.date);
		assertEquals("09:00", o.startTime);
		assertEquals("11:00", o.endTime);
		assertEquals(80, o.lastPrice);
		assertEquals("带上工具", o.sellerRemark);
		assertTrue(told(buyer, o));
	}

	@Test
	public void buyerStartsFromTheListAndEndsInTheDetail() {
		Store.Account seller = loginAs("13900000301");
		Store.Account buyer = loginAs("13900000302");
		// At status 3 the buyer's button reads "开始服务". tvRight in the confirm dialog accepts,
		// moving the order to 4 and the button to "结束服务".
		Orders.Order o = order(buyer, seller, 3, Orders.SERVICE);
		MyYueOrderActivity_ list = open(MyYueOrderActivity_.class, MyYueOrderActivity_.intent(ctx()).get());
		settle();
		View row = row(list, 0);
		assertEquals("开始服务", text(row, R.id.tv1));
		row.findViewById(R.id.tv1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
		settle();
		assertEquals(4, o.status);
		assertEquals("结束服务", text(row(list, 0), R.id.tv1));
		assertTrue(told(seller, o));

		// The detail screen, opened with userType 0, ends the service from status 4 and the order
		// moves to 5.
		YueOrderDetailActivity_ detail = open(YueOrderDetailActivity_.class, detailIntent(o, 0));
		waitFor(() -> "服务中".equals(text(detail, R.id.tvState)));
		detail.findViewById(R.id.tv1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
		waitFor(() -> "待评价".equals(text(detail, R.id.tvState)));
		assertEquals(5, o.status);
	}

	@Test
	public void cancelAfterDecliningThePayPromptThenDelete() {
		Store.Account seller = loginAs("13900000401");
		Store.Account buyer = loginAs("13900000402");
		Orders.Order o = order(buyer, seller, 2, Orders.SERVICE);
		MyYueOrderActivity_ list = open(MyYueOrderActivity_.class, MyYueOrderActivity_.intent(ctx()).get());
		settle();
		// On a status-2 order, tv1 starts payment. This buyer has no pay password, so a prompt
		// offers to set one, and tvLeft declines it.
		row(list, 0).findViewById(R.id.tv1).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("您尚未设置支付密码,立即设置?", text(prompt.findViewById(R.id.tvContent)));
		prompt.findViewById(R.id.tvLeft).performClick();
		row(list, 0).findViewById(R.id.tv2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
		settle();
		// No activity was started, which shows that declining did not open the pay-password setup.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(0, o.status);
		assertTrue(told(seller, o));

		YueOrderDetailActivity_ detail = open(YueOrderDetailActivity_.class, detailIntent(o, 0));
		waitFor(() -> "已取消".equals(text(detail, R.id.tvState)));
		// On a cancelled order tv1 deletes it, but only for the buyer. sellerDeleted stays false,
		// so the seller still has the order.
		detail.findViewById(R.id.tv1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
		waitFor(detail::isFinishing);
		assertTrue(o.buyerDeleted);
		assertFalse(o.sellerDeleted);
	}

	@Test
	public void payWithThePayPasswordMovesTheMoney() {
		Store.Account seller = loginAs("13900000501");
		// The buyer is created directly so that a pay password and a balance can be set before
		// logging in.
		Store.Account buyer = server.store.addAccount("13900000502", "123456", "买家");
		buyer.payPassword = "135790";
		buyer.money = 100;
		loginAs(buyer.phone);
		Orders.Order o = order(buyer, seller, 2, Orders.SERVICE);
		YueOrderDetailActivity_ detail = open(YueOrderDetailActivity_.class, detailIntent(o, 0));
		waitFor(() -> "待付款".equals(text(detail, R.id.tvState)));
		detail.findViewById(R.id.tv2).performClick();
		Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
		PayPasswordActivity_ pay = open(PayPasswordActivity_.class, next);
		// The price shown is the order's lastPrice of 120, that is 2 × 60.
		assertEquals("120 元", text(pay, R.id.tvPrice));
		GridPasswordView grid = pay.findViewById(R.id.pswView);
		// Both attempts leave everything unchanged. 111111 is the wrong password, and 135790 is
		// right but 100 is less than 120. Each time the grid clears.
		for (String pw : new String[] { "111111", "135790" }) {
			grid.setPassword(pw);
			settle();
			assertEquals("", grid.getPassWord());
			assertEquals(2, o.status);
			assertEquals(100, buyer.money);
		}
		// With 150 the payment goes through: the buyer keeps 150 − 120 = 30, the new seller ends
		// with 120, a −120 bill is written and the order moves to 3.
		buyer.money = 150;
		grid.setPassword("135790");
		waitFor(pay::isFinishing);
		assertEquals(200, shadowOf(pay).getResultCode());
		assertEquals(3, o.status);
		assertEquals(30, buyer.money);
		assertEquals(120, seller.money);
		assertTrue(server.wallet.bills.stream().anyMatch(b -> b.uid == buyer.uid && b.amount == -120));
		assertTrue(told(seller, o));
		// Passing result code 200 back to the detail screen makes it show the status-3 state.
		shadowOf(detail).receiveResult(next, 200, null);
		assertEquals("待开始", text(detail, R.id.tvState));
	}

	@Test
	public void auctionOrdersAskForAPayPasswordAndStartInTheDetail() {
		Store.Account seller = loginAs("13900000601");
		Store.Account buyer = loginAs("13900000602");
		Orders.Order o = order(buyer, seller, 2, Orders.AUCTION);
		MyRobOrderActivity_ list = open(MyRobOrderActivity_.class, MyRobOrderActivity_.intent(ctx()).get());
		settle();
		View row = row(list, 0);
		assertEquals("补齐差价", text(row, R.id.tv1));
		row.findViewById(R.id.tv1).performClick();
		// Confirming the make-up-payment prompt opens pay-password creation, because the buyer has
		// none. The order stays at 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
		settle();
		assertEquals(CreatePayPasswordActivity_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, o.status);

		loginAs(seller.phone);
		// The seller's view of the same auction order, on its tvBeYue tab, shows a state text
		// instead of a pay button.
		MyRobOrderActivity_ sold = open(MyRobOrderActivity_.class, MyRobOrderActivity_.intent(ctx()).get());
		settle();
		sold.findViewById(R.id.tvBeYue).performClick();
		settle();
		assertEquals("待买家付款", text(row(sold, 0), R.id.tvOrderState));

		// Status 3 is set on the stored order directly. The buyer's list, logged in again, reloads
		// through the tvYueOk tab.
		o.status = 3;
		loginAs(buyer.phone);
		list.findViewById(R.id.tvYueOk).performClick();
		settle();
		ListView lv = ((PullDownView) list.findViewById(R.id.lvMain)).getListView();
		lv.performItemClick(row(list, 0), 1, 0);
		MyRobOrderDetailActivity_ detail = open(MyRobOrderDetailActivity_.class, shadowOf(list).getNextStartedActivity());
		assertEquals("开始服务", text(detail, R.id.tv3));
		detail.findViewById(R.id.tv3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
		settle();
		assertEquals(4, o.status);
		assertEquals("结束服务", text(detail, R.id.tv3));
		assertTrue(told(seller, o));
	}

	@Test
	public void commentWithAnImageThenBothCommentTabs() throws Exception {
		Store.Account seller = loginAs("13900000701");
		Store.Account buyer = loginAs("13900000702");
		// Status 5 awaits a comment, and tv1 opens AddCommentActivity for a result.
		Orders.Order o = order(buyer, seller, 5, Orders.SERVICE);
		YueOrderDetailActivity_ detail = open(YueOrderDetailActivity_.class, detailIntent(o, 0));
		waitFor(() -> "待评价".equals(text(detail, R.id.tvState)));
		detail.findViewById(R.id.tv1).performClick();
		Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
		AddCommentActivity_ add = open(AddCommentActivity_.class, next);
		// The image picker is pointed at a temp directory holding one 8×8 PNG through the
		// galleryfinal.dir property. The property is cleared in finally so later tests do not see
		// it.
		File dir = Files.createTempDirectory("pick").toFile();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
		System.setProperty("galleryfinal.dir", dir.getPath());
		try {
			android.widget.GridView grid = add.findViewById(R.id.gvMain);
			grid.performItemClick(null, 0, 0);
			// Tapping the first grid item adds the picked image, and the grid's count becomes 2.
			waitFor(() -> grid.getAdapter().getCount() == 2);
		} finally {
			System.clearProperty("galleryfinal.dir");
		}
		((EditText) add.findViewById(R.id.etContent)).setText("很专业");
		((android.widget.RatingBar) add.findViewById(R.id.rbReputation)).setRating(4);
		add.findViewById(R.id.tvConfirm).performClick();
		waitFor(add::isFinishing);
		assertEquals(6, o.status);
		assertEquals("很专业", o.comment);
		assertEquals(4, o.stars);
		assertEquals(1, o.commentImages.size());
		// The image token's first four characters are dropped, and the rest is the key of the
		// uploaded image in server.store.images.
		assertTrue(server.store.images.containsKey(o.commentImages.get(0).getToken().substring(4)));
		assertTrue(told(seller, o));
		// The detail screen gets AddCommentActivity's own result code and then shows the status-6
		// state.
		shadowOf(detail).receiveResult(next, shadowOf(add).getResultCode(), null);
		assertEquals("已完成", text(detail, R.id.tvState));

		MyOrderCommentActivity_ mine = open(MyOrderCommentActivity_.class, MyOrderCommentActivity_.intent(ctx()).get());
		settle();
		assertEquals("很专业", text(row(mine, 0), R.id.tvConent));
		mine.findViewById(R.id.tvBeYue).performClick();
		settle();
		// The buyer has written the comment but received none, so the received tab is empty. After
		// logging in as the seller, the same tab shows the order title with a fixed prefix.
		assertEquals(0, rows(mine));
		loginAs(seller.phone);
		mine.findViewById(R.id.tvBeYue).performClick();
		settle();
		assertEquals("我能·修电脑", text(row(mine, 0), R.id.tvTitle));
	}

	@Test
	public void refusedTimesAreNotSentAndStepsOutOfTurnAreRefused() {
		Store.Account buyer = loginAs("13900000801");
		Store.Account seller = loginAs("13900000802");
		Orders.Order o = order(buyer, seller, 1, Orders.SERVICE);
		// The date is today, so start times are checked against the current time.
		o.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		YueOrderModel m = new YueOrderModel();
		m.setOrderId(o.id);
		m.setOrderNumber(o.number);
		m.setLastPrice(o.lastPrice);
		YueOrderCheckDetailActivity_ check = open(YueOrderCheckDetailActivity_.class,
				YueOrderCheckDetailActivity_.intent(ctx()).strData(new Gson().toJson(m)).get());
		waitFor(() -> "待确认".equals(text(check, R.id.tvState)));
		check.findViewById(R.id.tvStartTime).performClick();
		// 00:00 today is already past, so the start time is refused with a toast and stays unset,
		// and tv2 then asks for a start time.
		wheel(3).setValue(0);
		wheel(4).setValue(0);
		click(ShadowDialog.getLatestDialog(), "确定");
		assertEquals("开始时间不能早于现在，亲~", ShadowToast.getTextOfLatestToast());
		check.findViewById(R.id.tv2).performClick();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

		// Adding one to the year gives next year, which is accepted. Taking two from that gives
		// last year, which is refused, so the date stays in next year.
		check.findViewById(R.id.tvDateUpdate).performClick();
		wheel(0).setValue(wheel(0).getValue() + 1);
		click(ShadowDialog.getLatestDialog(), "确定");
		check.findViewById(R.id.tvDateUpdate).performClick();
		wheel(0).setValue(wheel(0).getValue() - 2);
		click(ShadowDialog.getLatestDialog(), "确定");
		assertEquals("日期不能早于今天，亲~", ShadowToast.getTextOfLatestToast());
		check.findViewById(R.id.tvStartTime).performClick();
		// With the date in next year, confirming the start dialog untouched gives 00:00 and is
		// accepted.
		click(ShadowDialog.getLatestDialog(), "确定");
		assertEquals("00:00", text(check, R.id.tvStartTime));
		check.findViewById(R.id.tvEndTime).performClick();
		wheel(3).setValue(23);
		wheel(4).setValue(59);
		click(ShadowDialog.getLatestDialog(), "确定");
		// The status is changed on the server behind the open screen, so the confirm request is
		// refused and the status stays at 0.
		o.status = 0;
		check.findViewById(R.id.tv2).performClick();
		settle();
		assertEquals("订单不是待确认状态", ShadowToast.getTextOfLatestToast());
		assertEquals(0, o.status);

		loginAs(buyer.phone);
		YueOrderDetailActivity_ detail = open(YueOrderDetailActivity_.class, detailIntent(o, 0));
		waitFor(() -> "已取消".equals(text(detail, R.id.tvState)));
		// The screen shows the order cancelled while the server has it at 3, so deleting fails and
		// buyerDeleted stays false.
		o.status = 3;
		detail.findViewById(R.id.tv1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
		settle();
		assertEquals("订单删除失败", ShadowToast.getTextOfLatestToast());
		assertFalse(o.buyerDeleted);
	}

	@Test
	public void complaintShowsWhatIsWritten() {
		loginAs("13900000901");
		ComplaintActivity_ c = open(ComplaintActivity_.class, ComplaintActivity_.intent(ctx()).orderId(1).nick("卖家").title("修电脑").get());
		// Sending empty content only shows a toast. The written complaint then appears as the
		// first row of the complaint list.
		c.findViewById(R.id.tvSend).performClick();
		assertEquals("请输入投诉内容，亲~", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.etContent)).setText("迟到了两个小时");
		c.findViewById(R.id.tvSend).performClick();
		assertEquals("迟到了两个小时", text(row(c, 0), R.id.tvContent1));
	}

	@Test
	public void selectDateReturnsADayWithinTheRange() {
		// The "day" extra limits how far ahead a date may be chosen.
		Intent i = new Intent(ctx(), SelectDateActivity.class).putExtra("day", 10);
		SelectDateActivity a = open(SelectDateActivity.class, i);
		a.findViewById(R.id.tvOK).performClick();
		assertEquals("请选择一个截止日期、亲~", ShadowToast.getTextOfLatestToast());
		CaldroidFragment cal = (CaldroidFragment) a.getSupportFragmentManager().findFragmentById(R.id.calendar1);
		Calendar day = Calendar.getInstance();
		// 30 days ahead lies beyond 10, so OK leaves the activity open. 30 − 27 = 3 days ahead is
		// accepted and returned with result code 100 as yyyy-MM-dd.
		day.add(Calendar.DATE, 30);
		cal.getCaldroidListener().onSelectDate(day.getTime(), null);
		a.findViewById(R.id.tvOK).performClick();
		assertFalse(a.isFinishing());
		day.add(Calendar.DATE, -27);
		cal.getCaldroidListener().onSelectDate(day.getTime(), null);
		a.findViewById(R.id.tvOK).performClick();
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), shadowOf(a).getResultIntent().getStringExtra("date"));
	}

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** An order between the two, as booking (or winning an auction) and the steps before would leave it. */
	private static Orders.Order order(Store.Account buyer, Store.Account seller, int status, int kind) {
		// A count of 2 at a price of 60 gives the lastPrice of 120 that the pay test charges.
		Orders.Order o = new Orders.Order();
		o.kind = kind;
		o.buyer = buyer.uid;
		o.seller = seller.uid;
		o.status = status;
		o.title = "修电脑";
		o.count = 2;
		o.price = 60;
		o.lastPrice = 120;
		o.units = "次";
		o.serviceType = 1;
		o.date = "2030-01-01";
		o.time = "上午";
		return server.orders.add(o);
	}

	private static Intent detailIntent(Orders.Order o, int userType) {
		// Only id and number are sent, and the detail screen loads the rest. These tests pass
		// userType 0 while the buyer is logged in.
		YueOrderModel m = new YueOrderModel();
		m.setOrderId(o.id);
		m.setOrderNumber(o.number);
		return YueOrderDetailActivity_.intent(ctx()).strData(new Gson().toJson(m)).userType(userType).get();
	}

	private static Orders.Order last() {
		// Returns the order at the end of the server's order list, which the booking test takes as
		// the order just placed.
		return server.orders.orders.get(server.orders.orders.size() - 1);
	}

	/** Whether the user has a message naming the order. */
	private static boolean told(Store.Account to, Orders.Order o) {
		for (Store.Message m : server.store.messages) {
			// The number is matched with its quotes, so a mark holding "123" does not count for
			// order "12". Messages of other users or classes are skipped.
			if (m.uid == to.uid && m.classId == Store.CLASS_ORDER && m.mark.contains("\"" + o.number + "\"")) {
				return true;
			}
		}
		return false;
	}

	/** Waits until no request is under way and its reply is handled. */
	private static void settle() {
		// Every live thread is scanned until no HttpThread remains. idle() then runs what is
		// queued on the main looper, so results posted there are applied before the test goes on.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HttpThread && t.isAlive()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(Activity a) {
		// The lvMain view is a PullDownView, and the ListView lies inside it.
		return ((PullDownView) a.findViewById(R.id.lvMain)).getListView();
	}

	private static int rows(Activity a) {
		ListView lv = list(a);
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(Activity a, int i) {
		ListView lv = list(a);
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static NumberPicker wheel(int i) {
		// Collects the latest dialog's pickers in depth-first order and returns the i-th, so the
		// indices follow the dialog's layout. An index past the end throws
		// IndexOutOfBoundsException.
		List<NumberPicker> found = new ArrayList<>();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), found);
		return found.get(i);
	}

	private static void collect(View v, List<NumberPicker> found) {
		// The picker check comes before the ViewGroup check, so a picker's own inner views are not
		// searched.
		if (v instanceof NumberPicker) {
			found.add((NumberPicker) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	private static void click(Dialog d, String label) {
		// If no view shows the label, byText returns null and performClick throws
		// NullPointerException.
		byText(d.getWindow().getDecorView(), label).performClick();
	}

	private static View byText(View v, String label) {
		// Depth-first, this returns the first TextView (buttons included) whose text equals the
		// label exactly. contentEquals compares with the CharSequence as shown, so a spanned text
		// matches too.
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byText(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}
}
