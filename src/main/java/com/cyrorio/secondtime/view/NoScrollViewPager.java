/*
 * Lets swipe paging be switched off at run time. While noScroll is set, both touch hooks return
 * false, so the pager neither takes touches from its children nor acts on them itself.
 */
package com.cyrorio.secondtime.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages can be switched off from swiping; setCurrentItem still changes the page.
 */
public class NoScrollViewPager extends ViewPager {

	/**
	 * False by default, so the pager swipes like a plain ViewPager until setNoScroll(true).
	 */
	private boolean noScroll;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noScroll) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
