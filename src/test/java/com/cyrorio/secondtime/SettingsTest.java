package com.cyrorio.secondtime;

import static com.cyrorio.secondtime.AccountTest.app;
import static com.cyrorio.secondtime.AccountTest.click;
import static com.cyrorio.secondtime.AccountTest.find;
import static com.cyrorio.secondtime.AccountTest.next;
import static com.cyrorio.secondtime.AccountTest.open;
import static com.cyrorio.secondtime.AccountTest.shows;
import static com.cyrorio.secondtime.AccountTest.type;
import static com.cyrorio.secondtime.AccountTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cyrorio.secondtime.activity.AboutUsActivity_;
import com.cyrorio.secondtime.activity.AppStart;
import com.cyrorio.secondtime.activity.AppStart_;
import com.cyrorio.secondtime.activity.GuidePageActivity_;
import com.cyrorio.secondtime.activity.MainActivity_;
import com.cyrorio.secondtime.activity.QRCodeActivity_;
import com.cyrorio.secondtime.activity.SettingActivity_;
import com.cyrorio.secondtime.activity.SuggestionActivity_;
import com.cyrorio.secondtime.activity.UserInfoActivity_;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.SingleDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import backend.Store;

/** Version check and update download, the settings entries, suggestion, and the guide pages. */
public class SettingsTest extends ServerTest {
	/**
	 * Runs after every test, failed ones too, so a raised version never reaches the next test that
	 * shares the same server.
	 */
	@After
	public void reset() {
		// Both back to "1.0", the version the settings screen shows as V1.0, so a check again
		// reports nothing newer.
		server.store.latestVersion = "1.0";
		server.store.minimumVersion = "1.0";
	}

	/** Waits for the updater to hand the downloaded file to the installer. */
	static void assertInstalls(Activity a) {
		// Peeking leaves the intent queued; getNextStartedActivity then consumes it, so a second
		// assertInstalls in the same test waits for a new install intent.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(server.store.images.get("secondtime.apk").length, new File(install.getData().getPath()).length());
	}

	static Dialog waitDialog(Class<? extends Dialog> cls) {
		// An older dialog of another class, or one not yet showing, keeps waitFor polling until
		// its ten-second limit.
		waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void splashForcedUpdateDownloadsWithProgress() throws Exception {
		// A minimum above the app's version makes the splash ask for a forced update.
		server.store.minimumVersion = "9.0";
		AppStart_ start = open(AppStart_.class, AppStart_.intent(app()).get());
		Dialog ask = waitDialog(SingleDialog.class);
		// A location refusal that comes after the update prompt leaves it asking for the update.
		Field listener = AppStart.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((BDLocationListener) listener.get(start)).onReceiveLocation(new BDLocation(62, 0, 0, "", "", ""));
		// Confirming through btncancle must start the download inside the splash's own
		// llDownloadDialog, not in a separate dialog.
		ask.findViewById(R.id.btncancle).performClick();
		assertEquals(View.VISIBLE, start.findViewById(R.id.llDownloadDialog).getVisibility());
		assertInstalls(start);
		// Read after the install intent, so the progress text must have reached its final value.
		assertEquals("100%", ((TextView) start.findViewById(R.id.tvProgress)).getText().toString());
	}

	@Test
	public void settingsChecksVersionAndDownloads() {
		// Runs the splash to its end before settings opens, as a real start would.
		StartTest.splash();
		SettingActivity_ set = open(SettingActivity_.class, new GoPage().goSetPage(app()));
		assertEquals("V1.0", ((TextView) set.findViewById(R.id.tvVersionName)).getText().toString());
		click(set, R.id.tvCheckVersion);
		// With latestVersion still "1.0" the check finds nothing newer and only shows the toast.
		waitShows(set, "已经是最新版本了，亲~");

		// A newer latest version with the minimum still at 1.0 gives the optional offer in a
		// BaseDialog; raising minimumVersion later switches to the forced SingleDialog.
		server.store.latestVersion = "2.0";
		click(set, R.id.tvCheckVersion);
		Dialog offer = waitDialog(BaseDialog.class);
		assertTrue(find(offer.getWindow().getDecorView(), "发现新版本") != null);
		// Accepting the offer runs the download behind a ProgressDialog.
		offer.findViewById(R.id.tvRight).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertInstalls(set);

		// Now the minimum equals the latest, so the update is required and the download is again
		// shown in a ProgressDialog.
		server.store.minimumVersion = "2.0";
		click(set, R.id.tvCheckVersion);
		waitDialog(SingleDialog.class).findViewById(R.id.btncancle).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertInstalls(set);
	}

	@Test
	public void settingsEntries() {
		loginAs("13900000101");
		SettingActivity_ set = open(SettingActivity_.class, new GoPage().goSetPage(app()));
		// The tap saves the preference in Infoutil; a second settings screen built afterwards must
		// read it back as checked.
		set.findViewById(R.id.cbWifi).performClick();
		assertTrue(AppContext.getInstance().getInfoutil().getImageType());
		SettingActivity_ again = open(SettingActivity_.class, new GoPage().goSetPage(app()));
		assertTrue(((CheckBox) again.findViewById(R.id.cbWifi)).isChecked());

		click(set, R.id.tvTel);
		// The phone entry only opens the dialer, checked by its action and tel: URI; nothing is
		// called.
		Intent call = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		click(set, R.id.tvAboutUs);
		AboutUsActivity_ about = next(set, AboutUsActivity_.class);
		assertTrue(((TextView) about.findViewById(R.id.tvContent)).getText().toString().contains("时间达人"));

		click(set, R.id.tvShareCode);
		assertTrue(shows(next(set, QRCodeActivity_.class), "扫描二维码下载App"));

		click(set, R.id.tvUserInfo);
		// Only the target class is checked; the user-info screen is not built.
		assertEquals(UserInfoActivity_.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void suggestionNeedsTextAndIsStored() {
		// The account's uid prefixes the stored feedback line checked at the end.
		Store.Account a = loginAs("13900000102");
		SettingActivity_ set = open(SettingActivity_.class, new GoPage().goSetPage(app()));
		click(set, R.id.tvSuggestion);
		SuggestionActivity_ sug = next(set, SuggestionActivity_.class);
		// Saving with no content must only show the prompt and send nothing.
		click(sug, R.id.tvSave);
		waitShows(sug, "请输入您萌萌的建议~");
		type(sug, R.id.etContent, "希望增加夜间模式");
		// The counter falls by the typed length: eight characters typed leave 132, so the limit is
		// 140.
		assertEquals("剩余132字", ((TextView) sug.findViewById(R.id.tvWordNum)).getText().toString());
		type(sug, R.id.etContact, "QQ 10001");
		click(sug, R.id.tvSave);
		waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(a.uid + ": 希望增加夜间模式 (QQ 10001)", server.users.feedback.get(server.users.feedback.size() - 1));
	}

	@Test
	public void guidePagesEndIntoApp() {
		GuidePageActivity_ guide = open(GuidePageActivity_.class, GuidePageActivity_.intent(app()).get());
		ViewPager pager = guide.findViewById(R.id.vpMain);
		assertEquals(4, pager.getAdapter().getCount());
		// Moves to the last of the four pages before looking for the start button.
		pager.setCurrentItem(3);
		waitFor(() -> shows(guide, "立即体验"));
		find(guide.getWindow().getDecorView(), "立即体验").performClick();
		assertEquals(MainActivity_.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Starting the main screen also finishes the guide, and Infoutil's isFirst() must then
		// read 1.
		assertTrue(guide.isFinishing());
		assertEquals(1, AppContext.getInstance().getInfoutil().isFirst());
	}
}
