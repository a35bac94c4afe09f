// Stand-in for the customer-service SDK's renamed copy of support-v4's FragmentStatePagerAdapter: hands on to android.support.v4.app.FragmentStatePagerAdapter.
package com.kf5.support.v4.app;

public abstract class FragmentStatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	public FragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public abstract Fragment getItem(int position);
}
