/*
 * Runs the account screens under Robolectric against the test server from ServerTest. Each test
 * seeds accounts in server.store, opens activities through Robolectric.buildActivity, fills fields
 * and clicks views by id, then checks both the screens and the server's account records. Screens
 * are chained by reading the intent the last activity started and building the next activity from
 * it, and results go back through receiveResult. Asynchronous work is awaited with waitFor. Toast
 * or error text is found by walking view trees, either the activity's window or the windows the
 * window manager holds.
 */
package com.cyrorio.secondtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.cyrorio.secondtime.activity.AddAuctionActivity_;
import com.cyrorio.secondtime.activity.ChangePasswordActivity_;
import com.cyrorio.secondtime.activity.ChangePayPasswordActivity_;
import com.cyrorio.secondtime.activity.CreatePayPasswordActivity_;
import com.cyrorio.secondtime.activity.ForgetPasswordActivity_;
import com.cyrorio.secondtime.activity.ForgetPasswordConfirmActivity_;
import com.cyrorio.secondtime.activity.LoginActivity_;
import com.cyrorio.secondtime.activity.MainActivity_;
import com.cyrorio.secondtime.activity.RegistActivity_;
import com.cyrorio.secondtime.activity.SettingActivity_;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.service.PollingService;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.Infoutil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

/** Register, login, forgotten password, login and pay passwords, logout. */
public class AccountTest extends ServerTest {
	@After
	public void dropSmsHandlersAndToasts() {
		// Runs after each test so SMS handlers registered by one test's screens receive no events
		// in the next test.
		SMSSDK.unregisterAllEventHandler();
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() drives the activity through create, start, resume and visible, so its views and
		// listeners exist on return.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen the activity started last. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails fast when the started screen is not the expected one, before the intent is used.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// performClick returns false when no click listener is set, so this also checks that the
		// view handles clicks.
		assertTrue(a.findViewById(id).performClick());
	}

