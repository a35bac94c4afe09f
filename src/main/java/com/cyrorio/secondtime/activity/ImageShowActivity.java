/*
 * Builds a full-screen swipeable gallery in code. onCreate reads the image list from the intent,
 * clamps the start index, and lays a ViewPager under a bottom counter. The pager's adapter makes
 * one ImageView per page, and tapping it closes the viewer. The page listener and the first
 * selection both go through showIndex to set the counter.
 */
package com.cyrorio.secondtime.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.util.AllUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Big image viewer. Extras: "list", the image addresses as a JSON array, and "index", the one to
 * show first (kept inside the list). Pages swipe sideways; a tap closes the viewer.
 */
public class ImageShowActivity extends Activity {

	private List<String> images;
	private TextView tvIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, because the window rejects feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A missing extra gives a null string, for which Gson returns null; malformed JSON makes
		// Gson throw.
		images = new Gson().fromJson(getIntent().getStringExtra("list"), new TypeToken<List<String>>() {
		}.getType());
		if (images == null) {
			images = new ArrayList<String>();
		}
		// Clamps into the list: with 5 images, 7 becomes 4 and -2 becomes 0; with none, min gives
		// -1 and max lifts it to 0.
		int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), images.size() - 1));

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tvIndex = new TextView(this);
		tvIndex.setTextColor(Color.WHITE);
		tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// 20dp in pixels, e.g. 60 at density 3.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				getResources().getDisplayMetrics());
		FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		indexParams.bottomMargin = margin;
		root.addView(tvIndex, indexParams);
		setContentView(root);

		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself, so the page and its key are the
				// same object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImageShowActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// The load may finish after the view has already been returned to the pager.
				AllUtil.getImageloader(ImageShowActivity.this).displayImage(AllUtil.getImageUrl(images.get(position)), image, options);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Dropped pages are removed here and rebuilt by instantiateItem, loading again
				// with the cache options, when swiped back into range.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(index);
		// For index 0 the current item does not change, so onPageSelected may not fire; this call
		// sets the counter either way.
		showIndex(index);
	}

	private void showIndex(int position) {
		// The counter is 1-based: position 2 of 5 shows 3/5; an empty list shows nothing.
		tvIndex.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
	}
}
