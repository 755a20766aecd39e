/*
 * Supplies the fragments for a tabbed pager from tab specs added through addTab; page count and
 * titles read that list directly. The controller is asked for a fragment under the tab's title
 * resource id. A new fragment, built from the tab's class name and extras, is created and
 * registered under that id only when the controller has none. Each getItem call also reports an
 * analytics state for two known tab ids.
 */
package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;
import java.util.List;

import tracking.AnalyticsTracker;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public List<TabSpec> tabs;
    public IFSActivityController controller;

    public TabPagerAdapter(IFSActivityController activity, FragmentManager fm) {
        super(fm);
        tabs = new ArrayList<TabSpec>();
        controller = activity;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTag();
    }

    @Override
    public Fragment getItem(int position) {
        TabSpec tab = tabs.get(position);
        Fragment newFragment = controller.getFragment(tab.getTitleRes());
        if (newFragment == null) {
            // The cast requires each tab class to extend BaseFragment; otherwise registration
            // throws ClassCastException.
            newFragment = Fragment.instantiate(controller, tab.getClazz().getName(), tab.getExtras());
            controller.registerFragment((BaseFragment) newFragment, tab.getTitleRes());
        }

        trackTab(tab.getTitleRes());
        return newFragment;
    }

    public void addTab(Class<?> clazz, String tag, int resId, Bundle extras) {
        TabSpec tab = new TabSpec(clazz, tag, resId, extras);
        tabs.add(tab);
    }

    /**
     * Only the deposit and check-history ids report an app state; any other id does nothing.
     */
    public final void trackTab(int titleRes) {
        if (titleRes == R.id.deposit_fragment_id) {
            AnalyticsTracker.trackAppState(IfsAppState.RDC_MAIN);
        } else if (titleRes == R.id.checkhistory_fragment_id) {
            AnalyticsTracker.trackAppState(IfsAppState.RDC_CHECK_HISTORY);
        }
    }

}
