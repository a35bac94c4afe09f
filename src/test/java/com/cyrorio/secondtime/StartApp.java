/*
 * Runs the splash to its end, builds the main screen from the intent it started, and prints the
 * screen's class name and its four tab labels; it asserts nothing, so it fails only on an
 * exception.
 */
package com.cyrorio.secondtime;

import android.content.Intent;
import android.widget.TextView;

import com.cyrorio.secondtime.activity.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the backend stand-in, the launcher, and the screen the splash reaches. */
public class StartApp extends ServerTest {
	@Test
	public void start() {
		Intent next = StartTest.splash();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		StringBuilder tabs = new StringBuilder();
		for (int id : new int[] { R.id.tvMain, R.id.tvCircle, R.id.tvFriend, R.id.tvMine }) {
			tabs.append(" [").append(((TextView) main.findViewById(id)).getText()).append(']');
		}
		System.out.println("Screen: " + main.getClass().getSimpleName() + "\nTabs:" + tabs);
	}
}
