/*
 * Backs a tabbed pager with a list of TabSpec pages, kept in the order addPage added them. getItem
 * first asks the controller for a fragment already registered under the page's title resource. If
 * there is none, it creates one from the page's class and extras and registers it, so a fragment
 * registered earlier is reused instead of being created again. The created class must extend
 * BaseFragment for that registration cast to succeed.
 */
package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;
import java.util.List;

public class TabbedFragmentAdapter extends FragmentStatePagerAdapter {
	public IFSActivityController controller;

	public List<TabSpec> pages = new ArrayList<TabSpec>();

	public TabbedFragmentAdapter(IFSActivityController controller, FragmentManager fm) {
		super(fm);
		this.controller = controller;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTag();
	}

	@Override
	public Fragment getItem(int position) {
		TabSpec spec = pages.get(position);
		Fragment result = controller.getFragment(spec.getTitleRes());
		if (result == null) {
			result = Fragment.instantiate(controller, spec.getClazz().getName(), spec.getExtras());
			controller.registerFragment((BaseFragment)result, spec.getTitleRes());
		}
		return result;
	}

	public void addPage(Class<?> clazz, String clazzName, int stringResId, Bundle bundle) {
		TabSpec spec = new TabSpec(clazz, clazzName, stringResId, bundle);
		pages.add(spec);
	}

	public int indexOfPage(Class<?> clazz) {
		int result = 0;
		for (TabSpec spec : pages) {
			// Pages match by canonical class name, ignoring case; a class with no page also yields
			// 0, the same result as the first page.
			if (spec.getClazz().getCanonicalName().equalsIgnoreCase(clazz.getCanonicalName())) {
				return result;
			}
			result++;
		}
		return 0;
	}
}
