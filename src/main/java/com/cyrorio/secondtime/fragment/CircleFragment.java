/*
 * Hosts two child pages, topics and activities, in a NoScrollViewPager set with setNoScroll(true)
 * and switched by two header tabs. createView gets both fragments from GoPage, keeps both alive
 * offscreen and selects the topic tab. Parent code can reset to the topic tab or ask either child
 * to reload through the public methods.
 */
package com.cyrorio.secondtime.fragment;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.HomePagerAdapter;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.NoScrollViewPager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_circle)
public class CircleFragment extends Fragment {
	
	@ViewById
	NoScrollViewPager vpMain;
	HomePagerAdapter adapter;
	
	ArrayList<Fragment> pageList;
	
	@ViewById
	TextView tvTopic,tvActivity;
	
	private TopicFragment fra_topic;
	private ActivityFragment fra_activity;
	
	private GoPage page;

	@AfterViews
	void createView() {
		
		pageList = new ArrayList<Fragment>();
		page = new GoPage();
		fra_topic = page.getCircleTopic(getActivity());
		
		fra_activity = page.getCircleActivity(getActivity());
		
		pageList.add(fra_topic);
		pageList.add(fra_activity);
		adapter = new HomePagerAdapter(getChildFragmentManager(), pageList);
		vpMain.setAdapter(adapter);
		// A limit equal to the page count keeps both children alive, so switching tabs keeps their
		// state.
		vpMain.setOffscreenPageLimit(pageList.size());
		vpMain.setNoScroll(true);
		
		tvTopic();
	}
	
	@Click
	void tvTopic(){
		// initSelectionData may call this before the views are bound, and then it does nothing.
		if (tvTopic != null) {
			tvTopic.setTextColor(getActivity().getResources().getColor(R.color.white));
			tvActivity.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
			tvTopic.setBackgroundResource(R.drawable.bg_tap_left_pink);
			tvActivity.setBackgroundResource(R.drawable.bg_pink_add);
			// Padding is set after the backgrounds, since a new background drawable can replace a
			// view's padding. With w = 10 px that gives 40 px left and right and 10 px top and
			// bottom.
			int w =  getActivity().getResources().getDimensionPixelOffset(R.dimen.nSize5);
			tvTopic.setPadding(w * 4, w, w * 4, w);
			tvActivity.setPadding(w * 4, w, w * 4, w);
			setCurrentPage(0);
		}
	}
	
	
	@Click
	void tvActivity(){
		tvTopic.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
		tvActivity.setTextColor(getActivity().getResources().getColor(R.color.white));
		tvActivity.setBackgroundResource(R.drawable.bg_tap_right_pink);
		tvTopic.setBackgroundResource(R.drawable.bg_pink_minus);
		int w =  getActivity().getResources().getDimensionPixelOffset(R.dimen.nSize5);
		tvTopic.setPadding(w * 4, w, w * 4, w);
		tvActivity.setPadding(w * 4, w, w * 4, w);
		setCurrentPage(1);
	}
	
	private void setCurrentPage(int page) {
		// Changes the page only when the page list has entries.
		if (AllUtil.matchList(pageList)) {
			vpMain.setCurrentItem(page);
		}
	}
	
	public void initSelectionData(){
		tvTopic();
	}
	
	/**
	 * Requires createView to have run, since fra_topic is set there.
	 */
	public void getNewTopic(){
		fra_topic.getNewData();
	}
	
	public void getNewActivity(){
		fra_activity.getNewData();
	}

}
