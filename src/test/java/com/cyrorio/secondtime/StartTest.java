/*
 * Covers the app's start. splash() builds the launcher activity and advances the main looper in
 * 100 ms steps until it starts another screen, whose intent the tests then build or inspect. A
 * forced update must keep the splash open with its dialog, and a table of numeric image ids must
 * resolve to the expected resource names.
 */
package com.cyrorio.secondtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyrorio.secondtime.activity.AppStart_;
import com.cyrorio.secondtime.activity.MainActivity_;
import com.cyrorio.secondtime.view.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class StartTest extends ServerTest {
	/** Runs the splash until it ends; returns the screen it opens, or null. */
	static Intent splash() {
		AppStart_ start = Robolectric.buildActivity(AppStart_.class).setup().get();
		waitFor(() -> true);
		// At most 40 steps of 100 ms, four seconds of simulated time, stopping as soon as a
		// started activity is queued; if none is, the method returns null.
		for (int i = 0; i < 40 && shadowOf(start).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			waitFor(() -> true);
		}
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void splashOpensMainWithFourTabs() {
		Intent next = splash();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		NoScrollViewPager pager = main.findViewById(R.id.vpMain);
		assertEquals(4, pager.getAdapter().getCount());
		for (int id : new int[] { R.id.tvMain, R.id.tvCircle, R.id.tvFriend, R.id.tvMine }) {
			assertTrue(((TextView) main.findViewById(id)).getText().length() > 0);
		}
	}

	@Test
	public void forcedUpdateKeepsSplashAndAsks() {
		server.store.minimumVersion = "9.0";
		// Location is refused first, so the update asks in the location prompt's dialog.
		System.setProperty("location.loctype", "62");
		try {
			// Under the forced update the splash starts nothing within the 40 steps.
			assertNull(splash());
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString().startsWith("发现新版本"));
		} finally {
			// This class has no @After, so the store and the system property are restored here
			// even when an assertion fails.
			server.store.minimumVersion = "1.0";
			System.clearProperty("location.loctype");
		}
	}

	@Test
	public void imageIdsWrittenAsNumbersNameTheirPictures() {
		// GuidePageActivity's four pages, then CardGameItem's turned card and its two backs.
		int[] ids = { 2130903070, 2130903071, 2130903072, 2130903073, 2130903043, 2130903063, 2130903271 };
		// Listed in the same order as ids, pair by pair.
		String[] names = { "guide_1", "guide_2", "guide_3", "guide_4", "getaward", "card_back_0", "card_back_1" };
		for (int i = 0; i < ids.length; i++) {
			// Each id must resolve to this entry name, so a renumbered resource fails here.
			assertEquals(names[i], RuntimeEnvironment.getApplication().getResources().getResourceEntryName(ids[i]));
		}
	}
}
