/*
 * Robolectric tests that build three activities straight from their generated intent builders and
 * drive them without passing through another screen. Each activity is built with setup(), so it
 * has been created, started and resumed before its views are read. The ability picker gets its
 * choices as a JSON string extra and answers through its activity result. The comment list is
 * checked only for the adapter behind its pull-down list. The A screen has its main looper run so
 * rows load, and then an image click is followed into the preview screen.
 */
package com.cyrorio.secondtime.noroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.activity.AActivity_;
import com.cyrorio.secondtime.activity.AbilityActivity_;
import com.cyrorio.secondtime.activity.AllCommentListActivity_;
import com.cyrorio.secondtime.adapter.CommentAdapter;
import com.cyrorio.secondtime.view.PullDownView;
import com.cyrorio.secondtime.view.showimage.ImageInfo;
import com.cyrorio.secondtime.view.showimage.PreviewImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Screens nothing in the app opens: they work when started by intent. */
@RunWith(RobolectricTestRunner.class)
public class NoRouteTest {
	@Test
	public void abilityPickReturnsTheAbility() {
		// strdata carries a JSON array of two abilities, id 1 and id 3, so the list below holds
		// exactly those two entries.
		AbilityActivity_ a = Robolectric.buildActivity(AbilityActivity_.class, AbilityActivity_.intent(RuntimeEnvironment.getApplication())
				.strdata("[{\"id\":1,\"name\":\"陪聊\"},{\"id\":3,\"name\":\"摄影\"}]").get()).setup().get();
		ListView lv = a.findViewById(R.id.lvMain);
		assertEquals(2, lv.getAdapter().getCount());
		// The view argument is null and position 1 picks the second entry, the one with id 3 and
		// name 摄影.
		lv.performItemClick(null, 1, 1);
		assertTrue(a.isFinishing());
		// The picker answers with its own result code 100, not RESULT_OK (-1).
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("aID", 0));
		assertEquals("摄影", shadowOf(a).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void allCommentListShowsItsList() {
		AllCommentListActivity_ a = Robolectric.buildActivity(AllCommentListActivity_.class,
				AllCommentListActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
		ListView lv = ((PullDownView) a.findViewById(R.id.lvMain)).getListView();
		// The cast holds only while the list carries header or footer views, because ListView then
		// wraps the screen's adapter in a HeaderViewListAdapter.
		assertTrue(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof CommentAdapter);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aListPreviewsAnImage() {
		AActivity_ a = Robolectric.buildActivity(AActivity_.class, AActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
		// Runs the work queued on the main looper so the list is filled before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = a.getList().getRefreshableView();
		// Headers and footers are subtracted so that only data rows count, and the screen should
		// show 30 of them.
		assertEquals(30, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		// getChildAt counts laid-out children from the top, so skipping the header count lands on
		// the first data row's view.
		lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.img).performClick();
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(PreviewImage.class.getName(), preview.getComponent().getClassName());
		List<ImageInfo> data = (List<ImageInfo>) preview.getSerializableExtra("data");
		// 1280 is the width the screen put into the first ImageInfo it sends to the preview.
		assertEquals(1280, data.get(0).width);
		// Only checks that the preview screen starts from that intent without throwing.
		Robolectric.buildActivity(PreviewImage.class, preview).setup();
	}
}
