/*
 * Tests the home tab's service list and the search screen against the in-process backend. The
 * helpers seed posts and accounts straight into server, find the home fragment among the main
 * screen's fragments, and read rows from a pull-down ListView while skipping its header and footer
 * views. Each test then drives clicks and uses waitFor until the list count reaches the expected
 * value.
 */
package com.cyrorio.secondtime.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.ServerTest;
import com.cyrorio.secondtime.activity.MainActivity_;
import com.cyrorio.secondtime.activity.PostDetailActivity_;
import com.cyrorio.secondtime.activity.SearchActivity_;
import com.cyrorio.secondtime.fragment.HomeFragment;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.pullweb.WebBrowse;
import com.cyrorio.secondtime.view.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Posts;
import backend.Store;

public class HomeTest extends ServerTest {
	/**
	 * The counter is shared across tests, so every seeded post gets a new id. post also uses the
	 * id as the stamp, so later posts count as newer.
	 */
	static int nextPost = 5000;

	static Posts.Post post(Store.Account owner, int tag, String title) {
		Posts.Post p = new Posts.Post();
		p.id = nextPost++;
		p.uid = owner.uid;
		p.functionId = tag;
		p.title = title;
		p.price = 50;
		p.units = "小时";
		p.serviceType = 3;
		p.stamp = p.id;
		server.posts.posts.put(p.id, p);
		return p;
	}

	static Store.Account owner(String phone, int sex, int age) {
		// The nickname ends with the phone's last four digits; for example, 13900000001 gives
		// 昵称0001.
		Store.Account a = server.store.addAccount(phone, "123456", "昵称" + phone.substring(7));
		a.sex = sex;
		a.age = age;
		return a;
	}

