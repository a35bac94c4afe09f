package com.cyrorio.secondtime.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons one row reveals when swiped, in the order they were added.
 */
public class SwipeMenu {

	private final Context context;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu(Context context) {
		this.context = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	Context getContext() {
		return context;
	}

	List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
