// Stand-in for the customer-service SDK's renamed copy of support-v4's FragmentManager: hands every call on to the android.support.v4.app.FragmentManager it wraps.
package com.kf5.support.v4.app;

import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * Unlike support-v4's FragmentManager, which is abstract and implemented inside that library, this
 * stub is a concrete wrapper that forwards each call to the activity's
 * android.support.v4.app.FragmentManager. As a result, the transactions and fragments it returns
 * are of the android.support.v4.app types rather than the com.kf5 ones.
 */
public class FragmentManager extends android.support.v4.app.FragmentManager {
	private final android.support.v4.app.FragmentManager manager;

	FragmentManager(android.support.v4.app.FragmentManager manager) {
		this.manager = manager;
	}

	@Override
	public android.support.v4.app.FragmentTransaction beginTransaction() {
		return manager.beginTransaction();
	}

	@Override
	public boolean executePendingTransactions() {
		return manager.executePendingTransactions();
	}

	@Override
	public android.support.v4.app.Fragment findFragmentById(int arg0) {
		return manager.findFragmentById(arg0);
	}

	@Override
	public android.support.v4.app.Fragment findFragmentByTag(String arg0) {
		return manager.findFragmentByTag(arg0);
	}

	@Override
	public void popBackStack() {
		manager.popBackStack();
	}

	@Override
	public boolean popBackStackImmediate() {
		return manager.popBackStackImmediate();
	}

	@Override
	public void popBackStack(String arg0, int arg1) {
		manager.popBackStack(arg0, arg1);
	}

	@Override
	public boolean popBackStackImmediate(String arg0, int arg1) {
		return manager.popBackStackImmediate(arg0, arg1);
	}

	@Override
	public void popBackStack(int arg0, int arg1) {
		manager.popBackStack(arg0, arg1);
	}

	@Override
	public boolean popBackStackImmediate(int arg0, int arg1) {
		return manager.popBackStackImmediate(arg0, arg1);
	}

	@Override
	public int getBackStackEntryCount() {
		return manager.getBackStackEntryCount();
	}

	@Override
	public android.support.v4.app.FragmentManager.BackStackEntry getBackStackEntryAt(int arg0) {
		return manager.getBackStackEntryAt(arg0);
	}

	@Override
	public void addOnBackStackChangedListener(android.support.v4.app.FragmentManager.OnBackStackChangedListener arg0) {
		manager.addOnBackStackChangedListener(arg0);
	}

	@Override
	public void removeOnBackStackChangedListener(android.support.v4.app.FragmentManager.OnBackStackChangedListener arg0) {
		manager.removeOnBackStackChangedListener(arg0);
	}

	@Override
	public void putFragment(Bundle arg0, String arg1, android.support.v4.app.Fragment arg2) {
		manager.putFragment(arg0, arg1, arg2);
	}

	@Override
	public android.support.v4.app.Fragment getFragment(Bundle arg0, String arg1) {
		return manager.getFragment(arg0, arg1);
	}

	@Override
	public List<android.support.v4.app.Fragment> getFragments() {
		return manager.getFragments();
	}

	@Override
	public android.support.v4.app.Fragment.SavedState saveFragmentInstanceState(android.support.v4.app.Fragment arg0) {
		return manager.saveFragmentInstanceState(arg0);
	}

	@Override
	public boolean isDestroyed() {
		return manager.isDestroyed();
	}

	@Override
	public void registerFragmentLifecycleCallbacks(android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks arg0, boolean arg1) {
		manager.registerFragmentLifecycleCallbacks(arg0, arg1);
	}

	@Override
	public void unregisterFragmentLifecycleCallbacks(android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks arg0) {
		manager.unregisterFragmentLifecycleCallbacks(arg0);
	}

	@Override
	public android.support.v4.app.Fragment getPrimaryNavigationFragment() {
		return manager.getPrimaryNavigationFragment();
	}

	@Override
	public void dump(String arg0, FileDescriptor arg1, PrintWriter arg2, String[] arg3) {
		manager.dump(arg0, arg1, arg2, arg3);
	}

	@Override
	public boolean isStateSaved() {
		return manager.isStateSaved();
	}
}
