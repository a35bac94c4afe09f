/*
 * Drives the online-service entry in Settings against a HelpDesk server that is started once for
 * the whole class and stopped after it. Each test points SettingActivity at the desk's address
 * with an app id, logs in, and builds Settings, whose setup sends the SDK init. The test then
 * waits for either a login success or a failure message. Only app-1 is added to the desk's appIds,
 * so the refusal test uses an id the desk was never given. Successful tests follow the started
 * intents into the chat and help-center activities and check what they show and store.
 */
package com.cyrorio.secondtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrorio.secondtime.activity.SettingActivity;
import com.cyrorio.secondtime.activity.SettingActivity_;
import com.cyrorio.secondtime.core.AppContext;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.utils.SDKPreference;
import com.valvavia.cyvelix.HelpCenterTypeChildActivity;
import com.valvavia.cyvelix.ZaldaRixActivity;
import com.zaldarix.model.IMMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import javax.net.ssl.HttpsURLConnection;

import backend.HelpDesk;

/**
 * Settings' online service: the SDK's init against the help-desk stand-in, its chat and help center.
 * Conscrypt off: installed as a provider it breaks the JDK's TLS, which the app's HTTPS runs on here.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CustomerServiceTest extends ServerTest {
	static HelpDesk desk;
	final Context ctx = AppContext.getInstance();

	@BeforeClass
	public static void startDesk() throws Exception {
		desk = HelpDesk.start();
		desk.appIds.add("app-1");
	}

	@AfterClass
	public static void stopDesk() {
		desk.stop();
	}

	@Before
	public void trustDesk() {
		// The default HTTPS socket factory is process-wide, so setting it to the desk's client
		// factory before each test lets the app's HttpsURLConnection calls reach the desk.
		HttpsURLConnection.setDefaultSSLSocketFactory(desk.clientFactory());
		// With checkActivities on, Robolectric starts an activity only if the manifest declares
		// it, so the intent checks below run against the real manifest.
		shadowOf(AppContext.getInstance()).checkActivities(true);
	}

	/** Logs in, opens Settings (which sends the init) and waits for the init's reply. */
	SettingActivity_ settingsAfterInit(String appId) {
		SettingActivity.setKF(desk.address(), appId);
		loginAs("13800005555");
		SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class,
				SettingActivity_.intent(ctx).get()).setup().get();
		// The wait ends on either outcome, a login success or a non-empty failure info, so a
		// refused init also returns instead of hanging.
		waitFor(() -> SDKPreference.isLoginSuccess(ctx) || !SDKPreference.getFailureInfo(ctx).isEmpty());
		return settings;
	}

	static ListView chatList(ZaldaRixActivity chat) {
		// Chat views belong to the SDK's resources, so their ids are looked up by name at runtime
		// rather than taken from this app's R class.
		return chat.findViewById(chat.getResources().getIdentifier("chat_list", "id", chat.getPackageName()));
	}

	@Test
	public void onlineServiceOpensChatThatStoresSentText() {
		SettingActivity_ settings = settingsAfterInit("app-1");
		assertEquals("app-1", desk.users.get("13800005555"));
		settings.findViewById(R.id.tvKFOnline).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(ZaldaRixActivity.class.getName(), next.getComponent().getClassName());

		ZaldaRixActivity chat = Robolectric.buildActivity(ZaldaRixActivity.class, next).setup().get();
		assertEquals(0, chatList(chat).getAdapter().getCount());
		EditText input = chat.findViewById(chat.getResources().getIdentifier("chat_input", "id", chat.getPackageName()));
		input.setText("预约后怎么取消？");
		chat.findViewById(chat.getResources().getIdentifier("chat_send", "id", chat.getPackageName())).performClick();
		assertEquals(1, chatList(chat).getAdapter().getCount());

		// A second chat built from the same intent must already show the sent text, which proves
		// the message was stored and not only held by the first adapter; isCom false marks it as
		// the user's own message.
		ZaldaRixActivity again = Robolectric.buildActivity(ZaldaRixActivity.class, next).setup().get();
		ListView list = chatList(again);
		assertEquals(1, list.getAdapter().getCount());
		IMMessage stored = (IMMessage) list.getAdapter().getItem(0);
		assertEquals("预约后怎么取消？", stored.getMessage());
		assertFalse(stored.isCom());
		TextView shown = list.getAdapter().getView(0, null, list)
				.findViewById(again.getResources().getIdentifier("message_item_with_text", "id", again.getPackageName()));
		assertEquals("预约后怎么取消？", shown.getText().toString());
	}

	@Test
	public void refusedInitShowsTheDesksMessage() {
		SettingActivity_ settings = settingsAfterInit("app-unknown");
		settings.findViewById(R.id.tvKFOnline).performClick();
		// A refused init starts no chat; the click shows an alert carrying the text the desk
		// returned.
		assertNull(shadowOf(settings).getNextStartedActivity());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("应用不存在或已停用", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void helpCenterListsAndSearchesTheForumsPosts() {
		desk.addPost("7", "如何预约服务");
		desk.addPost("7", "如何取消订单");
		desk.addPost("8", "如何提现");
		settingsAfterInit("app-1");
		Intent intent = new Intent(ctx, HelpCenterTypeChildActivity.class).putExtra("id", "7").putExtra("title", "订单");
		// Checks the manifest declares the help activity, since checkActivities would otherwise
		// reject it.
		assertNotNull(ctx.getPackageManager().resolveActivity(intent, 0));
		HelpCenterTypeChildActivity help = Robolectric.buildActivity(HelpCenterTypeChildActivity.class, intent).setup().get();
		ListView list = help.findViewById(help.getResources().getIdentifier("help_center_listview", "id", help.getPackageName()));
		// Only forum 7's two posts are listed, in the order they were added; the forum 8 post is
		// left out.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("如何预约服务", ((HelpCenterItem) list.getAdapter().getItem(0)).getValue());
		assertEquals("如何取消订单", ((HelpCenterItem) list.getAdapter().getItem(1)).getValue());

		EditText search = help.findViewById(help.getResources().getIdentifier("search_content_edittext", "id", help.getPackageName()));
		search.setText("提现");
		// Enter submits the search, and the result is forum 8's post, so searching is not limited
		// to the forum that is open.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("如何提现", ((HelpCenterItem) list.getAdapter().getItem(0)).getValue());
	}
}
