// Stand-in for the customer-service SDK's renamed copy of support-v4's FragmentActivity: hands on to android.support.v4.app.FragmentActivity.
package com.kf5.support.v4.app;

public class FragmentActivity extends android.support.v4.app.FragmentActivity {
	private FragmentManager fragmentManager;

	/** The activity's own support FragmentManager, under the renamed type. */
	@Override
	public FragmentManager getSupportFragmentManager() {
		if (fragmentManager == null) {
			fragmentManager = new FragmentManager(super.getSupportFragmentManager());
		}
		return fragmentManager;
	}
}
