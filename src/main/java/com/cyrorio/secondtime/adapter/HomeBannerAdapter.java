/*
 * Pages through a fixed list of ImageViews built by the caller, attaching each when the pager
 * needs it and detaching it when dropped.
 */
package com.cyrorio.secondtime.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages through the banner images the caller has built and loaded.
 */
public class HomeBannerAdapter extends PagerAdapter {
	private List<ImageView> list;

	public HomeBannerAdapter(List<ImageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the ImageView itself, so identity is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = list.get(position);
		// Each ImageView is reused rather than recreated, so it must be detached before it is
		// added again; destroyItem does that.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
