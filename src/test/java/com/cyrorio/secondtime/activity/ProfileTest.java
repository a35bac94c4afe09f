/*
 * Robolectric tests drive the profile screens against the in-process backend that ServerTest
 * provides: the mine tab, personal info, identity and profession authentication, a user's zone
 * with follow and share, and the sex and area pickers. Each test logs in with loginAs and opens
 * screens with open or next. It then acts through clicks and uses waitFor to wait for asynchronous
 * replies. Finally it checks both the views and the records kept in server. The static helpers
 * keep no state of their own, except that pictures points the galleryfinal.dir system property at
 * fresh image files before a step that picks photos.
 */
package com.cyrorio.secondtime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.ServerTest;
import com.cyrorio.secondtime.adapter.HomePagerAdapter;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.util.GoPage;
import com.github.johnpersano.supertoasts.SuperActivityToast;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Auctions;
import backend.Circle;
import backend.Orders;
import backend.Posts;
import backend.Profile;
import backend.Store;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Every test here uses server, loginAs and waitFor from ServerTest. galleryfinal.dir stays set
 * between tests, so each test that picks photos calls pictures first.
 */
public class ProfileTest extends ServerTest {
	/** The in-screen toasts queue in a static manager that outlives each test's screens. */
	@Before
	public void clearInScreenToasts() {
		SuperActivityToast.cancelAllSuperActivityToasts();
	}

