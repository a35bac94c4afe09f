/*
 * Exercises the circle's event screens against the test server, whose event list is cleared before
 * each test and filled directly by event(). Each test then drives Robolectric activities, popup
 * lists and picker dialogs. The picker helpers walk the latest dialog's view tree to find its
 * NumberPickers, and they press whichever view carries the confirm label. The view and account
 * helpers are shared from TopicsTest. Assertions check both the order a list shows and the state
 * on the server, including joiners, comments, shares, owner messages and refresh day.
 */
package com.cyrorio.secondtime;

import static com.cyrorio.secondtime.TopicsTest.account;
import static com.cyrorio.secondtime.TopicsTest.ctx;
import static com.cyrorio.secondtime.TopicsTest.fragment;
import static com.cyrorio.secondtime.TopicsTest.row;
import static com.cyrorio.secondtime.TopicsTest.shows;
import static com.cyrorio.secondtime.TopicsTest.text;
import static com.cyrorio.secondtime.TopicsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyrorio.secondtime.activity.AddActivity_;
import com.cyrorio.secondtime.activity.CircleActivityDetailActivity_;
import com.cyrorio.secondtime.activity.MainActivity_;
import com.cyrorio.secondtime.activity.MyActivity_;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.fragment.ActivityFragment;
import com.cyrorio.secondtime.fragment.CircleFragment;
import com.cyrorio.secondtime.fragment.MyCreateActivityFragment;
import com.cyrorio.secondtime.fragment.MyEnterActivityFragment;
import com.cyrorio.secondtime.view.PullDownView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.Circle;
import backend.Store;