	/** Whether a view showing this text is on the screen (the app's toasts sit in its window). */
	static boolean shows(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text) != null;
	}

	/** Waits until the screen shows this text, letting earlier toasts time out. */
	static void waitShows(Activity a, String text) {
		waitFor(() -> {
			// Each poll moves the main looper 100 ms on, running posted work and letting older
			// toasts expire so the awaited text can appear.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Passing null checks toast windows instead of an activity, for text shown outside the
			// activity's own view tree.
			return a == null ? toastShows(text) : shows(a, text);
		});
	}

	/** The shown view with this text under v, or null. */
	static View find(View v, String text) {
		// The whole text must match, and isShown requires the view and all its parents to be
		// visible.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Whether a toast window (SuperToast) shows this text. */
	static boolean toastShows(String text) {
		WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
		// The shadow window manager lists the views added as separate windows, which is where
		// these toasts are.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (find(v, text) != null) {
				return true;
			}
		}
		return false;
	}

	static void smsCode(Activity a, String phone) {
		type(a, R.id.etAccount, phone);
		click(a, R.id.tvGetCode);
		// Waits until the test SMS service holds a code for this number under country code 86,
		// then types that code.
		waitFor(() -> SMSSDK.getCodeForTest("86", phone) != null);
		type(a, R.id.etMsgCode, SMSSDK.getCodeForTest("86", phone));
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void registerWithSmsCodeAndRefuseTakenPhone() {
		// Seeds a taken number so the first full registration attempt below is refused.
		server.store.addAccount("13900000001", "123456", "已有");
		LoginActivity_ login = open(LoginActivity_.class, new GoPage().goLogin(app()));
		click(login, R.id.tvRegist);
		RegistActivity_ reg = next(login, RegistActivity_.class);
		type(reg, R.id.etPw, "abc123");
		type(reg, R.id.etPwAgain, "abc123");
		((CheckBox) reg.findViewById(R.id.cbRead)).setChecked(true);
		reg.findViewById(R.id.radioFemale).performClick();
		// Ten digits, so the format check stops it before any code is requested.
		type(reg, R.id.etAccount, "1290000000");
		click(reg, R.id.tvGetCode);
		waitShows(reg, "手机号格式不正确，亲~");

		smsCode(reg, "13900000001");
		click(reg, R.id.tvRegist);
		waitShows(reg, "该手机号已注册");

		smsCode(reg, "13900000002");
		click(reg, R.id.tvRegist);
		waitFor(reg::isFinishing);
		Store.Account a = server.store.account("13900000002");
		assertEquals("abc123", a.password);
		// Sex 2 comes from the female radio button clicked above.
		assertEquals(2, a.sex);
	}

	@Test
	public void loginSavesAccountAndStartsPushAndPolling() {
		Store.Account a = server.store.addAccount("13900000003", "secret1", "小明");
		a.isIdentity = 1;
		a.avatar = "img/face.png";
		LoginActivity_ login = open(LoginActivity_.class, new GoPage().goLogin(app()));
		type(login, R.id.etAccount, "13900000003");
		type(login, R.id.etPw, "wrong1");
		// With the wrong password the error toast appears, the login button is enabled again and
		// the server opens no session.
		click(login, R.id.tvLogin);
		waitShows(login, "账号或者密码输入有误，亲~");
		assertTrue(login.findViewById(R.id.tvLogin).isEnabled());
		assertNull(a.session);

		type(login, R.id.etPw, "secret1");
		click(login, R.id.tvLogin);
		waitFor(login::isFinishing);
		// A successful login ends with result code 200 and stores the server's session, token, uid
		// and nickname locally.
		assertEquals(200, shadowOf(login).getResultCode());
		Infoutil info = AppContext.getInstance().getInfoutil();
		assertEquals("13900000003", info.getAccount());
		assertEquals(a.session, info.getSessionId());
		assertEquals(a.token, info.getToken());
		assertEquals(a.session, AppContext.getInstance().getClientBuilder().getSessionId());
		assertEquals(a.uid, info.getUid());
		assertEquals("小明", info.getNick());
		// The push alias is the account's tmId followed by the phone number.
		assertEquals(a.tmId + "13900000003",
				app().getSharedPreferences(JPushInterface.PREFS, 0).getString("alias", null));
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Login schedules an alarm whose pending intent starts PollingService.
		Intent polled = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(PollingService.class.getName(), polled.getComponent().getClassName());
		assertEquals("img/face.png", info.getHeadUrl());
		// A verified user gets past the identity check to the publish form.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		AuctionTest.hall(main).getView().findViewById(R.id.tvJoin).performClick();
		// With isIdentity set to 1 before login, the join button opens the publish form.
		assertEquals(AddAuctionActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The next start fills in the account.
		assertEquals("13900000003", ((EditText) open(LoginActivity_.class, new GoPage().goLogin(app()))
				.findViewById(R.id.etAccount)).getText().toString());
	}

	@Test
	public void forgottenLoginPasswordIsResetBySmsCode() {
		Store.Account a = server.store.addAccount("13900000004", "old111", "忘记");
		LoginActivity_ login = open(LoginActivity_.class, new GoPage().goLogin(app()));
		click(login, R.id.tvForget);
		ForgetPasswordActivity_ forget = next(login, ForgetPasswordActivity_.class);
		smsCode(forget, "13900000004");
		click(forget, R.id.tvNext);
		// The confirm screen starts only after the server accepts the code, so the test waits for
		// the started intent.
		waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		ForgetPasswordConfirmActivity_ confirm = next(forget, ForgetPasswordConfirmActivity_.class);
		type(confirm, R.id.etPassword, "new222");
		type(confirm, R.id.etPasswordConfirm, "new333");
		click(confirm, R.id.tvConfirm);
		// Two different entries are refused with a toast and the password stays unchanged.
		waitShows(confirm, "两次输入的密码不一致，亲~");
		type(confirm, R.id.etPasswordConfirm, "new222");
		click(confirm, R.id.tvConfirm);
		waitFor(confirm::isFinishing);
		assertEquals("new222", a.password);
		// Hands the confirm screen's result code back to the forgot screen, which is then expected
		// to finish.
		shadowOf(forget).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), null);
		assertTrue(forget.isFinishing());
	}

	@Test
	public void forgottenPayPasswordTakesSixDigits() {
		Store.Account a = loginAs("13900000005");
		a.payPassword = "111111";
		ChangePayPasswordActivity_ change = open(ChangePayPasswordActivity_.class, ChangePayPasswordActivity_.intent(app()).get());
		click(change, R.id.tvForget);
		ForgetPasswordActivity_ forget = next(change, ForgetPasswordActivity_.class);
		smsCode(forget, "13900000005");
		click(forget, R.id.tvNext);
		waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		ForgetPasswordConfirmActivity_ confirm = next(forget, ForgetPasswordConfirmActivity_.class);
		EditText pw = confirm.findViewById(R.id.etPassword);
		pw.setText("12345678");
		// The confirm field keeps only six characters here, so "12345678" is cut to "123456".
		assertEquals("123456", pw.getText().toString());
		type(confirm, R.id.etPasswordConfirm, "123456");
		click(confirm, R.id.tvConfirm);
		waitFor(confirm::isFinishing);
		assertEquals("123456", a.payPassword);
		// Both the pay password and the login password are expected to hold the new value after
		// this reset.
		assertEquals("123456", a.password);
	}

	@Test
	public void changeLoginPasswordThenSettingsLogsOut() {
		Store.Account a = loginAs("13900000006");
		SettingActivity_ set = open(SettingActivity_.class, new GoPage().goSetPage(app()));
		click(set, R.id.tvChangePw);
		// The settings screen opens the change screen for a result, which is fed back below.
		ShadowActivity.IntentForResult started = shadowOf(set).getNextStartedActivityForResult();
		ChangePasswordActivity_ change = open(ChangePasswordActivity_.class, started.intent);
		type(change, R.id.etOldPw, "123456");
		type(change, R.id.etPw, "abcde");
		type(change, R.id.etPwAgain, "abcde");
		click(change, R.id.tvChange);
		// A five-character new password is refused as too simple.
		waitShows(change, "您的新密码过于简单，亲~");
		type(change, R.id.etPw, "abcdef");
		type(change, R.id.etPwAgain, "abcdef");
		click(change, R.id.tvChange);
		waitFor(change::isFinishing);
		assertEquals("abcdef", a.password);
		shadowOf(set).receiveResult(started.intent, shadowOf(change).getResultCode(), null);
		// After the change, the settings screen finishes and the stored account is blank, so the
		// user must log in again.
		assertTrue(set.isFinishing());
		assertEquals("", AppContext.getInstance().getInfoutil().getAccount());
	}

	@Test
	public void createThenChangePayPasswordFromSettings() {
		Store.Account a = loginAs("13900000007");
		SettingActivity_ set = open(SettingActivity_.class, new GoPage().goSetPage(app()));
		click(set, R.id.tvChangePayPw);
		// With no pay password yet, settings first shows a dialog whose right button leads to the
		// create screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
		CreatePayPasswordActivity_ create = next(set, CreatePayPasswordActivity_.class);
		type(create, R.id.etPw, "246810");
		type(create, R.id.etPwAgain, "246810");
		click(create, R.id.tvOk);
		waitFor(create::isFinishing);
		assertEquals("246810", a.payPassword);

		click(set, R.id.tvChangePayPw);
		ChangePayPasswordActivity_ change = next(set, ChangePayPasswordActivity_.class);
		type(change, R.id.etOldPw, "000000");
		type(change, R.id.etPw, "135790");
		type(change, R.id.etPwAgain, "135790");
		click(change, R.id.tvChange);
		// The failure shows in a toast window, not in the activity, hence null; a wrong old pay
		// password leaves the stored one unchanged.
		waitShows(null, "修改失败");
		assertFalse(change.isFinishing());
		assertEquals("246810", a.payPassword);
		type(change, R.id.etOldPw, "246810");
		click(change, R.id.tvChange);
		waitFor(change::isFinishing);
		assertEquals("135790", a.payPassword);
	}

	@Test
	public void logoutClearsAccountAndGatesAskForLogin() {
		Store.Account a = loginAs("13900000008");
		SettingActivity_ set = open(SettingActivity_.class, new GoPage().goSetPage(app()));
		click(set, R.id.tvlogoOut);
		waitFor(set::isFinishing);
		// Logout finishes settings with result code 300 and closes the server session.
		assertEquals(300, shadowOf(set).getResultCode());
		assertNull(a.session);
		assertEquals("", AppContext.getInstance().getInfoutil().getAccount());
		assertEquals("", AppContext.getInstance().getInfoutil().getSessionId());

		SettingActivity_ again = open(SettingActivity_.class, new GoPage().goSetPage(app()));
		// Without a login, settings hides logout and sends the suggestion entry to the login
		// screen.
		assertEquals(View.GONE, again.findViewById(R.id.tvlogoOut).getVisibility());
		click(again, R.id.tvSuggestion);
		assertEquals(LoginActivity_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