	/**
	 * The Robolectric application, used as the Context for building intents and GoPage routes.
	 */
	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * setup takes the activity through create, start and resume, so its views exist when the call
	 * returns.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen the activity started last, opened. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen can be taken only once. It returns null when nothing was started, and the next
		// line then throws.
		Intent it = shadowOf(from).getNextStartedActivity();
		// Class names are compared, so a click that starts a different screen fails here instead
		// of opening the wrong activity.
		assertEquals(type.getName(), it.getComponent().getClassName());
		return open(type, it);
	}

	static String text(Object in, int id) {
		// Takes an Activity, searched from its decor view, or a View such as a fragment root or an
		// adapter row. Any other object fails the cast.
		View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Puts n small PNG files in a fresh folder that the photo picker stand-in hands out. */
	static void pictures(int n) throws Exception {
		// Each call makes a new temp directory, so earlier pictures never linger: pictures(2)
		// yields exactly p0.png and p1.png.
		File dir = Files.createTempDirectory("pictures").toFile();
		for (int i = 0; i < n; i++) {
			// Each image is an 8 by 6 RGB bitmap, just enough to be a valid PNG file.
			ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "p" + i + ".png"));
		}
		// The property is global to the JVM and stays set after the test ends.
		System.setProperty("galleryfinal.dir", dir.getPath());
	}

	/** Whether a text is on the screen; a second of the clock passes first, so queued in-screen toasts come up. */
	static boolean shows(Activity a, String s) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shows(a.getWindow().getDecorView(), s);
	}

	static boolean shows(View v, String s) {
		// The whole text must match exactly, so a view reading "abc" does not count as showing
		// "ab".
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
			return true;
		}
		// Depth-first walk. The instanceof check in the loop condition ends the loop at once for
		// leaf views.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), s)) {
				return true;
			}
		}
		return false;
	}

	static boolean stored(String token) {
		// Image tokens carry an img/ prefix. For example, img/ab counts as stored only if
		// server.store.images has the key ab.
		return token.startsWith("img/") && server.store.images.containsKey(token.substring(4));
	}

	@Test
	public void mineTabTipsLoggedOutThenOpensEachPage() {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.llMine).performClick();
		// Index 3 of the pager adapter is the fragment that holds the mine entries, read after its
		// tab is clicked.
		Fragment mine = ((HomePagerAdapter) ((ViewPager) main.findViewById(R.id.vpMain)).getAdapter()).getItem(3);
		View v = mine.getView();
		assertEquals("未登录", text(v, R.id.tvName));
		int[] entries = { R.id.tvCollected, R.id.tvMsg, R.id.tvActivity, R.id.tvWallet, R.id.tvMyYue, R.id.tvMyRob,
				R.id.tvYueOrder, R.id.tvRobOrder, R.id.tvOrderComment, R.id.tvTopic, R.id.tLike, R.id.tvFlow };
		for (int id : entries) {
			// The reset makes getTextOfLatestToast reflect only this click.
			ShadowToast.reset();
			v.findViewById(id).performClick();
			assertEquals("未登录，亲~", ShadowToast.getTextOfLatestToast());
			// Nothing started means the click was refused while logged out.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		v.findViewById(R.id.ivSet).performClick();
		assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.ivHead).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());

		// The account is first logged in on the backend. Result code 200 from the login screen
		// then makes the tab show its nickname and T_ID.
		Store.Account me = loginAs("13800001101");
		shadowOf(main).receiveResult(login, 200, new Intent().putExtra("url", ""));
		assertEquals(me.nickname, text(v, R.id.tvName));
		assertEquals("T_ID：" + me.tmId, text(v, R.id.tvTid));
		Class<?>[] pages = { MyCollectedActivity_.class, MyMsgActivity_.class, MyActivity_.class, MyWalletActivity_.class,
				MyYueActivity_.class, MyRobActivity_.class, MyYueOrderActivity_.class, MyRobOrderActivity_.class,
				MyOrderCommentActivity_.class, MyTopicActivity_.class, MyLikeActivity_.class, MyFlowActivity_.class };
		// entries and pages are paired by index, so both arrays must keep the same order and the
		// same length of twelve.
		for (int i = 0; i < entries.length; i++) {
			v.findViewById(entries[i]).performClick();
			assertEquals(pages[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		v.findViewById(R.id.ivHead).performClick();
		assertEquals(UserInfoActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.ivSet).performClick();
		Intent set = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity_.class.getName(), set.getComponent().getClassName());
		// Confirms that each click started exactly one screen and left nothing in the queue.
		assertNull(shadowOf(main).getNextStartedActivity());
		// Result code 300 from settings returns the tab to the logged-out name.
		shadowOf(main).receiveResult(set, 300, null);
		assertEquals("未登录", text(v, R.id.tvName));
	}

	@Test
	public void myInfoShowsVisitorsAndChangesAvatarNameAndAge() throws Exception {
		Store.Account me = loginAs("13800001102");
		// A second account opening the first account's zone records one visit. loginAs(me.phone)
		// then switches back before my info opens, so the visitor count reads 1.
		loginAs("13800001103");
		FriendZoneActivity_ zone = open(FriendZoneActivity_.class, FriendZoneActivity_.intent(ctx()).userId(me.uid).get());
		waitFor(() -> zone.findViewById(R.id.svMain).getVisibility() == View.VISIBLE);

		loginAs(me.phone);
		UserInfoActivity_ info = open(UserInfoActivity_.class, new GoPage().goUserInfo(ctx()));
		waitFor(() -> info.findViewById(R.id.svMain).getVisibility() == View.VISIBLE);
		assertEquals(me.nickname, text(info, R.id.tvName));
		assertEquals("总访问量（1）", text(info, R.id.tvVisitorCount));
		assertEquals(1, ((AdapterView<?>) info.findViewById(R.id.gvVisitor)).getAdapter().getCount());

		pictures(1);
		info.findViewById(R.id.ivHead).performClick();
		// The avatar click opens a popup window; its album entry picks the single picture made
		// above and uploads it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvAlbumSelectAvatar).performClick();
		// The local head URL stays empty until the upload reply has been saved.
		waitFor(() -> !AppContext.getInstance().getInfoutil().getHeadUrl().isEmpty());
		// The local head URL equals the token the server saved for the account, and stored
		// confirms that an image sits behind it.
		assertEquals(me.avatar, AppContext.getInstance().getInfoutil().getHeadUrl());
		assertTrue(stored(me.avatar));

		info.findViewById(R.id.ivEditUserInfo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etUserNick)).setText("新的名字");
		((EditText) dialog.findViewById(R.id.etUserAge)).setText("28");
		// Confirming sends both fields. The checks that follow trace the same values to the
		// screen, the server's account and the local info store.
		dialog.findViewById(R.id.btnConfirm).performClick();
		waitFor(() -> text(info, R.id.tvName).equals("新的名字"));
		assertEquals("28", text(info, R.id.tvAge));
		assertEquals("新的名字", me.nickname);
		assertEquals(28, me.age);
		assertEquals("新的名字", AppContext.getInstance().getInfoutil().getNick());
	}

	@Test
	public void idCardImagesGoUnderReview() throws Exception {
		Store.Account me = loginAs("13800001104");
		pictures(1);
		AuthActivity_ auth = open(AuthActivity_.class, AuthActivity_.intent(ctx()).get());
		auth.findViewById(R.id.rlPerAuth).performClick();
		// The click must start the edit screen, which comes up filled with the current nickname.
		EditUserInfoActivity_ edit = next(auth, EditUserInfoActivity_.class);
		assertEquals(me.nickname, text(edit, R.id.etNickName));
		edit.findViewById(R.id.tvSubmit).performClick();
		// Submitting before any upload is refused with an on-screen message.
		assertTrue(shows(edit, "请上传图片"));
		for (int id : new int[] { R.id.tvTopFace, R.id.tvBottomFace, R.id.tvPersonFace }) {
			edit.findViewById(id).performClick();
			// id is a fresh variable in each iteration, so the lambda reads the button that was
			// just clicked. Each waits until its text reports the upload done.
			waitFor(() -> text(edit, id).equals("已上传"));
		}
		// A cleared age keeps the stored one.
		int age = AppContext.getInstance().getInfoutil().getAge();
		((EditText) edit.findViewById(R.id.etAge)).setText("");
		edit.findViewById(R.id.tvSubmit).performClick();
		// The screen finishes once the server accepts the submission.
		waitFor(edit::isFinishing);
		assertEquals(age, AppContext.getInstance().getInfoutil().getAge());
		Profile.Info info = server.profile.info(me.uid);
		// Identity state 2 is set on the server account, and the local info store shows the same
		// value below.
		assertEquals(2, me.isIdentity);
		assertTrue(stored(info.frontCard) && stored(info.backCard) && stored(info.takeCard));
		// The screen returns result 100 with isUpload true to whoever opened it.
		assertEquals(100, shadowOf(edit).getResultCode());
		assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("isUpload", false));
		assertEquals(2, AppContext.getInstance().getInfoutil().getIDCard());
	}

	@Test
	public void spaceImagesAreAddedAndShownOnMyInfo() throws Exception {
		Store.Account me = loginAs("13800001105");
		pictures(2);
		UserInfoActivity_ info = open(UserInfoActivity_.class, new GoPage().goUserInfo(ctx()));
		waitFor(() -> info.findViewById(R.id.svMain).getVisibility() == View.VISIBLE);
		// The image grid stays hidden while the account has no space images.
		assertEquals(View.GONE, info.findViewById(R.id.gvImage).getVisibility());
		info.findViewById(R.id.tvImage).performClick();
		Intent it = shadowOf(info).getNextStartedActivity();
		EditUserInfoImageActivity_ edit = open(EditUserInfoImageActivity_.class, it);
		AdapterView<?> grid = edit.findViewById(R.id.gvMain);
		// Clicks the last cell of the editor grid. With two pictures available, the grid grows to
		// three cells.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		edit.findViewById(R.id.btnInfo).performClick();
		waitFor(edit::isFinishing);
		// Saving stores exactly the two picked images as tokens in the account's info.
		List<String> images = server.profile.info(me.uid).spaceImages;
		assertEquals(2, images.size());
		assertTrue(stored(images.get(0)) && stored(images.get(1)));

		// Replays the editor's result into my info, as the system would on return. This makes my
		// info show its image grid with two cells.
		shadowOf(info).receiveResult(it, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals(View.VISIBLE, info.findViewById(R.id.gvImage).getVisibility());
		assertEquals(2, ((AdapterView<?>) info.findViewById(R.id.gvImage)).getAdapter().getCount());
	}

	@Test
	public void zoneFollowShowsInFollowsAndFansThenUnfollowAndShare() {
		Store.Account her = loginAs("13800001106");
		Store.Account me = loginAs("13800001107");
		FriendZoneActivity_ zone = open(FriendZoneActivity_.class, FriendZoneActivity_.intent(ctx()).userId(her.uid).get());
		waitFor(() -> zone.findViewById(R.id.svMain).getVisibility() == View.VISIBLE);
		assertEquals(her.nickname, text(zone, R.id.tvName));
		// The follow button shows because the zone belongs to another user.
		assertEquals(View.VISIBLE, zone.findViewById(R.id.ivLike).getVisibility());
		zone.findViewById(R.id.ivLike).performClick();
		// The follow request is answered asynchronously, so the test waits for her notice from me
		// to appear.
		waitFor(() -> server.store.messages.stream().anyMatch(x -> x.uid == her.uid && x.sendUid == me.uid));
		assertTrue(server.profile.following(me.uid).contains(her.uid));
		// Reads the newest message as the follow notice found above, and expects jump type 7 on
		// it.
		Store.Message m = server.store.messages.get(server.store.messages.size() - 1);
		assertEquals(her.uid, m.uid);
		assertEquals(me.uid, m.sendUid);
		assertEquals(7, m.jumpType);

		MyLikeActivity_ mine = open(MyLikeActivity_.class, MyLikeActivity_.intent(ctx()).get());
		// My follows list holds her, as one row showing her nickname.
		waitFor(() -> mine.adapter.getCount() == 1);
		assertEquals(her.nickname, text(mine.adapter.getView(0, null, mine.lvMain.getListView()), R.id.tvName));
		// As her, the follows list is empty and shows its empty text. The fans tab (tvLikeMe) then
		// lists me.
		loginAs(her.phone);
		MyLikeActivity_ hers = open(MyLikeActivity_.class, MyLikeActivity_.intent(ctx()).get());
		waitFor(() -> shows(hers, "还没关注别人，亲~"));
		hers.findViewById(R.id.tvLikeMe).performClick();
		waitFor(() -> hers.adapter.getCount() == 1);
		assertEquals(me.nickname, text(hers.adapter.getView(0, null, hers.lvMain.getListView()), R.id.tvName));

		loginAs(me.phone);
		// The zone opened earlier is still alive. Clicking the same button while following removes
		// the follow on the server.
		zone.findViewById(R.id.ivLike).performClick();
		waitFor(() -> !server.profile.following(me.uid).contains(her.uid));

		zone.findViewById(R.id.ivShare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivWXfriend).performClick();
		// getSharedForTest records each share. The last entry is the WeChat share sent from the
		// share dialog, whose title names her and whose URL holds her uid.
		ShareSDK.Shared shared = ShareSDK.getSharedForTest().get(ShareSDK.getSharedForTest().size() - 1);
		assertEquals(Wechat.NAME, shared.platform);
		assertTrue(shared.params.getTitle().contains(her.nickname));
		assertTrue(shared.params.getUrl().contains("/uid/" + her.uid));

		int[] lists = { R.id.tvService, R.id.tvAuciton, R.id.tvToic, R.id.tvActivity, R.id.tvCommentCount };
		// flag runs from 1 to 5, and lists[flag - 1] is its entry; for example, flag 3 is tvToic.
		// Each intent must carry that flag and her uid.
		for (int flag = 1; flag <= 5; flag++) {
			zone.findViewById(lists[flag - 1]).performClick();
			Intent it = shadowOf(zone).getNextStartedActivity();
			assertEquals(TaListActivity_.class.getName(), it.getComponent().getClassName());
			assertEquals(flag, it.getIntExtra("flag", 0));
			assertEquals(her.uid, it.getIntExtra("userId", 0));
		}
	}

	@Test
	public void zoneListsShowTheUsersItems() {
		// Seeds one service, auction, topic, event and commented order for her straight into the
		// backend. It then logs in as another user to view her lists.
		Store.Account her = loginAs("13800001110");
		Posts.Post post = new Posts.Post();
		post.id = 90001;
		post.uid = her.uid;
		post.title = "她的服务";
		server.posts.posts.put(post.id, post);
		Auctions.Auction au = new Auctions.Auction();
		au.id = 90002;
		au.uid = her.uid;
		au.title = "她的竞拍";
		server.auctions.auctions.add(au);
		Circle.Topic topic = new Circle.Topic();
		topic.id = 90003;
		topic.uid = her.uid;
		topic.content = "她的话题";
		topic.createTime = "2024-01-01 10:00";
		server.circle.topics.add(topic);
		Circle.Event event = new Circle.Event();
		event.id = 90004;
		event.uid = her.uid;
		event.title = "她的活动";
		event.content = event.address = event.units = "";
		event.eventTime = event.endTime = "2024-1-1 10:00";
		server.circle.events.add(event);
		Orders.Order order = server.orders.add(new Orders.Order());
		order.seller = her.uid;
		order.status = 6;
		order.comment = "她的评价";
		order.commentDate = "2024-01-01";
		loginAs("13800001111");

		FriendZoneActivity_ zone = open(FriendZoneActivity_.class, FriendZoneActivity_.intent(ctx()).userId(her.uid).get());
		waitFor(() -> zone.findViewById(R.id.svMain).getVisibility() == View.VISIBLE);
		int[] lists = { R.id.tvService, R.id.tvAuciton, R.id.tvToic, R.id.tvActivity, R.id.tvCommentCount };
		// Services and auctions are expected with a prefix before the title. Topics, events and
		// comments are expected as stored.
		String[] seeded = { "我能·她的服务", "竞拍：她的竞拍", topic.content, event.title, order.comment };
		for (int flag = 1; flag <= 5; flag++) {
			zone.findViewById(lists[flag - 1]).performClick();
			TaListActivity_ ta = next(zone, TaListActivity_.class);
			ListView lv = ta.lvMain.getListView();
			// Unwrapping the HeaderViewListAdapter makes row 0 the first data row, and its count
			// ignores headers and footers.
			Adapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
			waitFor(() -> rows.getCount() == 1);
			// The expected text doubles as the failure message, which names the list that failed.
			assertTrue(seeded[flag - 1], shows(rows.getView(0, null, lv), seeded[flag - 1]));
		}
	}

	@Test
	public void ownZoneHasNoFollowButton() {
		Store.Account me = loginAs("13800001108");
		FriendZoneActivity_ zone = open(FriendZoneActivity_.class, FriendZoneActivity_.intent(ctx()).userId(me.uid).get());
		waitFor(() -> zone.findViewById(R.id.svMain).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, zone.findViewById(R.id.ivLike).getVisibility());
		assertEquals(0, server.profile.info(me.uid).visitCount);
	}

	@Test
	public void professionAuthSubmitListDetailDelete() throws Exception {
		Store.Account me = loginAs("13800001109");
		pictures(1);
		AuthActivity_ auth = open(AuthActivity_.class, AuthActivity_.intent(ctx()).get());
		auth.findViewById(R.id.rlProAuth).performClick();
		Intent listIntent = shadowOf(auth).getNextStartedActivity();
		// The controller is kept so that the list screen can be paused and resumed later.
		ActivityController<ProfessionAuthListActivity_> listCtl = Robolectric.buildActivity(ProfessionAuthListActivity_.class, listIntent).setup();
		ProfessionAuthListActivity_ list = listCtl.get();
		list.findViewById(R.id.tvOther).performClick();
		ProfessionAuthActivity_ form = next(list, ProfessionAuthActivity_.class);
		((EditText) form.findViewById(R.id.etProfessionName)).setText("律师");
		((EditText) form.findViewById(R.id.etRealName)).setText("张三");
		((EditText) form.findViewById(R.id.etCertNo)).setText("A1234");
		form.findViewById(R.id.tvSubmit).performClick();
		// Submitting without the certificate photo only shows a message.
		assertTrue(shows(form, "请上传证书正面照"));
		form.findViewById(R.id.ivCertFace).performClick();
		waitFor(() -> shows(form, "证书正面照上传成功"));
		form.findViewById(R.id.ivHoldCertFace).performClick();
		waitFor(() -> shows(form, "手持证书正面照上传成功"));
		form.findViewById(R.id.tvSubmit).performClick();
		waitFor(form::isFinishing);
		// Takes the first stored job and checks that it belongs to this user with the entered name
		// and number.
		Profile.Job job = server.profile.jobs.values().iterator().next();
		assertEquals(me.uid, job.uid);
		assertEquals("律师", job.name);
		assertEquals("A1234", job.certificateNumber);
		assertTrue(stored(job.front) && stored(job.hand));

		// Pausing and resuming the list makes it show the newly stored job.
		listCtl.pause().resume();
		waitFor(() -> list.adapter.getCount() == 1);
		ListView lv = list.lvMain;
		// list.adapter counts one job, and the test reads it at position 1 of the ListView's
		// adapter.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("律师", text(row, R.id.tvName));
		assertEquals("审核中", text(row, R.id.tvState));

		// The same position opens the job in the form screen read-only: the saved real name fills
		// in and the submit bar is hidden.
		lv.performItemClick(null, 1, 0);
		ProfessionAuthActivity_ detail = next(list, ProfessionAuthActivity_.class);
		waitFor(() -> text(detail, R.id.etRealName).equals("张三"));
		assertEquals(View.GONE, detail.findViewById(R.id.llSubmit).getVisibility());

		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		waitFor(() -> list.adapter.getCount() == 0);
		assertTrue(server.profile.jobs.isEmpty());
	}

	@Test
	public void pickSexAndArea() {
		SelectSexActivity_ sex = open(SelectSexActivity_.class, SelectSexActivity_.intent(ctx()).get());
		// Choosing female stores sex 2 locally, starts the main screen and finishes the picker.
		sex.findViewById(R.id.llfemale).performClick();
		assertEquals(2, AppContext.getInstance().getInfoutil().getSex());
		assertEquals(MainActivity_.class.getName(), shadowOf(sex).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sex.isFinishing());

		// Saves the current province and city locally before opening the area picker. Its confirm
		// returns result 100 with area 北京 and id 110100.
		AppContext.getInstance().getInfoutil().saveProvince("北京市");
		AppContext.getInstance().getInfoutil().saveCity("北京市");
		SelectAreaActivity_ area = open(SelectAreaActivity_.class, new GoPage().goSelectArea(ctx(), 1, 0));
		ListView cities = area.findViewById(R.id.lvCity);
		waitFor(() -> cities.getAdapter() != null);
		area.findViewById(R.id.btnInfo).performClick();
		assertEquals(100, shadowOf(area).getResultCode());
		assertEquals("北京", shadowOf(area).getResultIntent().getStringExtra("area"));
		assertEquals(110100, shadowOf(area).getResultIntent().getIntExtra("id", 0));

		SelectAreaActivity_ district = open(SelectAreaActivity_.class, SelectAreaActivity_.intent(ctx()).flag(0).get());
		ListView areas = district.findViewById(R.id.lvArea);
		waitFor(() -> areas.getAdapter() != null);
		// Picks position 1 in the district list. The result joins province, city and district with
		// hyphens and carries id 110102.
		areas.performItemClick(null, 1, 0);
		district.findViewById(R.id.btnInfo).performClick();
		assertEquals("北京-北京-西城区", shadowOf(district).getResultIntent().getStringExtra("area"));
		assertEquals(110102, shadowOf(district).getResultIntent().getIntExtra("id", 0));
	}
}
