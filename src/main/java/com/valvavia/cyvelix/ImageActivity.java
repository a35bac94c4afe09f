/*
 * Shows a swipeable full-screen set of images whose URLs come from the "image_urls" intent extra,
 * starting at "image_index". ImagePagerAdapter turns each URL into an ImageDetailFragment. A
 * TextView shows the current page as a 1-based number against the total, formatted from the
 * "viewpager_indicator" string, and a page listener keeps that text up to date. The current page
 * is saved in onSaveInstanceState and restored in place of the intent index.
 */
package com.valvavia.cyvelix;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.kf5.support.v4.app.Fragment;
import com.kf5.support.v4.app.FragmentManager;
import com.kf5.support.v4.app.FragmentStatePagerAdapter;
import com.kf5.support.v4.view.ViewPager;
import com.cyvelix.fragment.ImageDetailFragment;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.Utils;

import java.util.List;

/**
 * 只负责显示 imageurl
 * @Title ImageActivity
 * @Description: 负责显示图片 
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {
	private String layoutName = "image_detail_pager";
	private static final String STATE_POSITION = "STATE_POSITION";
	private TextView indicator;
	private ViewPager mPager;
	private List<String> list;
	private int pagerPosition;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ResourceIDFinder.init(this);
		int layoutID = ResourceIDFinder.getResLayoutID(layoutName);
		// Defaults to 0, so without the extra the first image is shown.
		pagerPosition = this.getIntent().getIntExtra("image_index", 0);
		list = this.getIntent().getStringArrayListExtra("image_urls");
		if (layoutID > 0) {
			setContentView(layoutID);
			// The URL list is copied into an array because the adapter keeps a String[].
			String[] imageUrls = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				imageUrls[i] = list.get(i);
			}
			int viewpagerID = ResourceIDFinder.getResIdID("pager");
			if (viewpagerID == 0) {
				Utils.showIDToast(this, layoutName, "pager", "ViewPager");
			} else {
				mPager = (ViewPager) findViewById(viewpagerID);
				ImagePagerAdapter mAdapter = new ImagePagerAdapter(
						getSupportFragmentManager(), imageUrls);
				mPager.setAdapter(mAdapter);
				int indicatorID = ResourceIDFinder.getResIdID("indicator");
				if (indicatorID == 0) {
					Utils.showIDToast(this, layoutName, "indicator", "TextView");
				} else {
					indicator = (TextView) findViewById(indicatorID);
					// The first indicator text always shows page 1. Any saved or intent position
					// is applied later by setCurrentItem, which triggers onPageSelected.
					CharSequence text = getString(ResourceIDFinder
							.getResStringID("viewpager_indicator"), 1,
							mPager.getAdapter().getCount());
					indicator.setText(text);
					mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							// ViewPager positions start at 0, so position 2 is shown as page 3 of
							// the count.
							CharSequence text = getString(ResourceIDFinder
									.getResStringID("viewpager_indicator"),
									position + 1,
									mPager.getAdapter().getCount());
							indicator.setText(text);
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});
					// A saved page wins over the intent index, so rotating the screen stays on the
					// image being viewed.
					if (savedInstanceState != null) {
						pagerPosition = savedInstanceState
								.getInt(STATE_POSITION);
					}
					mPager.setCurrentItem(pagerPosition);
				}
			}
		} else {
			Toast.makeText(this, "名为：" + layoutName + "的布局文件不存在!\n亲检查您的代码",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Saves the current page only when the pager was found in onCreate.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mPager != null) {
			outState.putInt(STATE_POSITION, mPager.getCurrentItem());
		}
	}

	public void onClick(View v) {
		// No view ids are handled, so a click does nothing.
		switch (v.getId()) {
		}
	}

	/**
	 * FragmentStatePagerAdapter keeps state only for the pages near the current one and removes
	 * the others, which keeps long image lists from holding every fragment.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		/** 文件列表 */
		public String[] fileList;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null array gives zero pages instead of an exception.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];
			return ImageDetailFragment.newInstance(url);
		}
	}
}
