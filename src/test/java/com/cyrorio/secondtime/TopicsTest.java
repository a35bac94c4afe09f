package com.cyrorio.secondtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cyrorio.secondtime.activity.AddTopicActivity_;
import com.cyrorio.secondtime.activity.MainActivity_;
import com.cyrorio.secondtime.activity.MyTopicActivity_;
import com.cyrorio.secondtime.activity.TopicDetailActivity_;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.fragment.CircleFragment;
import com.cyrorio.secondtime.fragment.TopicFragment;
import com.cyrorio.secondtime.view.NoScrollViewPager;
import com.cyrorio.secondtime.view.PullDownView;
import com.github.johnpersano.supertoasts.SuperActivityToast;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Circle;
import backend.Store;

/** Circle tab, topic list, topic detail, publishing a topic, my topics. */
public class TopicsTest extends ServerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Static, so it is not reset between tests; the first topic of a run gets 100001.
	 */
	private static int ids = 100000;

	@Before
	public void clearTopics() {
		// Topics left by earlier tests would otherwise appear in the lists and break the
		// exact-order assertions.
		server.circle.topics.clear();
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Reuses an existing account, so repeated calls add no duplicate; a new one gets the nickname
	 * prefix plus the phone from index 7, the last four digits of an eleven-digit number.
	 */
	static Store.Account account(String phone) {
		Store.Account a = server.store.account(phone);
		return a != null ? a : server.store.addAccount(phone, "123456", "用户" + phone.substring(7));
	}

	/** A topic as publishing stores it, at a place and with an order (higher is newer). */
	static Circle.Topic topic(Store.Account owner, String content, double lat, long order) {
		Circle.Topic t = new Circle.Topic();
		// Pre-increment, so each topic takes the next number before it is stored.
		t.id = ++ids;
		t.uid = owner.uid;
		t.content = content;
		t.createTime = "2024-05-01 10:00";
		t.lat = lat;
		t.order = order;
		server.circle.topics.add(t);
		return t;
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Row i of a list whose adapter sits behind a header, as the screen builds it. */
	static View row(ListView lv, int i) {
		ListAdapter a = lv.getAdapter();
		// ListView wraps its adapter when it has headers or footers; unwrapping makes index i the
		// i-th data row rather than counting the header.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		// A new view with no convertView, so it reflects the adapter's current data but is not the
		// view on screen.
		return a.getView(i, null, lv);
	}

	static List<String> texts(ListView lv, int id) {
		List<String> out = new ArrayList<>();
		// Casts without checking, so it only suits lists that have a header or footer; the count
		// covers data rows only.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((TextView) row(lv, i).findViewById(id)).getText().toString());
		}
		return out;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Whether a SuperActivityToast (or any view) with this text is shown in the activity. */
	static boolean shows(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	private static boolean find(View v, String text) {
		// Compares the whole text, so a view containing the text as part of a longer one does not
		// match.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		// Depth-first over every child, stopping at the first match.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (find(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Small real images in a folder the photo picker stand-in hands back. */
	static void pictures(File dir, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// Each picture is 40 by 30 pixels; publishTopicWithPictures checks that width 40
			// reached the stored topic.
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "p" + i + ".png"));
		}
		// The property stays set after the test returns.
		System.setProperty("galleryfinal.dir", dir.getPath());
	}

	/** Taps the picture grid's add cell and picks from the album, waiting for the uploads. */
	static void addPictures(Activity a, int count) {
		GridView gv = a.findViewById(R.id.gvMain);
		// The add cell is last, so its position is the count minus one.
		gv.performItemClick(null, gv.getAdapter().getCount() - 1, 0);
		// tvAlbum is looked up in the popup window opened most recently.
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvAlbum)
				.performClick();
		// The grid has one cell per picture plus the add cell, so two pictures make three.
		waitFor(() -> gv.getAdapter().getCount() == count + 1);
	}

	MainActivity_ main() {
		return Robolectric.buildActivity(MainActivity_.class, MainActivity_.intent(ctx()).get()).setup().get();
	}

	@Test
	public void circleTabSwitchesBetweenTopicsAndEvents() {
		loginAs("13810000001");
		MainActivity_ main = main();
		main.findViewById(R.id.llCircle).performClick();
		// llCircle selects page 1 of the outer pager; the circle fragment has its own inner pager
		// with topics at 0 and events at 1.
		assertEquals(1, ((NoScrollViewPager) main.findViewById(R.id.vpMain)).getCurrentItem());
		View circle = fragment(main.getSupportFragmentManager(), CircleFragment.class).getView();
		NoScrollViewPager pages = circle.findViewById(R.id.vpMain);
		circle.findViewById(R.id.tvActivity).performClick();
		assertEquals(1, pages.getCurrentItem());
		circle.findViewById(R.id.tvTopic).performClick();
		assertEquals(0, pages.getCurrentItem());
	}

	@Test
	public void topicListSortsPraisesAndShares() {
		Store.Account other = account("13810000002");
		// Latitudes 31.0, 30.0 and 30.5 with orders 1, 2 and 3, compared with the client latitude
		// of 30.0 set below.
		Circle.Topic far = topic(other, "远处的话题", 31.0, 1);
		far.praisers.add(other.uid);
		topic(other, "近处的话题", 30.0, 2);
		topic(other, "最新的话题", 30.5, 3);
		Store.Account me = loginAs("13810000003");
		AppContext.getInstance().getClientBuilder().setLatitude(30.0);
		MainActivity_ main = main();
		main.findViewById(R.id.llCircle).performClick();
		TopicFragment topics = fragment(fragment(main.getSupportFragmentManager(), CircleFragment.class)
				.getChildFragmentManager(), TopicFragment.class);
		ListView lv = ((PullDownView) topics.getView().findViewById(R.id.lvMain)).getListView();
		waitFor(() -> texts(lv, R.id.tvContent).size() == 3);
		// The first order is by distance from 30.0: 30.0 is 0 away, 30.5 is 0.5, 31.0 is 1.0.
		assertEquals(List.of("近处的话题", "最新的话题", "远处的话题"), texts(lv, R.id.tvContent));
		// The far topic is the only one with a praiser, so sorting by heat puts it first.
		topics.getView().findViewById(R.id.tvHot).performClick();
		waitFor(() -> texts(lv, R.id.tvContent).get(0).equals("远处的话题"));
		topics.getView().findViewById(R.id.tvTime).performClick();
		// By time the highest order comes first: 3, 2, 1.
		waitFor(() -> texts(lv, R.id.tvContent).equals(List.of("最新的话题", "近处的话题", "远处的话题")));

		// Row 2 is now the far topic, which already has one praise, so liking it shows 2 and adds
		// the logged-in uid.
		row(lv, 2).findViewById(R.id.tvLike).performClick();
		waitFor(() -> text(row(lv, 2), R.id.tvLike).equals("2"));
		assertTrue(far.praisers.contains(me.uid));
		row(lv, 2).findViewById(R.id.tvShare).performClick();
		// Picking a share target in the dialog records one share on the topic.
		ShadowDialog.getLatestDialog().findViewById(R.id.ivWXcircle).performClick();
		waitFor(() -> text(row(lv, 2), R.id.tvShare).equals("1"));
		assertEquals(1, far.shares);
	}

	@Test
	public void topicDetailRepliesPraisesAndShares() {
		Store.Account owner = account("13810000004");
		Circle.Topic t = topic(owner, "周末一起爬山", 30.0, 1);
		Store.Account me = loginAs("13810000005");
		TopicDetailActivity_ a = Robolectric.buildActivity(TopicDetailActivity_.class,
				TopicDetailActivity_.intent(ctx()).id(t.id).get()).setup().get();
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tvTopic).equals("周末一起爬山"));
		assertEquals(owner.nickname, text(a.getWindow().getDecorView(), R.id.tvNick));

		((EditText) a.findViewById(R.id.etReply)).setText("算我一个");
		// Sending stores the reply as a comment and also leaves a message for the topic's owner.
		a.findViewById(R.id.ivSend).performClick();
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tvReplyCount).equals("留言板（1）"));
		assertEquals("算我一个", t.comments.get(0).text);
		// The newest message is last; its mark carries the topic id as JSON.
		Store.Message m = server.store.messages.get(server.store.messages.size() - 1);
		assertEquals(owner.uid, m.uid);
		assertEquals("{\"topicId\":" + t.id + "}", m.mark);

		a.findViewById(R.id.tvLike).performClick();
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tvLike).equals("1"));
		// A second tap withdraws the praise, so the count goes from 1 back to 0.
		a.findViewById(R.id.tvLike).performClick();
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tvLike).equals("0"));
		a.findViewById(R.id.tvShare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivQQ).performClick();
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tvShare).equals("1"));
		assertEquals(1, t.shares);
	}

	@Test
	public void publishTopicWithPictures() throws Exception {
		pictures(tmp.newFolder(), 2);
		Store.Account me = loginAs("13810000006");
		AddTopicActivity_ a = Robolectric.buildActivity(AddTopicActivity_.class, AddTopicActivity_.intent(ctx()).get())
				.setup().get();
		// With no content the screen only shows the prompt, and nothing is stored.
		a.findViewById(R.id.tvConfirm).performClick();
		waitFor(() -> shows(a, "还没编辑内容呢！亲~"));
		assertTrue(server.circle.topics.isEmpty());

		addPictures(a, 2);
		((EditText) a.findViewById(R.id.etContent)).setText("今天的晚霞");
		a.findViewById(R.id.tvConfirm).performClick();
		waitFor(a::isFinishing);
		Circle.Topic t = server.circle.topics.get(0);
		assertEquals(me.uid, t.uid);
		assertEquals("今天的晚霞", t.content);
		assertEquals(2, t.images.size());
		assertTrue(server.store.images.containsKey(t.images.get(0).getToken().substring(4)));
		assertEquals(40, t.images.get(0).getWidth());
	}

	@Test
	public void myTopicsListAndDelete() {
		Store.Account me = loginAs("13810000007");
		// Two of the user's own topics and one of another account's, all at latitude 0.
		topic(me, "我的旧话题", 0, 1);
		Circle.Topic newer = topic(me, "我的新话题", 0, 2);
		topic(account("13810000008"), "别人的话题", 0, 3);
		MyTopicActivity_ a = Robolectric.buildActivity(MyTopicActivity_.class, MyTopicActivity_.intent(ctx()).get())
				.setup().get();
		ListView lv = ((PullDownView) a.findViewById(R.id.lvMain)).getListView();
		// Only the user's own topics are listed, the higher order first.
		waitFor(() -> texts(lv, R.id.tvContent).equals(List.of("我的新话题", "我的旧话题")));
		View delete = row(lv, 0).findViewById(R.id.ivDelete);
		// The delete icon shows on the user's own topic.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// tvRight confirms the deletion dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
		waitFor(() -> texts(lv, R.id.tvContent).equals(List.of("我的旧话题")));
		assertTrue(!server.circle.topics.contains(newer));
		// Two remain: the user's older topic and the other account's.
		assertEquals(2, server.circle.topics.size());
	}
}