	static HomeFragment home(MainActivity_ main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) {
				return (HomeFragment) f;
			}
		}
		// Fails the test when no home fragment is attached to the main screen.
		throw new AssertionError("no home tab");
	}

	/** The service rows shown, without the refresh header, banner header and footer. */
	static int rows(ListView lv) {
		// A null adapter means nothing has loaded yet and counts as zero. For example, 23 items
		// with 2 headers and 1 footer give 20 rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static String title(ListView lv, int row) {
		ListAdapter a = lv.getAdapter();
		// row is offset past the headers, so row 0 is the first service.
		View v = a.getView(lv.getHeaderViewsCount() + row, null, lv);
		return ((TextView) v.findViewById(R.id.tvTitle)).getText().toString();
	}

	@Test
	public void homeListsFiltersPagesAndOpensBanners() {
		Store.Account young = owner("13900000001", 2, 22), old = owner("13900000002", 2, 40), man = owner("13900000003", 1, 30);
		// Twenty-two young female posts fill the first page of 20 and spill 2 onto page 2. With 拍照
		// added later, 23 female posts exist in all.
		for (int i = 0; i < 22; i++) {
			post(young, 1, "陪聊" + i);
		}
		post(old, 3, "拍照");
		Posts.Post camera = post(man, 3, "摄像");
		Store.Account me = loginAs("13900000009");

		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, MainActivity_.intent(
				org.robolectric.RuntimeEnvironment.getApplication()).get()).setup().get();
		HomeFragment home = home(main);
		View root = home.getView();
		ListView lv = ((PullDownView) root.findViewById(R.id.lvMain)).getListView();
		// The first page holds 20 rows plus the two headers.
		waitFor(() -> rows(lv) == 20 && lv.getHeaderViewsCount() == 2);
		// Female services, newest first; the banner header and the lucky bag are shown.
		assertEquals("我能·拍照", title(lv, 0));
		assertEquals(View.VISIBLE, root.findViewById(R.id.ivFuDai).getVisibility());

		// The footer loads page 2.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		((ViewGroup) footer).getChildAt(0).performClick();
		waitFor(() -> rows(lv) == 23);

		// Age condition "36岁以上".
		root.findViewById(R.id.tvSelection).performClick();
		PopupWindow pop = shadowOf(main.getApplication()).getLatestPopupWindow();
		ListView lv1 = pop.getContentView().findViewById(R.id.lv1), lv2 = pop.getContentView().findViewById(R.id.lv2);
		// Item 3 of the first list and item 2 of the second select the age range. Only the
		// 40-year-old's post remains.
		lv1.performItemClick(null, 3, 3);
		lv2.performItemClick(null, 2, 2);
		waitFor(() -> rows(lv) == 1);
		assertEquals("我能·拍照", title(lv, 0));

		// Back to the default order, then the tag 摄影, then the male side.
		lv1.performItemClick(null, 0, 0);
		waitFor(() -> rows(lv) == 20);
		GridView tags = root.findViewById(R.id.gvTag);
		assertEquals("摄影", ((TextView) tags.getAdapter().getView(3, null, tags).findViewById(R.id.tvName)).getText().toString());
		// Tag cell 3 is 摄影 and filters to tag 3, which leaves 拍照 among the female posts.
		tags.performItemClick(null, 3, 3);
		waitFor(() -> rows(lv) == 1);
		root.findViewById(R.id.tvMale).performClick();
		waitFor(() -> rows(lv) == 1 && title(lv, 0).equals("我能·摄像"));
		// Position 2 is the first service after the two headers.
		lv.performItemClick(null, 2, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(PostDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals(camera.id, detail.getIntExtra("id", 0));

		// A banner opens its web page; the lucky bag opens the draw page for the user.
		ViewPager banners = lv.getAdapter().getView(1, null, lv).findViewById(R.id.vpMain);
		banners.findViewWithTag("0").performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(GroupWeb.class.getName(), web.getComponent().getClassName());
		assertEquals("新手指南", web.getStringExtra("title"));
		banners.setCurrentItem(2);
		// The pager may build pages lazily, so the view tagged 2 is looked up only after that page
		// becomes current.
		waitFor(() -> banners.findViewWithTag("2") != null);
		banners.findViewWithTag("2").performClick();
		Intent task = shadowOf(main).getNextStartedActivity();
		// The expected url ends with the Base64 of the user's tmId.
		assertEquals("http://www.appsite.example/Mobile/Wap/task/tmId/" + com.cyrorio.secondtime.alipay.Base64.encode(me.tmId.getBytes()),
				task.getStringExtra("url"));
		WebBrowse browse = Robolectric.buildActivity(WebBrowse.class, task).setup().get();
		assertEquals("任务", ((TextView) browse.findViewById(R.id.txtHeadline)).getText().toString());
		root.findViewById(R.id.ivFuDai).performClick();
		Intent draw = shadowOf(main).getNextStartedActivity();
		assertEquals("抽奖", draw.getStringExtra("title"));
		assertTrue(draw.getStringExtra("url").startsWith("https://"));
		assertTrue(draw.getStringExtra("url").endsWith(com.cyrorio.secondtime.alipay.Base64.encode(me.tmId.getBytes())));
		// The draw page opens with its own headline and a redeem button.
		GroupWeb page = Robolectric.buildActivity(GroupWeb.class, draw).setup().get();
		assertEquals("抽奖", ((TextView) page.findViewById(R.id.txtHeadline)).getText().toString());
		assertEquals("兑奖", ((TextView) page.findViewById(R.id.btnInfo)).getText().toString());
	}

	@Test
	public void searchPeopleServicesAndAuctionsKeepsHistory() {
		Store.Account guitar = server.store.addAccount("13900000011", "123456", "吉他小王");
		post(guitar, 1, "弹吉他");
		post(guitar, 2, "下棋");
		loginAs("13900000012");
		SearchActivity_ a = Robolectric.buildActivity(SearchActivity_.class,
				SearchActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).get()).setup().get();
		ListView lv = ((PullDownView) a.findViewById(R.id.lvMain)).getListView();
		android.widget.EditText box = a.findViewById(R.id.etSearch);

		box.setText("小王");
		a.findViewById(R.id.tvSearch).performClick();
		waitFor(() -> rows(lv) == 1);
		// Position 1 skips the one header to reach the found person.
		lv.performItemClick(null, 1, 0);
		assertEquals(guitar.uid, shadowOf(a).getNextStartedActivity().getIntExtra("userId", 0));

		// Switching to services keeps the results tab, and the new text is searched among posts.
		a.findViewById(R.id.tvPost).performClick();
		box.setText("吉他");
		a.findViewById(R.id.tvSearch).performClick();
		waitFor(() -> rows(lv) == 1);
		assertEquals("我能·弹吉他", title(lv, 0));

		backend.Auctions.Auction lesson = new backend.Auctions.Auction();
		lesson.uid = guitar.uid;
		lesson.title = "吉他入门课";
		// The auction is added after the screen opened. Searching again with 吉他 still in the box
		// finds it as one row.
		server.auctions.auctions.add(lesson);
		a.findViewById(R.id.tvAuction).performClick();
		a.findViewById(R.id.tvSearch).performClick();
		waitFor(() -> rows(lv) == 1);
	}
}