/** Event list with its pickers, event detail, publishing an event, my created and joined events. */
public class EventsTest extends ServerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Static and pre-incremented, so every event made in this JVM gets a unique id; the first one
	 * is 200001.
	 */
	private static int ids = 200000;

	@Before
	public void clearEvents() {
		// Events from earlier tests would otherwise show up in these lists and orderings.
		server.circle.events.clear();
	}

	/** An event as publishing stores it; order is its publish order (higher is newer). */
	static Circle.Event event(Store.Account owner, String title, int areaId, String cutOff, long order) {
		// The event is added to the server's list by reference, so tests can add joiners to the
		// returned object afterwards and the server sees the change.
		Circle.Event e = new Circle.Event();
		e.id = ++ids;
		e.uid = owner.uid;
		e.title = title;
		e.content = title + "的内容";
		e.address = "公园门口";
		e.eventTime = "2031-01-01 10:00";
		// The cut-off becomes endTime, which decides both whether joining is still allowed and
		// whether the time filter keeps the event.
		e.endTime = cutOff;
		e.units = "";
		e.areaId = areaId;
		e.order = order;
		server.circle.events.add(e);
		return e;
	}

	/** The wheels of the latest picker dialog, and its confirm button. */
	static List<NumberPicker> wheels(Dialog d) {
		// Pickers are gathered in depth-first view order, and pickDate depends on that order being
		// year, month, day, hour, minute.
		List<NumberPicker> out = new ArrayList<>();
		collect(d.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<NumberPicker> out) {
		// NumberPicker is itself a ViewGroup, so testing it first stops the walk from descending
		// into the picker's own children.
		if (v instanceof NumberPicker) {
			out.add((NumberPicker) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static void confirm(Dialog d) {
		confirmIn(d.getWindow().getDecorView());
	}

	private static boolean confirmIn(View v) {
		// Matches on the visible label and clicks only the first match in depth-first order. True
		// is passed back up so the search stops there.
		if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (confirmIn(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Picks year (2000..2050), month and day (from 1), hour and minute on the open date picker. */
	static void pickDate(int year, int month, int day, int hour, int minute) {
		Dialog d = ShadowDialog.getLatestDialog();
		List<NumberPicker> w = wheels(d);
		// Each wheel holds an index rather than a date field: the year counts from 2000, and month
		// and day start at zero. For example, pickDate(2030, 5, 20, 18, 30) sets 30, 4, 19, 18,
		// 30.
		int[] values = { year - 2000, month - 1, day - 1, hour, minute };
		for (int i = 0; i < values.length; i++) {
			w.get(i).setValue(values[i]);
		}
		confirm(d);
	}

	static void tapPopupRow(int position) {
		ListView lv = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvHot);
		// performItemClick needs a row view, so the row is built from the adapter for that
		// position.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	@Test
	public void eventListFiltersByPopularityTimeAndArea() {
		Store.Account other = account("13820000001");
		Circle.Event a = event(other, "东城徒步", 110101, "2030-05-01 10:00", 1);
		a.joiners.add(other.uid);
		a.joiners.add(account("13820000002").uid);
		event(other, "东城早茶", 110101, "2029-01-01 10:00", 2).joiners.add(other.uid);
		event(other, "上海夜跑", 310101, "2030-07-01 10:00", 3);
		loginAs("13820000003");
		AppContext.getInstance().getInfoutil().saveProvince("北京市");
		AppContext.getInstance().getInfoutil().saveCity("北京市");
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, MainActivity_.intent(ctx()).get()).setup().get();
		main.findViewById(R.id.llCircle).performClick();
		CircleFragment circle = fragment(main.getSupportFragmentManager(), CircleFragment.class);
		circle.getView().findViewById(R.id.tvActivity).performClick();
		View events = fragment(circle.getChildFragmentManager(), ActivityFragment.class).getView();
		ListView lv = ((PullDownView) events.findViewById(R.id.lvMain)).getListView();
		// With no filter set, events are listed newest first, by order 3, 2, 1.
		waitFor(() -> texts(lv, R.id.tvTitle).equals(List.of("上海夜跑", "东城早茶", "东城徒步")));

		events.findViewById(R.id.tvHot).performClick();
		tapPopupRow(0);
		// The first popularity row orders events by joiner count: two, one, then none.
		waitFor(() -> texts(lv, R.id.tvTitle).equals(List.of("东城徒步", "东城早茶", "上海夜跑")));
		events.findViewById(R.id.tvTime).performClick();
		tapPopupRow(1);
		pickDate(2030, 1, 1, 0, 0);
		// The second time row plus a 2030-01-01 date drops the event whose cut-off is in 2029. The
		// two events left return to newest-first order.
		waitFor(() -> texts(lv, R.id.tvTitle).equals(List.of("上海夜跑", "东城徒步")));
		events.findViewById(R.id.tvDistance).performClick();
		// The area dialog is confirmed with its preselected choice, which follows the saved
		// province and city. Filters combine here, so only the 110101 event that passed the time
		// filter remains.
		confirm(ShadowDialog.getLatestDialog());
		waitFor(() -> texts(lv, R.id.tvTitle).equals(List.of("东城徒步")));
		assertEquals("东城区", text(events, R.id.tvDistance));
	}

	CircleActivityDetailActivity_ detail(Circle.Event e) {
		return Robolectric.buildActivity(CircleActivityDetailActivity_.class,
				CircleActivityDetailActivity_.intent(ctx()).id(e.id).get()).setup().get();
	}

	@Test
	public void eventDetailJoinsCommentsAndShares() {
		Store.Account owner = account("13820000004");
		Circle.Event e = event(owner, "周末露营", 110101, "2030-05-01 10:00", 1);
		Store.Account me = loginAs("13820000005");
		CircleActivityDetailActivity_ a = detail(e);
		View root = a.getWindow().getDecorView();
		waitFor(() -> text(root, R.id.tvTitle).equals("周末露营"));
		assertEquals("参加", text(root, R.id.btnInfo));

		a.findViewById(R.id.btnInfo).performClick();
		// The button label changes only after the server records the join.
		waitFor(() -> text(root, R.id.btnInfo).equals("已参加"));
		assertTrue(e.joiners.contains(me.uid));
		// Joining notifies the owner: the newest server message goes to the owner with jumpType 6
		// and a mark holding the event id as JSON.
		Store.Message m = server.store.messages.get(server.store.messages.size() - 1);
		assertEquals(owner.uid, m.uid);
		assertEquals(6, m.jumpType);
		assertEquals("{\"eventId\":" + e.id + "}", m.mark);

		((EditText) a.findViewById(R.id.etReply)).setText("带帐篷吗");
		a.findViewById(R.id.ivSend).performClick();
		// Waits for both the stored comment and the cleared input, so the send is known to have
		// finished before the text is checked.
		waitFor(() -> e.comments.size() == 1 && ((EditText) a.findViewById(R.id.etReply)).getText().length() == 0);
		assertEquals("带帐篷吗", e.comments.get(0).text);
		a.findViewById(R.id.tvShare).performClick();
		// The share dialog's Weibo item raises the event's share count, and the counter on screen
		// shows the new value.
		ShadowDialog.getLatestDialog().findViewById(R.id.ivWeibo).performClick();
		waitFor(() -> text(root, R.id.tvShare).equals("1"));
		assertEquals(1, e.shares);
	}

	@Test
	public void joiningAfterTheCutOffIsRefused() {
		Circle.Event e = event(account("13820000006"), "已截止的活动", 110101, "2020-01-01 10:00", 1);
		loginAs("13820000007");
		CircleActivityDetailActivity_ a = detail(e);
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tvTitle).equals("已截止的活动"));
		a.findViewById(R.id.btnInfo).performClick();
		// A 2020 cut-off has passed, so the join is refused with a toast and no joiner is added.
		waitFor(() -> "活动报名已截止，亲~".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(e.joiners.isEmpty());
	}

	@Test
	public void publishEventWithPicturesTimesAndCity() throws Exception {
		// Prepares one picture in the temporary folder for addPictures to attach below.
		TopicsTest.pictures(tmp.newFolder(), 1);
		Store.Account me = loginAs("13820000008");
		AddActivity_ a = Robolectric.buildActivity(AddActivity_.class, AddActivity_.intent(ctx()).get()).setup().get();
		// An empty form is refused first with the title prompt, and nothing reaches the server.
		a.findViewById(R.id.tvConfirm).performClick();
		waitFor(() -> shows(a, "请输入活动标题，亲~"));
		assertTrue(server.circle.events.isEmpty());

		((EditText) a.findViewById(R.id.etTitle)).setText("湖边读书会");
		((EditText) a.findViewById(R.id.etContent)).setText("带一本书");
		TopicsTest.addPictures(a, 1);
		a.findViewById(R.id.etCity).performClick();
		// The city is confirmed with the dialog's default choice, which gives the 110101 area id
		// asserted below.
		confirm(ShadowDialog.getLatestDialog());
		((EditText) a.findViewById(R.id.etAddress)).setText("西湖");
		a.findViewById(R.id.etStartTime).performClick();
		pickDate(2030, 6, 1, 10, 0);
		a.findViewById(R.id.etCutTime).performClick();
		// A valid first pair: start on 06-01 10:00, cut-off on 05-10 12:00.
		pickDate(2030, 5, 10, 12, 0);
		// A start before the cut-off is refused, and the next cut-off is checked against the shown start.
		a.findViewById(R.id.etStartTime).performClick();
		// This start comes before the 05-10 cut-off, so it is refused and the start field keeps
		// 06-01 10:00, as the stored eventTime later shows.
		pickDate(2030, 5, 1, 9, 0);
		a.findViewById(R.id.etCutTime).performClick();
		// This cut-off is checked against the start still shown, 06-01, so 05-20 18:30 is
		// accepted.
		pickDate(2030, 5, 20, 18, 30);
		assertEquals("2030-05-20 18:30", text(a.getWindow().getDecorView(), R.id.etCutTime));
		// Advances the main looper clock six seconds, so delayed main-thread work from the earlier
		// picks runs before the next submit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		a.findViewById(R.id.tvConfirm).performClick();
		// The second submit is refused only because the fee is missing.
		waitFor(() -> shows(a, "请输入活动费用，亲~"));
		((EditText) a.findViewById(R.id.etFee)).setText("50");
		a.findViewById(R.id.tvConfirm).performClick();
		// A successful publish finishes the activity, and then the single stored event is checked.
		waitFor(a::isFinishing);
		Circle.Event e = server.circle.events.get(0);
		assertEquals(me.uid, e.uid);
		assertEquals("湖边读书会", e.title);
		assertEquals("2030-06-01 10:00", e.eventTime);
		assertEquals("2030-05-20 18:30", e.endTime);
		assertEquals(110101, e.areaId);
		assertEquals(50, e.price);
		assertEquals(1, e.images.size());
	}

	@Test
	public void myCreatedAndJoinedEvents() {
		Store.Account me = loginAs("13820000009");
		Circle.Event mine = event(me, "我发起的活动", 110101, "2030-05-01 10:00", 1);
		event(me, "较新的活动", 110101, "2030-05-01 10:00", 3);
		event(account("13820000010"), "我参加的活动", 110101, "2030-05-01 10:00", 2).joiners.add(me.uid);
		MyActivity_ a = Robolectric.buildActivity(MyActivity_.class, MyActivity_.intent(ctx()).get()).setup().get();
		ListView created = ((PullDownView) fragment(a.getSupportFragmentManager(), MyCreateActivityFragment.class)
				.getView().findViewById(R.id.lvMain)).getListView();
		// The created tab lists only the user's own two events, newest first. The event the user
		// only joined is not in it.
		waitFor(() -> texts(created, R.id.tvTitle).equals(List.of("较新的活动", "我发起的活动")));

		// Row 1 is the older event, and it offers a refresh icon.
		View refresh = row(created, 1).findViewById(R.id.ivRefresh);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		refresh.performClick();
		waitFor(() -> shows(a, "刷新活动成功"));
		// A refresh stamps refreshDay with today's date in the default time zone and moves the
		// event to the top of the list.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), mine.refreshDay);
		assertEquals(List.of("我发起的活动", "较新的活动"), texts(created, R.id.tvTitle));
		created.performItemClick(row(created, 0), 1, 0);
		assertEquals(mine.id, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
		// Advances the looper clock before the second refresh so the success message can clear
		// first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Row 0 is now the same event, and a second refresh on the same day is refused.
		row(created, 0).findViewById(R.id.ivRefresh).performClick();
		waitFor(() -> shows(a, "一天只能刷新一次"));

		// The joined tab lists only events with the user among the joiners.
		a.findViewById(R.id.tvJoin).performClick();
		ListView joined = ((PullDownView) fragment(a.getSupportFragmentManager(), MyEnterActivityFragment.class)
				.getView().findViewById(R.id.lvMain)).getListView();
		waitFor(() -> texts(joined, R.id.tvTitle).equals(List.of("我参加的活动")));
	}
}
