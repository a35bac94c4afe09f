/*
 * Robolectric tests, run against the ServerTest server, that cover a service post from start to
 * end: viewing, collecting, reporting and sharing it, publishing it with pictures, editing,
 * refreshing, deleting and uncollecting. Helpers put accounts, posts and PNG images straight into
 * server.store and server.posts, so each test sets up its data without going through the app.
 * Screens are opened with setup(), and the test then clicks views. waitFor is used wherever the
 * app's effect on the server or on a view arrives asynchronously. Dialogs and popups are taken as
 * the latest ones the Robolectric shadows recorded, so each one must be used right after the click
 * that opens it.
 */
package com.cyrorio.secondtime.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.ServerTest;
import com.cyrorio.secondtime.activity.AddPostActivity_;
import com.cyrorio.secondtime.activity.EditPostActivity_;
import com.cyrorio.secondtime.activity.MainActivity_;
import com.cyrorio.secondtime.activity.MyCollectedActivity_;
import com.cyrorio.secondtime.activity.MyYueActivity_;
import com.cyrorio.secondtime.activity.ImageShowActivity;
import com.cyrorio.secondtime.activity.PostDetailActivity_;
import com.cyrorio.secondtime.view.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import backend.Posts;
import backend.Store;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class PostTest extends ServerTest {
	/**
	 * Next post id that post() hands out. The field is static, so ids keep growing across the
	 * tests of one run and start well below the 99999 used for a missing post.
	 */
	static int next = 7000;

	/**
	 * Encodes a blank w×h RGB image as PNG bytes with ImageIO. Tests read the decoded size, for
	 * example 40 wide, to tell which image was shown.
	 */
	static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Builds a post for owner with a fixed price of 80 per 次, service type 1 and function 1,
	 * stores two 40×30 PNGs for it, and registers the post under its id. The stamp starts equal to
	 * the id, so a post made later has the larger stamp, and the refresh test relies on that.
	 */
	static Posts.Post post(Store.Account owner, String title) throws Exception {
		Posts.Post p = new Posts.Post();
		p.id = next++;
		p.uid = owner.uid;
		p.functionId = 1;
		p.title = title;
		p.content = "内容" + title;
		p.price = 80;
		p.units = "次";
		p.serviceType = 1;
		p.serviceAddress = "东城区";
		p.stamp = p.id;
		for (int i = 0; i < 2; i++) {
			server.store.images.put(p.id + "-" + i + ".png", png(40, 30));
			// The post keeps an "img/" prefix that the image store key lacks, and the publish test
			// strips those four characters to look the key up.
			p.images.add("img/" + p.id + "-" + i + ".png");
		}
		server.posts.posts.put(p.id, p);
		return p;
	}

	static Store.Account account(String phone) {
		// The password is always 123456, and the nickname is 昵称 followed by the phone from index
		// 7, so 13700000001 gives 昵称0001. A phone shorter than 7 characters throws.
		return server.store.addAccount(phone, "123456", "昵称" + phone.substring(7));
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView list(Activity a) {
		return ((PullDownView) a.findViewById(R.id.lvMain)).getListView();
	}

	static int rows(ListView lv) {
		// Counts data rows only, subtracting the header and footer views of the pull-down list
		// from the adapter count.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static View row(ListView lv, int row) {
		// Asks the adapter for the row's view with no view to reuse, offset past the headers, so
		// the result does not depend on layout having run.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
	}

	static void confirm() {
		// Presses the right-hand button of the latest dialog, which the delete and uncollect flows
		// use as confirm. The dialog must already be showing.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.tvRight).performClick();
	}

	@Test
	public void viewerCollectsReportsSharesAndSeesImages() throws Exception {
		Store.Account owner = account("13700000001");
		Posts.Post p = post(owner, "摄影");
		Posts.Comment c = new Posts.Comment();
		c.uid = owner.uid;
		c.grade = 5;
		c.text = "很好";
		p.comments.add(c);
		// Logs in as a second account so the detail is seen by someone other than the owner. The
		// owner's one comment makes the count 1.
		Store.Account me = loginAs("13700000002");
		PostDetailActivity_ a = open(PostDetailActivity_.class,
				PostDetailActivity_.intent(RuntimeEnvironment.getApplication()).id(p.id).tag(0).get());
		// The checks below need the loaded detail, so the test waits for rlMain to become visible
		// first.
		waitFor(() -> a.findViewById(R.id.rlMain).getVisibility() == View.VISIBLE);
		// The title shows as 我能· followed by the post title.
		assertEquals("我能·摄影", text(a, R.id.tvTitle));
		assertEquals("所有评价（1）", text(a, R.id.tvCommentCount));
		assertEquals("服务地址：东城区", text(a, R.id.tvServiceAddress));
		assertEquals(1, ((ListView) a.findViewById(R.id.lvMain)).getAdapter().getCount());

		// Collect, then uncollect; the owner hears of the collect.
		a.findViewById(R.id.btnCollect).performClick();
		// The notice is matched by its owner and by a mark of {"postId":id}, so other messages in
		// the store do not end the wait.
		waitFor(() -> server.store.messages.stream().anyMatch(m -> m.uid == owner.uid && m.mark.equals("{\"postId\":" + p.id + "}")));
		assertTrue(server.posts.collects.get(me.uid).contains(p.id));
		a.findViewById(R.id.btnCollect).performClick();
		// A second press uncollects, which leaves this viewer's collect list empty.
		waitFor(() -> server.posts.collects.get(me.uid).isEmpty());

		// Report with a reason.
		a.findViewById(R.id.tvReport).performClick();
		// The report dialog is the latest one shown, and its reason is typed before its right
		// button sends it.
		Dialog report = ShadowDialog.getLatestDialog();
		((EditText) report.findViewById(R.id.etContent)).setText("虚假信息");
		report.findViewById(R.id.tvRight).performClick();
		waitFor(() -> server.posts.reports.size() == 1);
		assertEquals(p.id, server.posts.reports.get(0).targetId);
		assertEquals("虚假信息", server.posts.reports.get(0).content);

		// Share to WeChat friends.
		a.findViewById(R.id.btnInfo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivWXfriend).performClick();
		// Platform.share records each share in ShareSDK, so a list that is not empty means the
		// share went out.
		waitFor(() -> !ShareSDK.getSharedForTest().isEmpty());
		// The last record is the one this click made.
		ShareSDK.Shared shared = ShareSDK.getSharedForTest().get(ShareSDK.getSharedForTest().size() - 1);
		assertEquals(Wechat.NAME, shared.platform);
		// The link ends in /postId/<id>/tmId/ plus the Base64 of the viewer's tmId, so it names
		// both the post and the sharer.
		assertTrue(shared.params.getUrl().endsWith("/postId/" + p.id + "/tmId/"
				+ com.cyrorio.secondtime.alipay.Base64.encode(me.tmId.getBytes())));

		// The second picture opens the big images at index 1; the owner's zone opens.
		LinearLayout images = a.findViewById(R.id.llImage);
		assertEquals(2, images.getChildCount());
		// Clicking the second picture should open the viewer at index 1.
		images.getChildAt(1).performClick();
		Intent big = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(1, big.getIntExtra("index", 0));
		ImageShowActivity show = open(ImageShowActivity.class, big);
		// The viewer's image is found by position: the content root, its first child group, then
		// that group's first child. A layout change there breaks these casts.
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
		android.widget.ImageView shown = (android.widget.ImageView) ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(0);
		waitFor(() -> shown.getDrawable() != null);
		// 40 is the width post() gave each picture, so this shows that the stored bytes were
		// actually loaded.
		assertEquals(40, shown.getDrawable().getIntrinsicWidth());
		a.findViewById(R.id.llZone).performClick();
		// The zone row opens the owner's page with userId set to the owner's uid.
		assertEquals(owner.uid, shadowOf(a).getNextStartedActivity().getIntExtra("userId", 0));
	}

	@Test
	public void gonePostsShareDoesNothing() throws Exception {
		loginAs("13700000009");
		// No post with id 99999 is set up, so the screen has no post to show.
		PostDetailActivity_ a = open(PostDetailActivity_.class,
				PostDetailActivity_.intent(RuntimeEnvironment.getApplication()).id(99999).tag(0).get());
		// The share count is taken first because the record list keeps earlier tests' shares.
		int shared = ShareSDK.getSharedForTest().size();
		a.findViewById(R.id.btnInfo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivWXfriend).performClick();
		// Runs any queued main-looper work so that a late share would show up in the count.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(shared, ShareSDK.getSharedForTest().size());
	}

	@Test
	public void ownerUpdatesLocationAndOpensEdit() throws Exception {
		Store.Account owner = account("13700000003");
		Posts.Post p = post(owner, "修图");
		loginAs(owner.phone);
		// Sets the client's position before the screen opens, and pressing update sends it.
		com.cyrorio.secondtime.core.AppContext.getInstance().getClientBuilder().setLatitude(31.2).setLongitude(121.5);
		PostDetailActivity_ a = open(PostDetailActivity_.class,
				PostDetailActivity_.intent(RuntimeEnvironment.getApplication()).id(p.id).tag(1).get());
		waitFor(() -> a.findViewById(R.id.rlMain).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottom2).getVisibility());
		long before = p.stamp;
		a.findViewById(R.id.llUpdate).performClick();
		// Update stores the client's latitude and moves the stamp, while the images and title stay
		// as they were.
		waitFor(() -> p.latitude == 31.2);
		assertTrue(p.stamp != before);
		assertEquals(2, p.images.size());
		assertEquals("修图", p.title);
		a.findViewById(R.id.llEdit).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(EditPostActivity_.class.getName(), edit.getComponent().getClassName());
		assertEquals(p.id, edit.getIntExtra("postId", 0));
	}

	/** Whether the screen shows this text somewhere, e.g. in a toast it added to its views. */
	static boolean shows(View v, String text) {
		// Only an exact match counts, so a TextView holding this text plus more does not match.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return true;
		}
		// Searches depth-first through child groups and stops at the first match.
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void publishWithImagesListsOnHomeThenEdit() throws Exception {
		java.io.File dir = java.nio.file.Files.createTempDirectory("gallery").toFile();
		java.nio.file.Files.write(new java.io.File(dir, "a.png").toPath(), png(64, 48));
		java.nio.file.Files.write(new java.io.File(dir, "b.png").toPath(), png(32, 32));
		// GalleryFinal reads galleryfinal.dir, so a pick returns a.png and then b.png from this
		// folder, in sorted order.
		System.setProperty("galleryfinal.dir", dir.getPath());
		Store.Account me = loginAs("13700000004");
		me.sex = 2;
		MainActivity_ main = open(MainActivity_.class, MainActivity_.intent(RuntimeEnvironment.getApplication()).get());
		com.cyrorio.secondtime.core.AppContext.getInstance().getClientBuilder().setLatitude(30.5).setLongitude(114.3);
		waitFor(() -> !com.cyrorio.secondtime.core.AppContext.getInstance().getInfoutil().getAbility().isEmpty());
		main.findViewById(R.id.llAdd).performClick();
		// llAdd opens a popup, and its llYue entry starts the add screen, which is then built from
		// that intent.
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llYue).performClick();
		AddPostActivity_ add = open(AddPostActivity_.class, shadowOf(main).getNextStartedActivity());

		// A missing title, then a missing price, are refused by the screen.
		// The main screen's toasts would hold back this screen's.
		com.github.johnpersano.supertoasts.SuperActivityToast.cancelAllSuperActivityToasts();
		add.findViewById(R.id.tvConfirm).performClick();
		// shows() finds the toast because its text is added into the window's views.
		waitFor(() -> shows(add.getWindow().getDecorView(), "请填写职能，亲~"));
		// Advances the main looper by 3 seconds so the first toast's timed work runs before the
		// next check.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		type(add, R.id.etTitle, "修电脑");
		type(add, R.id.etServiceContent, "上门修电脑");
		type(add, R.id.etServiceTime, "周末");
		type(add, R.id.etUnit, "次");
		add.findViewById(R.id.tvConfirm).performClick();
		waitFor(() -> shows(add.getWindow().getDecorView(), "请选输入价格，亲~"));
		type(add, R.id.etPrice, "120");
		add.findViewById(R.id.llOnline).performClick();
		add.findViewById(R.id.llRule).performClick();
		assertEquals("发布规范", shadowOf(add).getNextStartedActivity().getStringExtra("title"));
		add.findViewById(R.id.llType).performClick();
		GridView tags = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gvMain);
		// Position 2 of the type grid is 摄影, and the published post is expected with functionId 3.
		tags.performItemClick(null, 2, 2);
		assertEquals("摄影", text(add, R.id.tvType));

		// Two pictures picked and uploaded, then published.
		GridView grid = add.findViewById(R.id.gvMain);
		// Position 0 of the picture grid opens the source popup, and tvAlbum then picks from the
		// gallery folder.
		grid.performItemClick(null, 0, 0);
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvAlbum).performClick();
		// The count is 3 once the two picked images are in, because the grid holds one cell more
		// than its pictures.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		add.findViewById(R.id.tvConfirm).performClick();
		waitFor(() -> server.posts.posts.values().stream().anyMatch(q -> q.uid == me.uid));
		// The new post is found by its owner because the server, not the test, chose its id.
		Posts.Post p = server.posts.posts.values().stream().filter(q -> q.uid == me.uid).findFirst().get();
		assertEquals(3, p.functionId);
		assertEquals(120, p.price);
		assertEquals(3, p.serviceType);
		assertEquals(30.5, p.latitude, 0);
		assertEquals(2, p.images.size());
		// The store key is the post's image path without its four-character "img/" prefix.
		assertTrue(server.store.images.containsKey(p.images.get(0).substring(4)));
		// The success text contains two line breaks, and shows() needs the whole string to match
		// exactly.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"发布成功\n\n您可以在 小窝中的已发服务 中查看服务"));

		// It lists first on Home.
		main.findViewById(R.id.llMain).performClick();
		ListView home = ((PullDownView) main.findViewById(R.id.lvMain)).getListView();
		// Home should list the new post at row 0, titled 我能· followed by its title.
		waitFor(() -> rows(home) > 0 && ((TextView) row(home, 0).findViewById(R.id.tvTitle)).getText().toString().equals("我能·修电脑"));

		// Edit: the form comes filled in; a new title and price are saved with the same pictures.
		EditPostActivity_ edit = open(EditPostActivity_.class, EditPostActivity_.intent(RuntimeEnvironment.getApplication()).postId(p.id).get());
		// The edit form fills in from the server, so the test waits for its title before typing.
		waitFor(() -> text(edit, R.id.etTitle).equals("修电脑"));
		assertEquals(3, ((GridView) edit.findViewById(R.id.gvMain)).getAdapter().getCount());
		type(edit, R.id.etTitle, "修手机");
		type(edit, R.id.etPrice, "90");
		// The image list is copied now because the edit must save the same two paths back.
		java.util.List<String> images = new java.util.ArrayList<>(p.images);
		edit.findViewById(R.id.tvConfirm).performClick();
		waitFor(() -> p.title.equals("修手机"));
		assertEquals(90, p.price);
		assertEquals(images, p.images);
		assertEquals(3, p.functionId);
	}

	static String title(ListView lv, int row) {
		return ((TextView) row(lv, row).findViewById(R.id.tvTitle)).getText().toString();
	}

	@Test
	public void myServicesRefreshEditAndDelete() throws Exception {
		Store.Account me = loginAs("13700000005");
		Posts.Post older = post(me, "做饭"), newer = post(me, "跑腿");
		// Another user's post is present and must not be listed, so the list should hold 2 rows.
		post(account("13700000006"), "别人的");
		MyYueActivity_ a = open(MyYueActivity_.class, MyYueActivity_.intent(RuntimeEnvironment.getApplication()).get());
		ListView lv = list(a);
		waitFor(() -> rows(lv) == 2);
		// The post with the newer stamp lists first.
		assertEquals("我能·跑腿", title(lv, 0));

		// Row 1 is the older post, and refreshing it should lift its stamp above the newer one's.
		row(lv, 1).findViewById(R.id.ivRefresh).performClick();
		waitFor(() -> older.stamp > newer.stamp);
		row(lv, 1).findViewById(R.id.ivEdit).performClick();
		assertEquals(older.id, shadowOf(a).getNextStartedActivity().getIntExtra("postId", 0));

		// Deletes row 0, the newer post, once the dialog is confirmed.
		row(lv, 0).findViewById(R.id.ivDelete).performClick();
		confirm();
		waitFor(() -> rows(lv) == 1);
		assertFalse(server.posts.posts.containsKey(newer.id));
		assertEquals("我能·做饭", title(lv, 0));
	}

	@Test
	public void myCollectionsUncollect() throws Exception {
		Store.Account owner = account("13700000007");
		Posts.Post a1 = post(owner, "一"), a2 = post(owner, "二"), a3 = post(owner, "三");
		Store.Account me = loginAs("13700000008");
		// The collects are written straight into the server in the order a1, a2, a3.
		server.posts.collects.put(me.uid, new java.util.ArrayList<>(java.util.Arrays.asList(a1.id, a2.id, a3.id)));
		MyCollectedActivity_ a = open(MyCollectedActivity_.class, MyCollectedActivity_.intent(RuntimeEnvironment.getApplication()).get());
		ListView lv = list(a);
		waitFor(() -> rows(lv) == 3);
		// The last collected post lists first, titled 我能接. followed by its title.
		assertEquals("我能接.三", title(lv, 0));

		// Uncollect from the list.
		row(lv, 0).findViewById(R.id.ivDistance).performClick();
		confirm();
		waitFor(() -> rows(lv) == 2);
		// Removing a3 leaves a1 then a2 in the server's list.
		assertEquals(java.util.Arrays.asList(a1.id, a2.id), server.posts.collects.get(me.uid));

		// Uncollected on the detail page: only that row leaves the list on return.
		lv.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(a2.id, detail.getIntExtra("id", 0));
		// Result code 500 with collect=false reports an uncollect made on the detail screen, and
		// the list drops that row at once.
		shadowOf(a).receiveResult(detail, 500, new Intent().putExtra("collect", false));
		assertEquals(1, rows(lv));
		assertEquals("我能接.一", title(lv, 0));
	}
}
