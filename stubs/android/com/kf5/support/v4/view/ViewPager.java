// Stand-in for the customer-service SDK's renamed copy of support-v4's ViewPager: hands on to android.support.v4.view.ViewPager.
package com.kf5.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
