/*
 * Pages through a fixed list of views made by the caller, adding each to the pager when needed and
 * removing it when dropped.
 */
package com.cyrorio.secondtime.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages through the guide pages the caller has inflated.
 */
public class FloatViewAdapter extends PagerAdapter {
	private List<View> list;

	public FloatViewAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		// The same view is reused each time, so it must have no parent; destroyItem removing it is
		// what allows the next add.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
