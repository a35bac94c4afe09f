package com.cyrorio.secondtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cyrorio.secondtime.activity.CardGameActivity_;
import com.cyrorio.secondtime.activity.ChargeActivity_;
import com.cyrorio.secondtime.activity.GetCashActivity_;
import com.cyrorio.secondtime.activity.MyFlowActivity_;
import com.cyrorio.secondtime.activity.MyPointsActivity_;
import com.cyrorio.secondtime.activity.MyWalletActivity_;
import com.cyrorio.secondtime.activity.PayPasswordActivity_;
import com.cyrorio.secondtime.api.HttpUtil;
import com.cyrorio.secondtime.model.CardGameModel;
import com.cyrorio.secondtime.view.passwordview.GridPasswordView;
import com.github.johnpersano.supertoasts.SuperActivityToast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

public class WalletTest extends ServerTest {
	static MyWalletActivity_ wallet() {
		MyWalletActivity_ w = Robolectric.buildActivity(MyWalletActivity_.class,
				MyWalletActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
		// Returns only once the balance line has its prefix, so callers read a loaded screen.
		waitFor(() -> text(w, R.id.tvCanUseMoney).startsWith("可用金额"));
		return w;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Consumes the queued entry, so each call takes the next screen started for result; the
		// target class is checked before it is built.
		Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Waits for the screen's toast (a view in the activity), then clears it for the next one. */
	static void toast(Activity a, String s) {
		waitFor(() -> shows(a.getWindow().getDecorView(), s));
		// Clearing it stops a later wait from matching this toast again.
		SuperActivityToast.cancelAllSuperActivityToasts();
	}

	static boolean shows(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
			return true;
		}
		// The instanceof test in the loop condition ends it at once for views that are not groups.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), s)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void walletShowsBalance() {
		Store.Account a = loginAs("13800001201");
		// Set after login and before the wallet loads, so the screen must show these amounts.
		a.money = 120;
		a.freezeMoney = 30;
		MyWalletActivity_ w = wallet();
		assertEquals("可用金额：￥120", text(w, R.id.tvCanUseMoney));
		assertEquals("冻结金额：￥30", text(w, R.id.tvFreezeMoney));
	}

	@Test
	public void billsListWhatTheLedgerRecorded() {
		Store.Account a = loginAs("13800001202");
		// Two ledger entries, 80 then -30; the first data row must be the -30 one.
		server.wallet.record(a.uid, 80, "订单收入");
		server.wallet.record(a.uid, -30, "订单支付");
		MyWalletActivity_ w = wallet();
		w.findViewById(R.id.tvBillDetails).performClick();
		Intent next = shadowOf(w).getNextStartedActivity();
		MyFlowActivity_ flow = Robolectric.buildActivity(MyFlowActivity_.class, next).setup().get();
		ListView list = ((com.cyrorio.secondtime.view.PullDownView) flow.findViewById(R.id.lvMain)).getListView();
		// The adapter count includes headers and footers, so two entries give 2 plus those.
		waitFor(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("订单支付", ((TextView) row.findViewById(R.id.tvType)).getText().toString());
		assertEquals("-30", ((TextView) row.findViewById(R.id.tvMoney)).getText().toString());
	}

	@Test
	public void billsPageLostToTheNetworkLoadsOnTheNextTry() {
		Store.Account a = loginAs("13800001207");
		// Twenty-one entries, one more than the 20 the first page holds, so a second page is
		// needed.
		for (int i = 1; i <= 21; i++) {
			server.wallet.record(a.uid, i, "订单收入");
		}
		MyFlowActivity_ flow = Robolectric.buildActivity(MyFlowActivity_.class, MyFlowActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
		ListView list = ((com.cyrorio.secondtime.view.PullDownView) flow.findViewById(R.id.lvMain)).getListView();
		int frame = list.getHeaderViewsCount() + list.getFooterViewsCount();
		waitFor(() -> list.getAdapter().getCount() == 20 + frame);
		// The last adapter position is the load-more footer; its first child is the clickable
		// group, and that group's child 1 is the label.
		ViewGroup more = (ViewGroup) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		HttpUtil.setUrl("http://127.0.0.1:1/client.php");
		more.performClick();
		// After the failure the label is back to its load-more text, allowing another try.
		waitFor(() -> ((TextView) more.getChildAt(1)).getText().toString().equals("加载更多"));
		HttpUtil.setUrl(server.url());
		more.performClick();
		waitFor(() -> list.getAdapter().getCount() == 21 + frame);
	}

	@Test
	public void rechargeAddsMoneyOnlyWhenAlipayPays() {
		Store.Account a = loginAs("13800001203");
		a.money = 10;
		MyWalletActivity_ w = wallet();
		w.findViewById(R.id.tvIn).performClick();
		ChargeActivity_ charge = open(w, ChargeActivity_.class);
		View ok = charge.findViewById(R.id.tvOk);
		ok.performClick();
		// An empty amount only shows the prompt.
		toast(charge, "请输入您的的金额");
		type(charge, R.id.etMoney, "0");
		ok.performClick();
		// A zero amount ends with the button enabled again and no recharge recorded.
		waitFor(ok::isEnabled);
		assertTrue(server.wallet.recharges.isEmpty());

		type(charge, R.id.etMoney, "100");
		ok.performClick();
		toast(charge, "支付失败");
		assertEquals(1, server.wallet.recharges.size());
		assertEquals(10, a.money);

		// Reset in finally so later tests see failing payments again.
		PayTask.setPaidForTest(true);
		try {
			ok.performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.cyrorio.secondtime.view.SingleDialog
					&& ShadowDialog.getLatestDialog().isShowing());
		} finally {
			PayTask.setPaidForTest(false);
		}
		// 10 plus the 100 paid gives 110.
		assertEquals(110, a.money);
		charge.findViewById(R.id.btnModelBack).performClick();
		assertEquals(100, shadowOf(charge).getResultCode());
		// Hands result code 100 back to the wallet, which then reloads its balance.
		shadowOf(w).receiveResult(charge.getIntent(), 100, null);
		waitFor(() -> text(w, R.id.tvCanUseMoney).equals("可用金额：￥110"));
	}

	@Test
	public void withdrawWithPayPassword() {
		Store.Account a = loginAs("13800001204");
		a.money = 500;
		a.payPassword = "246810";
		MyWalletActivity_ w = wallet();
		w.findViewById(R.id.tvOut).performClick();
		GetCashActivity_ cash = open(w, GetCashActivity_.class);
		// The balance of 500 is passed on to the cash screen.
		assertEquals("余额：500", text(cash, R.id.tvUseMoney));
		type(cash, R.id.etMoney, "200");
		type(cash, R.id.etAliAccount, "me@pay.example");
		type(cash, R.id.etCheckAliAccount, "me@pay.example");
		cash.findViewById(R.id.tvOk).performClick();
		PayPasswordActivity_ pay = open(cash, PayPasswordActivity_.class);
		((GridPasswordView) pay.findViewById(R.id.pswView)).setPassword("246810");
		waitFor(pay::isFinishing);
		assertEquals(100, shadowOf(pay).getResultCode());
		assertEquals(300, a.money);

		shadowOf(cash).receiveResult(pay.getIntent(), 100, null);
		// Closing the success dialog ends the cash screen with code 200, which the wallet handles
		// by reloading.
		ShadowDialog.getLatestDialog().findViewById(R.id.btncancle).performClick();
		assertEquals(200, shadowOf(cash).getResultCode());
		shadowOf(w).receiveResult(cash.getIntent(), 200, shadowOf(cash).getResultIntent());
		waitFor(() -> text(w, R.id.tvCanUseMoney).equals("可用金额：￥300"));
	}

	@Test
	public void withdrawRefusesMoreThanTheBalanceAndAWrongPassword() {
		Store.Account a = loginAs("13800001205");
		a.money = 50;
		a.payPassword = "246810";
		GetCashActivity_ cash = Robolectric.buildActivity(GetCashActivity_.class,
				GetCashActivity_.intent(RuntimeEnvironment.getApplication()).money(50).get()).setup().get();
		type(cash, R.id.etMoney, "60");
		cash.findViewById(R.id.tvOk).performClick();
		toast(cash, "余额不足，亲~");
		assertNull(shadowOf(cash).getNextStartedActivity());

		// The balance fell since the screen read it, or the password is wrong: the stand-in refuses.
		for (String[] c : new String[][] { { "60", "246810" }, { "20", "111111" } }) {
			// Action type 1 with the amount built in directly: 60 is above the account's 50, and
			// 20 is within it but comes with the wrong password.
			PayPasswordActivity_ pay = Robolectric.buildActivity(PayPasswordActivity_.class, PayPasswordActivity_
					.intent(cash).actionType(1).money(Integer.parseInt(c[0])).aliAccount("me@pay.example").get()).setup().get();
			GridPasswordView psw = pay.findViewById(R.id.pswView);
			psw.setPassword(c[1]);
			// A refused request clears the entered password and leaves the screen open.
			waitFor(() -> psw.getPassWord().isEmpty());
			assertFalse(pay.isFinishing());
		}
		// Neither refused attempt changed the balance.
		assertEquals(50, a.money);
	}

	@Test
	public void cardGameKeepsThePointsShownOnMyPoints() {
		Store.Account a = loginAs("13800001206");
		CardGameActivity_ game = Robolectric.buildActivity(CardGameActivity_.class,
				CardGameActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
		// Three draws a day; the loop uses all three.
		waitFor(() -> text(game, R.id.tvCount).equals("今日剩余3次抽奖次数"));
		GridView grid = game.findViewById(R.id.gvMain);
		int won = 0;
		// Counts down 2, 1, 0; tvGo starts each round after the first.
		for (int left = 2; left >= 0; left--) {
			if (left < 2) {
				game.findViewById(R.id.tvGo).performClick();
			}
			// The card at position 4 is turned each round.
			grid.performItemClick(null, 4, 4);
			String award = ((CardGameModel) grid.getAdapter().getItem(4)).getAward();
			// An award such as "5积分" loses its suffix and adds 5; an empty award adds nothing.
			won += award.isEmpty() ? 0 : Integer.parseInt(award.replace("积分", ""));
			String count = "今日剩余" + left + "次抽奖次数";
			waitFor(() -> text(game, R.id.tvCount).equals(count));
		}
		// getOrDefault covers an account that won no points.
		assertEquals(won, (int) server.wallet.points.getOrDefault(a.uid, 0));
		// A fourth pick only shows the toast that today's draws are used up.
		grid.performItemClick(null, 0, 0);
		assertEquals("当日抽奖次数已用完了，亲~", ShadowToast.getTextOfLatestToast());

		MyPointsActivity_ points = Robolectric.buildActivity(MyPointsActivity_.class,
				MyPointsActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
		// An effectively final copy for use in the lambda.
		int expected = won;
		waitFor(() -> text(points, R.id.tvPoints).equals(String.valueOf(expected)));
	}
}
